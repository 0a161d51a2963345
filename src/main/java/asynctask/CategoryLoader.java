package asynctask;

import android.os.AsyncTask;

import org.json.JSONObject;

import listeners.FavoriteListener;

/**
 * Sends a favorite toggle and hands the server's success, favorite state and message to the
 * listener. A failed request ends with success "0".
 */
public class CategoryLoader extends AsyncTask<Void, Void, JSONObject> {

    private FavoriteListener listener;
    private String url;

    public CategoryLoader(FavoriteListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        // Runs on a background thread; fetch gives null on any network or JSON failure.
        return WallpaperLoader.fetch(url);
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        // A failed request reads as not liked, with no message.
        if (reply == null) {
            listener.onEnd("0", "0", "");
        } else {
            // Missing keys read as "0", so a partial reply counts as failed and not liked.
            listener.onEnd(reply.optString("success", "0"), reply.optString("favorite", "0"),
                    reply.optString("message"));
        }
    }
}
