/*
 * Checks MainActivity under Robolectric against the stub WallServer. Before each test, Home.serve
 * turns all three wall types on and points the "settings" preferences at the server. Each test
 * then drives the screen with clicks, real touch events or pager moves, and runs the main looper
 * with Home.settle until a condition holds. It then reads what the rows and pages show through
 * Home.titles and Home.page. A test that needs another server address or a user id writes it
 * through the preferences that serve returns, after serve has set them.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.Buenos.dias_tarde.MainActivity;
import com.Buenos.dias_tarde.R;
import com.Buenos.dias_tarde.SearchWallActivity;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.like.LikeButton;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.home.MainPagerHolder;
import util.AppState;

/** Each job of the home, from MainActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void serve() throws Exception {
        // This runs again before each test, so a test that turns a type off or goes offline does
        // not pass that on to the next.
        Home.serve();
    }

    @Test
    public void homeOnlineFillsRowsFromServerForStoredType() {
        MainActivity activity = Home.start();
        // The server sends as featured each wall of the stored type that has its featured flag
        // set, and the stored type is Portrait by default in Preferences.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.infinitViewPager)).getAdapter().getCount());
        // Only the first two rows are compared, since the row may hold more. The server sorts
        // latest by id, highest first.
        assertEquals(asList("Ocean Blue", "Red Rose"), Home.titles(activity, R.id.rv_home_latest).subList(0, 2));
        assertEquals(asList("Nature", "City"), Home.titles(activity, R.id.rv_home_cat).subList(0, 2));
        // Nothing was viewed yet, and recent needs two walls.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recent).getVisibility());
    }

    @Test
    public void homeOfflineShowsRowsKeptFromLastLoad() {
        Home.start();
        // This clears the active network, so HomeActions.isOnline gives false on the second start.
        Home.offline();
        MainActivity activity = Home.start();
        // Offline, the row can come only from what the first start kept. The server sorts popular
        // by views, highest first.
        assertEquals(asList("Red Rose", "Deep Forest"), Home.titles(activity, R.id.rv_home_popular).subList(0, 2));
    }

    @Test
    public void failedHomeRequestHidesEveryRow() throws Exception {
        // The address is replaced after serve set it, so the home request goes to a port the stub
        // is not on.
        Home.serve().edit().putString("server", "http://localhost:1/").commit();
        MainActivity activity = Home.start();
        for (int id : new int[]{R.id.infinitViewPager, R.id.ll_latest, R.id.ll_popular, R.id.ll_cat}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void typeButtonCyclesEnabledTypesAndRefreshesPages() throws Exception {
        MainActivity activity = Home.start();
        // Page 1 is built here first, so the check at the end shows the type change also refreshes
        // a page that already existed.
        MainPagerHolder.pager.setCurrentItem(1);
        Home.settle(() -> true);
        MainPagerHolder.pager.setCurrentItem(0);
        View button = activity.findViewById(R.id.fab_wallType);
        button.performClick();
        // The click reloads the home, and the progress bar is hidden again once the reload has
        // finished.
        Home.settle(() -> activity.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        assertEquals("Landscape", Home.serve().getString("wall_type", ""));
        assertEquals(asList("Forest Path", "City Lights"), Home.titles(activity, R.id.rv_home_latest).subList(0, 2));
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // In Landscape, the featured pager's height is 30% of the screen height, truncated by the
        // cast; for example, 800 px gives 240.
        assertEquals((int) (height * .30), activity.findViewById(R.id.infinitViewPager).getLayoutParams().height);
        MainPagerHolder.pager.setCurrentItem(1);
        Home.settle(() -> true);
        assertEquals(asList("Forest Path", "City Lights"), Home.titles(Home.page(activity, 1)).subList(0, 2));

        // Square, then Portrait is skipped while it is off.
        AppState.portraitEnabled = false;
        button.performClick();
        button.performClick();
        // The cycle ran Landscape, Square, Landscape, so Portrait was passed over.
        assertEquals("Landscape", Home.serve().getString("wall_type", ""));
    }

    @Test
    public void hintNamesNextTypeUnlessOnlyOneTypeIsEnabled() throws Exception {
        MainActivity activity = Home.start();
        // The hint is added as a direct child of the content view after a delay, so the test waits
        // until it appears.
        Home.settle(() -> showcase(activity) != null);
        // The hint's text is read through ShowcaseView's private fields textDrawer and textString.
        // If either is renamed, this throws NoSuchFieldException.
        Field drawerField = ShowcaseView.class.getDeclaredField("textDrawer");
        drawerField.setAccessible(true);
        Object drawer = drawerField.get(showcase(activity));
        Field text = drawer.getClass().getDeclaredField("textString");
        text.setAccessible(true);
        // With Portrait stored and all types on, the hint names the type after Portrait.
        assertEquals("Click here to see landscape wallpapers", String.valueOf(text.get(drawer)));

        // Turned within the two seconds, the old screen shows no hint.
        Home.start().recreate();
        // This leaves Portrait as the only type, so there is no next type to name.
        AppState.landscapeEnabled = AppState.squareEnabled = false;
        MainActivity single = Home.start();
        // Nothing ends this wait early, so it runs the full ten seconds (1000 steps of 10 ms),
        // well past the two-second delay. An absent hint is then really absent and not just late.
        Home.settle(() -> false);
        assertEquals(View.GONE, single.findViewById(R.id.fab_wallType).getVisibility());
        assertEquals(null, showcase(single));
    }

    @Test
    public void searchListsWallsOfTypeWhoseTitleContainsQuery() throws Exception {
        MainActivity activity = Home.start();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().findItem(R.id.menu_search).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.menu_search).getActionView()).setQuery("ROSE", true);
        // The search starts another screen, and next builds it with the same intent.
        assertEquals(asList("Red Rose"), Home.titles((RecyclerView) next(activity)));

        AppState.searchQuery = "nothing like it";
        // The query is set in AppState directly, and the search screen is started with no intent
        // at all.
        ViewGroup empty = Robolectric.setupActivity(SearchWallActivity.class).findViewById(android.R.id.content);
        assertEquals(0, ((RecyclerView) empty.getChildAt(0)).getAdapter().getItemCount());
    }

    @Test
    public void openWallShowsTappedWallAndRecordsItAsRecent() throws Exception {
        MainActivity activity = Home.start();
        RecyclerView latest = activity.findViewById(R.id.rv_home_latest);
        // Position 1 of latest is Red Rose, from the order Ocean Blue, Red Rose.
        latest.getLayoutManager().findViewByPosition(1).performClick();
        // The title is the second child of the opened screen's root view.
        assertEquals("Red Rose", ((TextView) next(activity).getChildAt(1)).getText());
        latest.getLayoutManager().findViewByPosition(0).performClick();
        // Ocean Blue's screen is opened only so that the wall is recorded as viewed.
        next(activity);
        ViewPager featured = activity.findViewById(R.id.infinitViewPager);
        featured.setCurrentItem(1);
        // Featured pages carry the tag "ENCHANTED_VIEWPAGER_POSITION" followed by their position,
        // and the tap goes to each page's rl view.
        featured.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1").findViewById(R.id.rl).performClick();
        assertEquals("Night City", ((TextView) next(activity).getChildAt(1)).getText());

        // Recent lists the newest view first, the reverse of the order above. The second check,
        // offline, shows the list was also kept on the device.
        assertEquals(asList("Night City", "Ocean Blue", "Red Rose"), Home.titles(Home.start(), R.id.rv_home_recent));
        Home.offline();
        assertEquals(asList("Night City", "Ocean Blue", "Red Rose"), Home.titles(Home.start(), R.id.rv_home_recent));
    }

    @Test
    public void categoryOpensItsWallsOverThePagerUntilBack() {
        MainActivity activity = Home.start();
        // Categories answer touch events and not performClick, so Home.tap sends a real down and
        // up. Position 2 is Flowers.
        Home.tap(activity.findViewById(R.id.rv_home_cat), 2);
        assertEquals("Flowers", activity.getSupportActionBar().getTitle());
        Fragment category = activity.getSupportFragmentManager().findFragmentByTag("Flowers");
        assertEquals(asList("Red Rose"), Home.titles((RecyclerView) category.getView()));
        // The first fragment holds the main pager, and it stays hidden while the category is on
        // top.
        Fragment holder = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(holder.isHidden());
        // Back removes the category, and once the looper has run, the holder shows again.
        activity.onBackPressed();
        Home.settle(() -> true);
        assertFalse(holder.isHidden());
    }

    @Test
    public void seeAllOpensRecentAndSwitchesPagerToItsPages() {
        MainActivity activity = Home.start();
        // Each see-all button switches the pager: latest to page 1, categories to page 2 and
        // popular to page 3.
        activity.findViewById(R.id.button_latest_all).performClick();
        Home.settle(() -> true);
        assertEquals("Latest", activity.getSupportActionBar().getTitle());
        assertEquals(asList("Ocean Blue", "Red Rose"), Home.titles(Home.page(activity, 1)).subList(0, 2));
        activity.findViewById(R.id.button_popular_all).performClick();
        Home.settle(() -> true);
        assertEquals(asList("Red Rose", "Deep Forest"), Home.titles(Home.page(activity, 3)).subList(0, 2));
        activity.findViewById(R.id.button_cat_all).performClick();
        Home.settle(() -> true);
        assertEquals(asList("Nature", "City"), Home.titles(Home.page(activity, 2)).subList(0, 2));

        // Recent has no page of its own. It opens a fragment tagged with its title instead.
        activity.findViewById(R.id.button_recent_all).performClick();
        Home.settle(() -> true);
        assertEquals("Recent wallpapers", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Recent wallpapers").isVisible());
    }

    @Test
    public void likeTogglesOnServerAndShowsItsMessage() throws Exception {
        // A stored user id counts as logged in, so the like is sent to the server.
        Home.serve().edit().putString("user_id", "7").commit();
        MainActivity activity = Home.start();
        activity.findViewById(R.id.button_pager_fav).performClick();
        int snackbar = com.google.android.material.R.id.snackbar_text;
        // The server's message appears in a Snackbar, found by the Material library's
        // snackbar_text id.
        Home.settle(() -> activity.findViewById(snackbar) != null);
        assertEquals("Added to favourites", ((TextView) activity.findViewById(snackbar)).getText());
        // A fresh start shows the like as the server now reports it in the wall's liked field.
        assertTrue(((LikeButton) Home.start().findViewById(R.id.button_pager_fav)).isLiked());
        activity.findViewById(R.id.button_pager_fav).performClick();
        // Nothing signals that the second request has finished, so the test waits the full ten
        // seconds.
        Home.settle(() -> false);
        assertFalse(((LikeButton) Home.start().findViewById(R.id.button_pager_fav)).isLiked());
    }

    @Test
    public void likeOfflineOrLoggedOutSendsNothing() throws Exception {
        // With no user id, the like sends nothing and only the login dialog opens.
        Home.start().findViewById(R.id.button_pager_fav).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Home.serve().edit().putString("user_id", "8").commit();
        Home.offline();
        Home.start().findViewById(R.id.button_pager_fav).performClick();
        // Logged in but offline, the like stops at a toast.
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the screen that an activity asked for last; its content view. */
    private static ViewGroup next(Activity activity) throws Exception {
        // Robolectric's getNextStartedActivity also removes the intent it returns, so each call
        // gets the next screen started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The screen is built with the started intent, so its extras reach it.
        ViewGroup content = Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
        Home.settle(() -> true);
        return (ViewGroup) content.getChildAt(0);
    }

    /**
     * Only the direct children of the content view are searched, and null means no hint is shown.
     */
    private static ShowcaseView showcase(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ShowcaseView) {
                return (ShowcaseView) content.getChildAt(i);
            }
        }
        return null;
    }
}
