package util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.Buenos.dias_tarde.R;
import com.google.android.material.snackbar.Snackbar;

import listeners.WallClickListener;

/**
 * What the home screen asks of its host: network state, screen size, server addresses, the ad
 * banner, the login prompt, and routing of wall taps to the screen's listener.
 */
public class HomeActions {

    private Activity activity;
    private WallClickListener listener;

    public HomeActions(Activity activity, WallClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public boolean isOnline() {
        ConnectivityManager manager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public int screenHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public int screenWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A request to the server's API: the method and page, then as query parameters each non-empty
     * value of: id, type, eight values that the home never fills, user id and post type.
     */
    public String buildUrl(String method, int page, String... values) {
        // The server is read from settings on each call, so a changed "server" setting applies to
        // the next request.
        Uri.Builder url = Uri.parse(new Preferences(activity).getServer()).buildUpon()
                .appendQueryParameter("method", method)
                .appendQueryParameter("page", String.valueOf(page));
        for (int i = 0; i < values.length; i++) {
            // Keys by index: 0 id, 1 type, 2 to 9 value1 to value8, 10 user_id, 11 post_type; so
            // index 5 is sent as "value4".
            String key = i == 0 ? "id" : i == 1 ? "type" : i == 10 ? "user_id"
                    : i == 11 ? "post_type" : "value" + (i - 1);
            // Empty values are left out of the query; every value must be non-null, as isEmpty is
            // called on each.
            if (!values[i].isEmpty()) {
                url.appendQueryParameter(key, values[i]);
            }
        }
        return url.build().toString();
    }

    /** The address of an image on the server, in one of its sizes. */
    public String getImageUrl(String name, String size) {
        return new Preferences(activity).getServer() + "images/" + size + "/" + name;
    }

    public void openWall(int position, String from) {
        listener.onClick(position, from);
    }

    /** Ad stand-in: the app has no ad service here, so the placeholder gets a plain banner. */
    public void showAd(LinearLayout placeHolder) {
        TextView banner = new TextView(activity);
        banner.setText(R.string.ad);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(255, 224, 130));
        // 50 dp in pixels for this screen: at density 2.0 that is 100 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity.getResources().getDisplayMetrics());
        placeHolder.addView(banner, LinearLayout.LayoutParams.MATCH_PARENT, height);
    }

    /** Sign-in stand-in: the app has no sign-in service here, so it only asks the user to log in. */
    public void showLoginPrompt() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.login_needed)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Shows the server's answer to a like over the page that was liked. */
    public void updateFavoriteView(View container, String message) {
        Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show();
    }
}
