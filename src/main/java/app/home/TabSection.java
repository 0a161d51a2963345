package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Buenos.dias_tarde.WallPaperDetailsActivity;

import java.util.ArrayList;

import adapter.WallpaperAdapter;
import items.Wallpaper;
import listeners.PositionClickListener;
import util.AppState;
import util.DbHelper;
import util.Preferences;

/**
 * A page of the main pager that lists the walls of the current type from one table of the local
 * database, in a grid. Its list code also serves the category, recent and search screens.
 */
public class TabSection extends Fragment {

    /** Set when the wall type changes; the list is reloaded the next time the page is shown. */
    public boolean refresh;
    /**
     * Recreated with each view; null before onCreateView.
     */
    protected RecyclerView list;

    /** A page over a DbHelper table, in the order that DbHelper.wallsOf takes. */
    public static TabSection newInstance(String table, String order) {
        TabSection section = new TabSection();
        Bundle bundle = new Bundle();
        bundle.putString("table", table);
        bundle.putString("order", order);
        section.setArguments(bundle);
        return section;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = grid(getActivity());
        // A new view lists nothing yet.
        refresh = true;
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading, so the list reloads once per change rather than on every resume.
        if (refresh) {
            refresh = false;
            load();
        }
    }

    protected void load() {
        // Each load sets a new adapter, which resets the scroll position.
        show(list, walls());
    }

    protected ArrayList<Wallpaper> walls() {
        // Table and order come from newInstance; pages made without those arguments override this
        // method.
        return new DbHelper(getActivity()).wallsOf(getArguments().getString("table"),
                getArguments().getString("order"), new Preferences(getActivity()).getWallType(), "");
    }

    public static RecyclerView grid(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 2));
        return list;
    }

    /** Lists walls; a tap opens the details screen on the tapped wall, as the home does. */
    public static void show(RecyclerView list, final ArrayList<Wallpaper> walls) {
        final Context context = list.getContext();
        // The item size follows the wall type read now, the same preference the walls were
        // filtered by.
        list.setAdapter(new WallpaperAdapter(context, new Preferences(context).getWallType(), walls,
                new PositionClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The details screen indexes this shared list by position, so it is filled
                        // with exactly the shown list just before starting.
                        AppState.detailWalls.clear();
                        AppState.detailWalls.addAll(walls);
                        Intent intent = new Intent(context, WallPaperDetailsActivity.class);
                        intent.putExtra("pos", position);
                        context.startActivity(intent);
                    }
                }));
    }
}
