/*
 * Lists categories as items of the wall layout, each image fixed at 120 by 120 dp.
 * WallpaperAdapter's shared holder and bind helpers build and fill each item, so both lists use
 * one item layout and one image loading path.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import items.Category;

/**
 * Category images with their names. Taps are caught by the list, not by the items.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return WallpaperAdapter.holder(parent, 120, 120);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The category's image name goes through the same thumbnail url path as a wall's
        // thumbnail.
        WallpaperAdapter.bind(holder, categories.get(position).getImage(),
                categories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
