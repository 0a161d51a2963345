/*
 * Builds the home screen: a featured wallpaper pager, three horizontal wallpaper rows (recent,
 * latest, popular), a category row, a search menu and a button that cycles the wallpaper type.
 * onCreateView wires the views, settles the stored wall type from the AppState enabled flags, then
 * calls updateLayoutParams and loadWallpapers. loadWallpapers fills the five lists from a
 * "get_home" request when online or from the local database otherwise, and both paths end in
 * setupAdapters, which builds the adapters, sets section visibility and schedules a one-time hint.
 * Taps go through HomeActions.openWall into one WallClickListener, which opens a detail screen or
 * a category page. The wall-type string in Preferences and the static AppState fields are read and
 * written throughout.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Buenos.dias_tarde.MainActivity;
import com.Buenos.dias_tarde.R;
import com.Buenos.dias_tarde.SearchWallActivity;
import com.Buenos.dias_tarde.WallPaperDetailsActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.like.LikeButton;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import adapter.CategoryAdapter;
import adapter.WallpaperAdapter;
import animators.AdapterAnimator;
import animators.AnimatedAdapter;
import asynctask.CategoryLoader;
import asynctask.WallpaperLoader;
import items.Category;
import items.ExtraItem;
import items.Wallpaper;
import likebutton.LikeListener;
import listeners.FavoriteListener;
import listeners.LoadListener;
import listeners.PositionClickListener;
import listeners.WallClickListener;
import pager.PagerAdapterBase;
import targets.ShowcaseTarget;
import util.AppState;
import util.DbHelper;
import util.HomeActions;
import util.Preferences;
import util.RecyclerClickListener;

/**
 * Every list and view field is assigned in onCreateView, so the private helpers may only run after
 * it has started; the lists are cleared and refilled on each reload.
 */
public class HomeFragment extends Fragment {

    private LinearLayout mainLayout;
    private CircularProgressBar progressBar;

    private EnchantedViewPager featuredPager;
    private HomePagerAdapter featuredAdapter;
    private FloatingActionButton fabWallType;
    private ShowcaseView showcase;
    private DbHelper dbHelper;
    private HomeActions actions;

    private Preferences settings;
    private RecyclerView recentList;
    private RecyclerView latestList;
    private RecyclerView popularList;
    private RecyclerView categoryList;

    private CategoryAdapter categoryAdapter;
    private View recentView;
    private View latestView;
    private View popularView;
    private WallpaperAdapter recentAdapter;
    private WallpaperAdapter latestAdapter;
    private WallpaperAdapter popularAdapter;

    /**
     * Backing lists for the pager and the three rows; the online path refills these same objects,
     * while the offline path replaces them with new lists from the database.
     */
    private ArrayList<Wallpaper> featuredWalls;
    private ArrayList<Wallpaper> recentWalls;
    private ArrayList<Wallpaper> latestWalls;
    private ArrayList<Wallpaper> popularWalls;
    private ArrayList<Category> categories;

    /**
     * True when fewer than two wall types are enabled; the button is then hidden and setupAdapters
     * schedules no hint for it.
     */
    private Boolean fabHidden = false;

    private LinearLayout recentContainer;
    private LinearLayout latestContainer;
    private LinearLayout popularContainer;
    private LinearLayout categoryContainer;

    private Button recentAllButton;
    private Button latestAllButton;
    private Button popularAllButton;
    private Button categoryAllButton;


    /**
     * Matches the literal values "Portrait", "Square" and "Landscape"; any other value, such as
     * the empty string saved when no type is enabled, leaves the current icon in place.
     */
    private void updateTypeIcon() {
        switch (settings.getWallType()) {
            case "Portrait":
                fabWallType.setImageDrawable(getResources().getDrawable(R.drawable.portrait));
                break;
            case "Square":
                fabWallType.setImageDrawable(getResources().getDrawable(R.drawable.square));
                break;
            case "Landscape":
                fabWallType.setImageDrawable(getResources().getDrawable(R.drawable.landscape));
                break;
        }
    }

