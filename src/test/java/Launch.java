import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.Buenos.dias_tarde.MainActivity;
import com.Buenos.dias_tarde.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import androidx.viewpager.widget.ViewPager;

/**
 * The start: runs MainActivity against the stub server as the host would, prints what the home
 * shows and saves target/home.png. With -Doffline=true the home is loaded once online, to fill the
 * local database, then shown offline. Not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class Launch {

    @Test
    public void start() throws Exception {
        Home.serve();
        MainActivity activity = Home.start();
        if (Boolean.getBoolean("offline")) {
            Home.offline();
            activity = Home.start();
        }
        System.out.println("Title: " + activity.getSupportActionBar().getTitle()
                + (Boolean.getBoolean("offline") ? " (offline)" : " (online)"));
        ViewPager featured = activity.findViewById(R.id.infinitViewPager);
        StringBuilder pages = new StringBuilder();
        for (int i = 0; i < featured.getChildCount(); i++) {
            pages.append(((TextView) featured.getChildAt(i).findViewById(R.id.tv_pager_cat)).getText()).append(", ");
        }
        System.out.println("Featured: " + pages);
        int[][] rows = {{R.id.ll_recent, R.id.rv_home_recent}, {R.id.ll_latest, R.id.rv_home_latest},
                {R.id.ll_popular, R.id.rv_home_popular}, {R.id.ll_cat, R.id.rv_home_cat}};
        for (int[] row : rows) {
            String name = activity.getResources().getResourceEntryName(row[0]);
            boolean shown = activity.findViewById(row[0]).getVisibility() == View.VISIBLE;
            System.out.println(name + ": " + (shown ? Home.titles(activity, row[1]) : "hidden"));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }
}
