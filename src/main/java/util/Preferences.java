package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.Buenos.dias_tarde.R;

/**
 * The app's stored settings: the wall type, the logged-in user and the server's address.
 */
public class Preferences {

    private SharedPreferences prefs;
    private Context context;

    public Preferences(Context context) {
        this.context = context;
        // The tests write this same "settings" file to point the app at their server.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getWallType() {
        return prefs.getString("wall_type", "Portrait");
    }

    public void setWallType(String type) {
        // apply updates what this object reads at once and writes to disk later.
        prefs.edit().putString("wall_type", type).apply();
    }

    /** The logged-in user's id, or "" when nobody is logged in. */
    public String getUserId() {
        return prefs.getString("user_id", "");
    }

    public boolean isLoggedIn() {
        return !getUserId().isEmpty();
    }

    public String getServer() {
        // A stored "server" takes the place of the built-in address.
        return prefs.getString("server", context.getString(R.string.server_url));
    }
}
