import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.Buenos.dias_tarde.MainActivity;
import com.Buenos.dias_tarde.R;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import util.AppState;

/** Starts the app as its host does, against the stub server, and reads what its screens show. */
class Home {

    static WallServer server;

    /** The stub server (started once), the app's settings pointed at it, and Picasso's provider. */
    static SharedPreferences serve() throws Exception {
        // One server serves every test in the JVM, on a free port; likes made in one test stay for
        // the next.
        if (server == null) {
            server = new WallServer(0);
        }
        AppState.portraitEnabled = AppState.landscapeEnabled = AppState.squareEnabled = true;
        SharedPreferences settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().putString("server", "http://localhost:" + server.port() + "/").commit();
        // Picasso.get() takes its context from this provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return settings;
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The home has loaded once its progress bar is gone.
        settle(() -> activity.findViewById(R.id.pb_home).getVisibility() == View.GONE);
        return activity;
    }

    static void offline() {
        // A null active network makes isOnline false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    /** Runs the main looper until done, or ten seconds, then lets the screen lay itself out. */
    static void settle(BooleanSupplier done) {
        // 1000 rounds of 10 ms: ten seconds at most, with real time given to the server's replies
        // and fake looper time to what they post.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            SystemClock.sleep(10);
        }
        // Layout and other work posted after done still runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The list on a page of the main pager. */
    static RecyclerView page(MainActivity activity, int position) {
        Fragment holder = activity.getSupportFragmentManager().getFragments().get(0);
        return (RecyclerView) holder.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_pager + ":" + position).getView();
    }

    static List<String> titles(MainActivity activity, int listId) {
        return titles((RecyclerView) activity.findViewById(listId));
    }

    /** The titles a list shows, in order. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only attached children are read, so items off screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_wall_title)).getText().toString());
        }
        return titles;
    }

    /** A finger tap on the item at a position, as a RecyclerView's touch listeners see it. */
    static void tap(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        // The item's centre, in the list's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 50 ms apart at one point, which a gesture detector takes as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> true);
    }
}
