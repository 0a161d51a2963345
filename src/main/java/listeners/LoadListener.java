package listeners;

import java.util.ArrayList;

import items.Category;
import items.ExtraItem;
import items.Wallpaper;

/**
 * Callbacks of a home request: onStart before it is sent, onEnd on the main thread with its lists.
 */
public interface LoadListener {

    void onStart();

    /**
     * Lists are never null: a failed request gives empty ones with success "0".
     */
    void onEnd(String success, ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest,
               ArrayList<Wallpaper> popular, ArrayList<Wallpaper> recent,
               ArrayList<Category> categories, ArrayList<ExtraItem> extra);
}
