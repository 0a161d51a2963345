package listeners;

/**
 * Callbacks of a favorite toggle request. favorite is "1" when the wall is now liked.
 */
public interface FavoriteListener {

    void onStart();

    /**
     * success is "0" when the request failed or the reply lacked it.
     */
    void onEnd(String success, String favorite, String message);
}
