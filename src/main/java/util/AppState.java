package util;

import java.util.ArrayList;

import items.ExtraItem;
import items.Wallpaper;

/**
 * State shared between screens: the search query and the walls handed to the details screen, the
 * extra items of the last home reply, and which wall types the app offers.
 */
public class AppState {

    /**
     * Static, so it lasts only as long as the process; a restart brings back these defaults.
     */
    public static String searchQuery = "";
    public static ArrayList<ExtraItem> extraItems = new ArrayList<>();
    /**
     * Filled by TabSection.show just before the details screen starts; that screen indexes it by
     * position.
     */
    public static ArrayList<Wallpaper> detailWalls = new ArrayList<>();
    public static boolean homeLoaded = false;

    public static boolean portraitEnabled = true;
    public static boolean landscapeEnabled = true;
    public static boolean squareEnabled = true;
}
