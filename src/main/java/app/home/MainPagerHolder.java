package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Buenos.dias_tarde.R;

/**
 * Holds the main pager: home, latest, categories, popular and featured. The pager is static so
 * that the pages can switch it and reach each other.
 */
public class MainPagerHolder extends Fragment {

    /**
     * Set anew each time the view is made, so it always refers to the newest pager.
     */
    public static ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new ViewPager(getActivity());
        // A fixed id lets the pager restore its state and lets FragmentPagerAdapter find its pages
        // again by their tags.
        pager.setId(R.id.main_pager);
        // Every page is kept, so that the home's type button finds pages 1 to 4 to refresh.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return TabSection.newInstance("latest", "");
                    case 2:
                        return new HomeSection();
                    case 3:
                        return TabSection.newInstance("latest", "views");
                    default:
                        return TabSection.newInstance("featured", "");
                }
            }

            @Override
            public int getCount() {
                // Must match the cases above; position 4 and any higher one give featured.
                return 5;
            }
        });
        return pager;
    }
}
