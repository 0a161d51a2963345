/*
 * Lists the categories saved in the local database on a grid page. load fills the categories field
 * and the adapter from the same list. The touch listener added in onCreateView reads that field,
 * so a tap position maps to the category shown.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import adapter.CategoryAdapter;
import items.Category;
import util.DbHelper;
import util.RecyclerClickListener;

/**
 * The categories page of the main pager. A tap opens the category's walls over the pager.
 */
public class HomeSection extends TabSection {

    private ArrayList<Category> categories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        list.addOnItemTouchListener(new RecyclerClickListener(getActivity(),
                new RecyclerClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The lookup happens when the tap does, so it uses the list from the
                        // latest load.
                        CategoryFragment.open(HomeSection.this, categories.get(position));
                    }
                }));
        return view;
    }

    @Override
    protected void load() {
        categories = new DbHelper(getActivity()).categories();
        list.setAdapter(new CategoryAdapter(getActivity(), categories));
    }
}
