/*
 * Starts the app once under Robolectric as a normal run and not as a check. It starts the stub
 * server through Home.serve and opens MainActivity, reopening it offline if asked. It then prints
 * the title, each featured page's category and each home row's titles, or "hidden". Last, it draws
 * the laid-out window into an image file.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.Buenos.dias_tarde.MainActivity;
import com.Buenos.dias_tarde.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: MainActivity against the stub server, as the host runs it. Prints what
 * the home shows and saves target/home.png. With -Doffline=true the home is loaded once online,
 * which fills the local database, then shown offline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class Launch {

    @Test
    public void start() throws Exception {
        Home.serve();
        MainActivity activity = Home.start();
        // Boolean.getBoolean reads the system property, and only the text "true", in any case,
        // counts.
        if (Boolean.getBoolean("offline")) {
            Home.offline();
            // The first start, made online, has already kept the rows that this offline start
            // shows.
            activity = Home.start();
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ViewPager featured = activity.findViewById(R.id.infinitViewPager);
        for (int i = 0; i < featured.getAdapter().getCount(); i++) {
            // Each featured page is found by its position tag, so this holds only for pages the
            // pager has created.
            View page = featured.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION" + i);
            System.out.println("Featured: " + ((TextView) page.findViewById(R.id.tv_pager_cat)).getText());
        }
        // The array holds pairs: each row's container, then its list. The loop steps by two,
        // reading the container's visibility and then the list's titles.
        int[] rows = {R.id.ll_recent, R.id.rv_home_recent, R.id.ll_latest, R.id.rv_home_latest,
                R.id.ll_popular, R.id.rv_home_popular, R.id.ll_cat, R.id.rv_home_cat};
        for (int i = 0; i < rows.length; i += 2) {
            boolean shown = activity.findViewById(rows[i]).getVisibility() == View.VISIBLE;
            System.out.println(activity.getResources().getResourceEntryName(rows[i]) + ": "
                    + (shown ? Home.titles(activity, rows[i + 1]) : "hidden"));
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, set by the w360dp-h2400dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
