package app.home;

import java.util.ArrayList;

import items.Wallpaper;
import util.DbHelper;
import util.Preferences;

/**
 * The recently viewed walls of the current type, last viewed first, shown over the main pager.
 */
public class RecentFragment extends TabSection {

    @Override
    protected ArrayList<Wallpaper> walls() {
        // Empty category and limit: every category and every recent wall.
        return new DbHelper(getActivity()).recentWalls(new Preferences(getActivity()).getWallType(), "", "");
    }
}