    /**
     * Sizes the featured pager from the current wall type and gives the three row marker views a
     * matching height; it compares against string resources, while the rest of the class compares
     * against literal type names.
     */
    private void updateLayoutParams() {

        android.view.ViewGroup.MarginLayoutParams layoutParams = null;
        Resources r;
        r = getResources();
        int markerHeight = 0;
        // Portrait uses 55% of the screen height, e.g. a 2000 px screen gives a 1100 px pager,
        // with a 230 dp marker (690 px at density 3).
        if (settings.getWallType().equals(getString(R.string.portrait))) {
            double screenHeight = actions.screenHeight();
            markerHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    230,
                    r.getDisplayMetrics()
            );
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight * .55));

        } else if (settings.getWallType().equals(getString(R.string.landscape))) {

            double screenHeight = actions.screenHeight();
            markerHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    120,
                    r.getDisplayMetrics()
            );
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight * .30));

        } else if (settings.getWallType().equals(getString(R.string.square))) {

            double screenWidth = actions.screenWidth();
            markerHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    160,
                    r.getDisplayMetrics()
            );
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) screenWidth - 200);
        } else {

            double screenHeight = actions.screenHeight();
            markerHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    230,
                    r.getDisplayMetrics()
            );

            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (screenHeight * .55));
        }

        // The 50 px top and bottom margins are raw pixels, not dp, so they look smaller on denser
        // screens.
        layoutParams.setMargins(0, 50, 0, 50);
        featuredPager.setLayoutParams(layoutParams);

        // A single params object is shared by all three marker views. It is 90 px wide, and its
        // height is markerHeight, converted from dp to px.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(90, markerHeight);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_END);

        popularView.setLayoutParams(lp1);
        latestView.setLayoutParams(lp1);
        recentView.setLayoutParams(lp1);

    }

    /**
     * On submit the query goes into the static AppState.searchQuery rather than into the intent,
     * and returning true marks the submit as handled.
     */
    private SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {

            AppState.searchQuery = query;

            Intent intent = new Intent(getActivity(), SearchWallActivity.class);
            startActivity(intent);
            return true;
        }

        // Returning false leaves each keystroke to the SearchView's default handling; no live
        // filtering happens here.
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    /**
     * Picks the data source from actions.isOnline(); both branches finish in setupAdapters, which
     * redraws every section.
     */
    private void loadWallpapers() {

        if (actions.isOnline()) {

            WallpaperLoader loader = new WallpaperLoader
                    (
                            getActivity(),
                            new LoadListener() {
                                // Clears every list before the request, including the shared
                                // AppState.extraItems, and shows the progress bar in place of the
                                // content.
                                @Override
                                public void onStart() {
                                    AppState.extraItems.clear();
                                    featuredWalls.clear();
                                    recentWalls.clear();
                                    latestWalls.clear();
                                    popularWalls.clear();
                                    categories.clear();
                                    // The pager adapter reads featuredWalls for its count, so it
                                    // is told about the clear at once; before the first load it
                                    // does not exist yet.
                                    if (featuredAdapter != null)
                                        featuredAdapter.notifyDataSetChanged();
                                    mainLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onEnd(
                                        String success, ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest,
                                        ArrayList<Wallpaper> popular, ArrayList<Wallpaper> recent,
                                        ArrayList<Category> categories, ArrayList<ExtraItem> extra
                                ) {

                                    // Results that arrive after the fragment has left its activity
                                    // are dropped, because setupAdapters needs getActivity() to
                                    // build adapters.
                                    if (getActivity() != null) {
                                        featuredWalls.addAll(featured);
                                        latestWalls.addAll(latest);
                                        popularWalls.addAll(popular);
                                        recentWalls.addAll(recent);
                                        // The parameter named categories hides the field, so the
                                        // field is reached through HomeFragment.this.
                                        HomeFragment.this.categories.addAll(categories);
                                        AppState.extraItems.addAll(extra);

                                        setupAdapters();
                                    }
                                }
                            },

                            actions.buildUrl(
                                    "get_home", 0,
                                    dbHelper.queryPath(settings.getWallType(), ""),
                                    settings.getWallType(),
                                    "", "", "", "", "", "",
                                    "", "",
                                    new Preferences(getActivity()).getUserId(),
                                    ""
                            )
                    );

            loader.execute();

        } else {
            // Offline, recent is capped by the string "10", and popular is read from the "latest"
            // set with "views" as the second argument; these calls return new lists that replace
            // the field references.
            recentWalls = dbHelper.recentWalls(settings.getWallType(), "", "10");
            featuredWalls = dbHelper.wallsOf("featured", "", settings.getWallType(), "");
            latestWalls = dbHelper.wallsOf("latest", "", settings.getWallType(), "");
            popularWalls = dbHelper.wallsOf("latest", "views", settings.getWallType(), "");
            categories = dbHelper.categories();
            setupAdapters();

        }

    }

    /**
     * Hides the showcase hint if one is open, so it does not stay over the next screen; any
     * exception from the library is printed and ignored.
     */
    private void dismissShowcase() {
        try {

            if (showcase != null && showcase.isShowing()) {
                showcase.hide();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a favorite toggle for the featured wallpaper at position and updates its liked flag
     * from the reply; it needs a logged-in user and a connection, and otherwise shows the login
     * prompt or a "not connected" toast.
     */
    private void toggleFavorite(final int position, final RelativeLayout container) {

        if (settings.isLoggedIn()) {

            if (actions.isOnline()) {

                CategoryLoader loader = new CategoryLoader(new FavoriteListener() {
                    @Override
                    public void onEnd(String success, String favorite, String message) {

                        // Only a success value of "1" changes anything; then favorite "1" marks
                        // the wallpaper liked and any other value unlikes it, and HomeActions
                        // shows the message on the page.
                        if (success.equals("1")) {

                            if (favorite.equals("1")) {
                                featuredWalls.get(position).setLiked(true);
                            } else {
                                featuredWalls.get(position).setLiked(false);
                            }

                            actions.updateFavoriteView(container, message);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                }, actions.buildUrl
                        (
                                "favorite_post", 0,
                                featuredWalls.get(position).getId(), "", "", "", "", "", "", "", "", "", settings.getUserId(), "wallpaper"
                        )
                );

                loader.execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
            }

        } else {
            actions.showLoginPrompt();
        }

    }

    /**
     * Rebuilds the row adapters on every load, so a new wall type or fresh data is shown by
     * replacing adapters rather than notifying old ones.
     */
    private void setupAdapters() {

        recentAdapter = new WallpaperAdapter(getActivity(), settings.getWallType(), recentWalls, new PositionClickListener() {
            @Override
            public void onClick(int position) {
                actions.openWall(position, "recent");
            }
        });

        // Each row adapter is wrapped for an entry animation: firstOnly plays it on first display
        // only, over 500 ms, with an overshoot tension of 0.9.
        AdapterAnimator recentAnimator = new AnimatedAdapter(recentAdapter);
        recentAnimator.setFirstOnly(true);
        recentAnimator.setDuration(500);
        recentAnimator.setInterpolator(new OvershootInterpolator(.9f));

        recentList.setAdapter(recentAnimator);

        latestAdapter = new WallpaperAdapter(getActivity(), settings.getWallType(), latestWalls, new PositionClickListener() {
            @Override
            public void onClick(int position) {
                actions.openWall(position, "latest");
            }
        });

        AdapterAnimator latestAnimator = new AnimatedAdapter(latestAdapter);
        latestAnimator.setFirstOnly(true);
        latestAnimator.setDuration(500);
        latestAnimator.setInterpolator(new OvershootInterpolator(.9f));

        latestList.setAdapter(latestAnimator);

        popularAdapter = new WallpaperAdapter(getActivity(), settings.getWallType(), popularWalls, new PositionClickListener() {
            @Override
            public void onClick(int position) {
                actions.openWall(position, "popular");
            }
        });

        AdapterAnimator popularAnimator = new AnimatedAdapter(popularAdapter);
        popularAnimator.setFirstOnly(true);
        popularAnimator.setDuration(500);
        popularAnimator.setInterpolator(new OvershootInterpolator(.9f));

        popularList.setAdapter(popularAnimator);

        // Category clicks are not given to this adapter; they come from the touch listener added
        // to categoryList in onCreateView.
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        AdapterAnimator categoryAnimator = new AnimatedAdapter(categoryAdapter);
        categoryAnimator.setFirstOnly(true);
        categoryAnimator.setDuration(500);
        categoryAnimator.setInterpolator(new OvershootInterpolator(.9f));
        categoryList.setAdapter(categoryAnimator);


        // The pager adapter is made once and reused; it reads featuredWalls directly, so on later
        // loads notifying it and jumping back to page 0 is enough.
        if (featuredAdapter == null) {
            featuredAdapter = new HomePagerAdapter();
            featuredAdapter.init();
            featuredPager.setAdapter(featuredAdapter);
        } else {
            featuredAdapter.notifyDataSetChanged();
            featuredPager.setCurrentItem(0);
        }


        // Runs after the adapters are set so that the sections are shown only once they hold their
        // new data.
        updateVisibility();

        // The hint is scheduled 2000 ms later on the Handler of the calling thread, after the new
        // content is laid out.
        if (!fabHidden) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The task runs later. A fragment that has left its activity by then shows
                    // no hint.
                    if (getActivity() == null) {
                        return;
                    }
                    // Each hint names the type the button will switch to next, following the same
                    // order as the click handler, e.g. from Portrait it names Landscape if
                    // enabled, else Square.
                    switch (settings.getWallType()) {
                        case "Portrait":
                            String hint = "";
                            if (AppState.landscapeEnabled) {
                                hint = getString(R.string.click_chage_landscape);
                            } else if (AppState.squareEnabled) {
                                hint = getString(R.string.click_chage_square);
                            }

                            // singleShot uses a separate id per type (111, 333, 222), so each
                            // type's hint is shown at most once, and hideOnTouchOutside closes it
                            // on any tap.
                            showcase = new ShowcaseView.Builder(getActivity())
                                    .withMaterialShowcase()
                                    .setStyle(R.style.CustomShowcaseTheme)
                                    .setTarget(new ShowcaseTarget(fabWallType))
                                    .setContentTitle(getString(R.string.toggle_wall_type))
                                    .setContentText(hint)
                                    .hideOnTouchOutside()
                                    .singleShot(111)
                                    .build();
                            showcase.hideButton();
                            showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                            break;

                        // From Square the hint names Portrait if enabled, else Landscape; if
                        // neither is enabled the text stays empty.
                        case "Square":
                            String s_hint = "";
                            if (AppState.portraitEnabled) {
                                s_hint = getString(R.string.click_chage_portrait);
                            } else if (AppState.landscapeEnabled) {
                                s_hint = getString(R.string.click_chage_landscape);
                            }

                            showcase = new ShowcaseView.Builder(getActivity())
                                    .withMaterialShowcase()
                                    .setStyle(R.style.CustomShowcaseTheme)
                                    .setTarget(new ShowcaseTarget(fabWallType))
                                    .setContentTitle(getString(R.string.toggle_wall_type))
                                    .setContentText(s_hint)
                                    .hideOnTouchOutside()
                                    .singleShot(333)
                                    .build();
                            showcase.hideButton();
                            showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                            break;

                        // From Landscape the hint names Square if enabled, else Portrait.
                        case "Landscape":
                            String l_hint = "";
                            if (AppState.squareEnabled) {
                                l_hint = getString(R.string.click_chage_square);
                            } else if (AppState.portraitEnabled) {
                                l_hint = getString(R.string.click_chage_portrait);
                            }

                            showcase = new ShowcaseView.Builder(getActivity())
                                    .withMaterialShowcase()
                                    .setStyle(R.style.CustomShowcaseTheme)
                                    .setTarget(new ShowcaseTarget(fabWallType))
                                    .setContentTitle(getString(R.string.toggle_wall_type))
                                    .setContentText(l_hint)
                                    .hideOnTouchOutside()
                                    .singleShot(222)
                                    .build();
                            showcase.hideButton();
                            showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                            break;
                    }
                }
            }, 2000L);
        }

    }

    /**
     * Swaps the progress bar back for the content and hides each empty section; the recent row
     * needs at least two wallpapers, so a single recent item hides it while one latest item still
     * shows.
     */
    private void updateVisibility() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (recentWalls.size() < 2) {
            recentContainer.setVisibility(View.GONE);
        } else {
            recentContainer.setVisibility(View.VISIBLE);
        }

        if (latestWalls.size() == 0) {
            latestContainer.setVisibility(View.GONE);
        } else {
            latestContainer.setVisibility(View.VISIBLE);
        }

        if (popularWalls.size() == 0) {
            popularContainer.setVisibility(View.GONE);
        } else {
            popularContainer.setVisibility(View.VISIBLE);
        }

        if (categories.size() == 0) {
            categoryContainer.setVisibility(View.GONE);
        } else {
            categoryContainer.setVisibility(View.VISIBLE);
        }

        if (featuredWalls.size() == 0) {
            featuredPager.setVisibility(View.GONE);
        } else {
            featuredPager.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Clearing the menu first drops items added by the activity or other fragments so only search
     * shows; this callback runs only because onCreateView calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(searchListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Order matters here: the database and settings come before HomeActions, the lists before any
     * load, and every view lookup before the closing updateLayoutParams and loadWallpapers calls
     * that use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        dbHelper = new DbHelper(getActivity());
        dbHelper.openDatabase();
        settings = new Preferences(getActivity());

        // Single handler for every open request from HomeActions.openWall; from tells which list
        // position indexes.
        actions = new HomeActions(getActivity(), new WallClickListener() {
            @Override
            public void onClick(int position, String from) {

                dismissShowcase();

                Intent intent;
                Fragment fragment;

                // The four wallpaper cases copy their list into the shared AppState.detailWalls
                // and pass the tapped index as "pos" with "page" 0, so the detail screen works
                // from a copy of the tapped row's list.
                switch (from) {
                    case "latest":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.detailWalls.clear();
                        AppState.detailWalls.addAll(latestWalls);
                        intent.putExtra("pos", position);

                        intent.putExtra("page", 0);
                        startActivity(intent);
                        break;

                    case "recent":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.detailWalls.clear();
                        AppState.detailWalls.addAll(recentWalls);
                        intent.putExtra("pos", position);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                        break;

                    case "popular":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.detailWalls.clear();
                        AppState.detailWalls.addAll(popularWalls);
                        intent.putExtra("pos", position);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                        break;

                    case "featured":
                        intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppState.detailWalls.clear();
                        AppState.detailWalls.addAll(featuredWalls);
                        intent.putExtra("pos", position);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                        break;

                    // Opens a category page inside the parent fragment's container: the parent is
                    // hidden, the new fragment is added with the category name as tag and back
                    // stack name, and the action bar shows that name; this needs a parent fragment
                    // and a MainActivity host.
                    case "cat":

                        fragment = new CategoryFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString("cid", categories.get(position).getId());
                        bundle.putString("cname", categories.get(position).getName());
                        bundle.putString("from", "");
                        fragment.setArguments(bundle);

                        FragmentTransaction fragmentTransaction = getParentFragment().getFragmentManager().beginTransaction();
                        fragmentTransaction.hide(getParentFragment());
                        fragmentTransaction.add(R.id.frame_layout, fragment, categories.get(position).getName());
                        fragmentTransaction.addToBackStack(categories.get(position).getName());
                        fragmentTransaction.commit();
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(position).getName());
                        break;
                }

            }
        });

        featuredWalls = new ArrayList<>();
        recentWalls = new ArrayList<>();
        latestWalls = new ArrayList<>();
        popularWalls = new ArrayList<>();
        categories = new ArrayList<>();

        fabWallType = rootView.findViewById(R.id.fab_wallType);
        // Resolves the wall type from the enabled flags and saves it back below, so later code
        // always sees a type that fits the enabled set when at least one type is enabled.
        String selectedWallType = "";

        // With two or three types enabled the button stays visible and the saved type is kept as
        // is.
        if (AppState.portraitEnabled && AppState.landscapeEnabled && AppState.squareEnabled) {

            fabHidden = false;
            selectedWallType = settings.getWallType();

        } else if (AppState.portraitEnabled && AppState.landscapeEnabled) {

            fabHidden = false;
            selectedWallType = settings.getWallType();

        } else if (AppState.portraitEnabled && AppState.squareEnabled) {

            fabHidden = false;
            selectedWallType = settings.getWallType();

        } else if (AppState.squareEnabled && AppState.landscapeEnabled) {

            fabHidden = false;

            if (!settings.getWallType().equals("Portrait")) {
                selectedWallType = settings.getWallType();
            } else {
                selectedWallType = "Landscape";
            }

        } else {

            fabHidden = true;

            if (AppState.portraitEnabled) {
                selectedWallType = "Portrait";
            } else if (AppState.landscapeEnabled) {
                selectedWallType = "Landscape";
            } else if (AppState.squareEnabled) {
                selectedWallType = "Square";
            }
            fabWallType.setVisibility(View.GONE);
        }
        settings.setWallType(selectedWallType);

        updateTypeIcon();
        // Switching type marks the other main pages for a refresh, moves to the next enabled type,
        // then resizes and reloads this page.
        fabWallType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pages 1, 3 and 4 are cast to TabSection and page 2 to HomeSection; a failed cast
                // or a missing pager is printed and ignored so the type still changes.
                try {
                    TabSection section = (TabSection) MainPagerHolder.pager.getAdapter().instantiateItem(MainPagerHolder.pager, 1);
                    section.refresh = true;

                    section = (TabSection) MainPagerHolder.pager.getAdapter().instantiateItem(MainPagerHolder.pager, 3);
                    section.refresh = true;

                    section = (TabSection) MainPagerHolder.pager.getAdapter().instantiateItem(MainPagerHolder.pager, 4);
                    section.refresh = true;


                    HomeSection homeSection = (HomeSection) MainPagerHolder.pager.getAdapter().instantiateItem(MainPagerHolder.pager, 2);
                    homeSection.refresh = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dismissShowcase();

                // With all three types enabled the button cycles Portrait to Landscape to Square
                // and back to Portrait; a disabled target is skipped, e.g. Portrait goes to Square
                // when Landscape is off.
                switch (settings.getWallType()) {
                    case "Portrait":

                        if (AppState.landscapeEnabled) {
                            settings.setWallType("Landscape");
                        } else if (AppState.squareEnabled) {
                            settings.setWallType("Square");
                        }
                        break;

                    case "Square":
                        if (AppState.portraitEnabled) {
                            settings.setWallType("Portrait");
                        } else if (AppState.landscapeEnabled) {
                            settings.setWallType("Landscape");
                        }
                        break;

                    case "Landscape":
                        if (AppState.squareEnabled) {
                            settings.setWallType("Square");
                        } else if (AppState.portraitEnabled) {
                            settings.setWallType("Portrait");
                        }
                        break;
                }


                // The icon and pager size must follow the new type before the reload, since both
                // read the saved type.
                updateTypeIcon();
                updateLayoutParams();
                loadWallpapers();
            }
        });

        recentContainer = rootView.findViewById(R.id.ll_recent);
        latestContainer = rootView.findViewById(R.id.ll_latest);
        popularContainer = rootView.findViewById(R.id.ll_popular);
        categoryContainer = rootView.findViewById(R.id.ll_cat);

        categoryAllButton = rootView.findViewById(R.id.button_cat_all);
        recentAllButton = rootView.findViewById(R.id.button_recent_all);
        latestAllButton = rootView.findViewById(R.id.button_latest_all);
        popularAllButton = rootView.findViewById(R.id.button_popular_all);

        recentView = rootView.findViewById(R.id.view_recent);
        latestView = rootView.findViewById(R.id.view_latest);
        popularView = rootView.findViewById(R.id.view_popular);

        // HomeActions fills this placeholder layout with the ad view.
        LinearLayout adPlaceHolder = rootView.findViewById(R.id.ll_adView1);
        actions.showAd(adPlaceHolder);


        // All four rows scroll horizontally, each with its own layout manager, since a layout
        // manager can serve only one RecyclerView.
        recentList = rootView.findViewById(R.id.rv_home_recent);
        recentList.setHasFixedSize(true);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recentList.setLayoutManager(layoutManager5);

        latestList = rootView.findViewById(R.id.rv_home_latest);
        latestList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        latestList.setLayoutManager(layoutManager);

        popularList = rootView.findViewById(R.id.rv_home_popular);
        popularList.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        popularList.setLayoutManager(layoutManager2);

        categoryList = rootView.findViewById(R.id.rv_home_cat);
        categoryList.setHasFixedSize(true);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(layoutManager3);

        mainLayout = rootView.findViewById(R.id.ll_main_home);
        progressBar = rootView.findViewById(R.id.pb_home);

        // The static flag is set to false each time this view is built; nothing shown here sets it
        // back to true.
        AppState.homeLoaded = false;

        // "All recent" opens RecentFragment the same way a category is opened: the parent is
        // hidden and the new fragment goes on the back stack.
        recentAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new RecentFragment();
                FragmentTransaction fragmentTransaction = getParentFragment().getFragmentManager().beginTransaction();
                fragmentTransaction.hide(getParentFragment());
                fragmentTransaction.add(R.id.frame_layout, fragment, getString(R.string.recent_wallpaper));
                fragmentTransaction.addToBackStack(getString(R.string.recent_wallpaper));
                fragmentTransaction.commit();
                ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.recent_wallpaper));
            }
        });

        // "All latest", "all popular" and "all categories" switch the main pager to pages 1, 3 and
        // 2 and set the title; a null pager does nothing and errors are printed.
        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MainPagerHolder.pager != null) {
                        MainPagerHolder.pager.setCurrentItem(1);
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        popularAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MainPagerHolder.pager != null) {
                        MainPagerHolder.pager.setCurrentItem(3);
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        categoryAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (MainPagerHolder.pager != null) {
                        MainPagerHolder.pager.setCurrentItem(2);
                        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Category taps come through a touch listener on the list and go through HomeActions,
        // ending in the "cat" case above.
        categoryList.addOnItemTouchListener(new RecyclerClickListener(getActivity(), new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                actions.openWall(position, "cat");
            }
        }));

        // The featured pager scales and fades the pages beside the current one.
        featuredPager = rootView.findViewById(R.id.infinitViewPager);

        featuredPager.useScale();

        featuredPager.useAlpha();

        // Sizes the pager for the saved type, then starts the first load, which shows the progress
        // bar until data arrives.
        updateLayoutParams();
        loadWallpapers();
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Pager adapter for the featured wallpapers; it reads the featuredWalls field on each call, so
     * it follows both the cleared list and an offline replacement.
     */
    private class HomePagerAdapter extends PagerAdapterBase {
        private LayoutInflater inflater;

        private HomePagerAdapter() {
            super(featuredWalls);

            inflater = getLayoutInflater();

        }

        /**
         * The count follows featuredWalls, so it drops to zero while a reload is in progress.
         */
        @Override
        public int getCount() {
            return featuredWalls.size();
        }

        /**
         * instantiateItem returns the page view itself as its key, so a page matches only its own
         * view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so reloaded
         * data and like states always show.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Builds one page: like state, title, thumbnail and tap action for featuredWalls at
         * position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.layout_viewpager_home, container, false);

            RoundedImageView imageView = view.findViewById(R.id.iv_vp_home);
            TextView title = view.findViewById(R.id.tv_pager_cat);

            final RelativeLayout container1 = view.findViewById(R.id.rl);

            LikeButton button = view.findViewById(R.id.button_pager_fav);

            button.setLiked(featuredWalls.get(position).isLiked());

            // The like listener is chosen when the page is built; liking and unliking both send
            // the same toggle request, and the server reply sets the final state.
            if (settings.isLoggedIn()) {
                button.setOnLikeListener(new LikeListener() {
                    @Override
                    public void liked(LikeButton likeButton) {

                        try {
                            toggleFavorite(position, container1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void unLiked(LikeButton likeButton) {

                        try {
                            toggleFavorite(position, container1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // Logged-out users get a click listener that shows the login prompt instead of a
                // like listener; a later login only takes effect when the page is rebuilt.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!settings.isLoggedIn()) {
                            actions.showLoginPrompt();
                        }
                    }
                });
            }


            title.setText(featuredWalls.get(position).getTitle());


            // The image URL comes from the thumbnail name plus the "home" string resource joined
            // with the wall type, e.g. that string followed by "Portrait", with a placeholder
            // shown while it loads.
            Picasso.get().load(actions.getImageUrl(featuredWalls.get(position).getThumbnail(),
                    getString(R.string.home).concat(settings.getWallType())))
                    .placeholder(R.drawable.placeholder_wall)
                    .into(imageView);

            // Opens the pager's current item rather than this page's position, so a tap always
            // opens the centred page.
            container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actions.openWall(featuredPager.getCurrentItem(), "featured");
                }
            });

            // Each page is tagged with a fixed prefix and its position, e.g. page 3 gets the
            // prefix followed by 3, so the pager can find a page's view by position for its scale
            // and alpha effects.
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(view);
            return view;
        }
    }
}
