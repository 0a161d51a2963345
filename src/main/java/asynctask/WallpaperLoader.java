/*
 * Fetches the home reply on a background thread and turns it into lists of walls, categories and
 * extra items on the main thread. fetch does the GET and the JSON parsing and is also used by
 * CategoryLoader. items and walls read named arrays and give empty lists when the reply or the
 * array is missing. Only a success of "1" writes the featured, latest, popular and category lists
 * to DbHelper, and then the listener gets every list, including recent.
 */
package asynctask;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import items.Category;
import items.ExtraItem;
import items.Wallpaper;
import listeners.LoadListener;
import util.DbHelper;

/**
 * Sends the home request and hands its lists to the listener. A good reply is also kept in the
 * local database for the offline home. A failed request ends with success "0" and empty lists.
 */
public class WallpaperLoader extends AsyncTask<Void, Void, JSONObject> {

    private Context context;
    private LoadListener listener;
    private String url;

    public WallpaperLoader(Context context, LoadListener listener, String url) {
        this.context = context;
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        return fetch(url);
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        String success = reply == null ? "0" : reply.optString("success", "0");
        ArrayList<Wallpaper> featured = walls(reply, "featured");
        ArrayList<Wallpaper> latest = walls(reply, "latest");
        ArrayList<Wallpaper> popular = walls(reply, "popular");
        ArrayList<Category> categories = new ArrayList<>();
        for (JSONObject item : items(reply, "categories")) {
            categories.add(new Category(item.optString("id"), item.optString("name"),
                    item.optString("image")));
        }
        ArrayList<ExtraItem> extra = new ArrayList<>();
        for (JSONObject item : items(reply, "extra")) {
            extra.add(new ExtraItem(item.optString("id"), item.optString("title")));
        }
        // Recent walls and extra items are passed on but not saved. Saving happens before onEnd,
        // so a listener that reads the database there sees this reply.
        if (success.equals("1")) {
            new DbHelper(context).saveHome(featured, latest, popular, categories);
        }
        listener.onEnd(success, featured, latest, popular, walls(reply, "recent"), categories, extra);
    }

    /** GETs a url. The reply as JSON, or null when the request fails or the reply is not JSON. */
    static JSONObject fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 10000 ms, so a connect or read that stalls ends as an IOException
            // and a null reply.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                // readLine drops the line breaks, and JSON needs none between its tokens.
                for (String line; (line = reader.readLine()) != null; ) {
                    body.append(line);
                }
            } finally {
                // Runs after the reader is closed, whether the read succeeded or threw.
                connection.disconnect();
            }
            // An error status already made getInputStream throw. A body that is not a JSON object,
            // such as an array, throws JSONException here, and both cases give null.
            return new JSONObject(body.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ArrayList<JSONObject> items(JSONObject reply, String name) {
        ArrayList<JSONObject> items = new ArrayList<>();
        JSONArray array = reply == null ? null : reply.optJSONArray(name);
        // A missing entry, or one that is not an array, gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    private static ArrayList<Wallpaper> walls(JSONObject reply, String name) {
        ArrayList<Wallpaper> walls = new ArrayList<>();
        for (JSONObject item : items(reply, name)) {
            // Missing fields become empty strings and views becomes 0. liked is true only when its
            // text is exactly "1".
            walls.add(new Wallpaper(item.optString("id"), item.optString("title"),
                    item.optString("thumbnail"), item.optString("type"), item.optString("cid"),
                    item.optInt("views"), item.optString("liked").equals("1")));
        }
        return walls;
    }
}
