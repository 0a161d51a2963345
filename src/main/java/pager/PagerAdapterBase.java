package pager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Base of the pager adapters over a list. It keeps the list, and its count is the list's size.
 */
public abstract class PagerAdapterBase extends PagerAdapter {

    /**
     * Held by reference: changes to the caller's list show after notifyDataSetChanged.
     */
    private List<?> items;

    public PagerAdapterBase(List<?> items) {
        this.items = items;
    }

    /** Readies the adapter before it is set on a pager, so the pager starts from the list as it is now. */
    public void init() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
