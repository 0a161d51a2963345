package app.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.Buenos.dias_tarde.MainActivity;
import com.Buenos.dias_tarde.R;

import java.util.ArrayList;

import items.Category;
import items.Wallpaper;
import util.DbHelper;
import util.Preferences;

/**
 * The walls of one category (argument "cid") of the current type, shown over the main pager.
 */
public class CategoryFragment extends TabSection {

    @Override
    protected ArrayList<Wallpaper> walls() {
        // Category walls come from the latest table, newest first, filtered by the "cid" argument.
        return new DbHelper(getActivity()).wallsOf("latest", "",
                new Preferences(getActivity()).getWallType(), getArguments().getString("cid"));
    }

    /** Opens a category over the main pager from one of its pages, as the home's category row does. */
    static void open(Fragment page, Category category) {
        Fragment fragment = new CategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", category.getId());
        bundle.putString("cname", category.getName());
        fragment.setArguments(bundle);

        // page sits inside the main pager, so the transaction runs on the pager holder's own
        // manager. Hiding instead of replacing keeps the pager and its pages alive, and back pops
        // the entry named after the category.
        FragmentTransaction fragmentTransaction = page.getParentFragment().getFragmentManager().beginTransaction();
        fragmentTransaction.hide(page.getParentFragment());
        fragmentTransaction.add(R.id.frame_layout, fragment, category.getName());
        fragmentTransaction.addToBackStack(category.getName());
        fragmentTransaction.commit();
        ((MainActivity) page.getActivity()).getSupportActionBar().setTitle(category.getName());
    }
}
