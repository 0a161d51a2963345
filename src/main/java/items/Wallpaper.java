package items;

/**
 * One wallpaper as the server sends it and the local database keeps it. The type is the wall type
 * name ("Portrait", "Landscape" or "Square").
 */
public class Wallpaper {

    /**
     * Primary key of each wall table, so saving the same id replaces the row; sorted as an integer
     * for newest first.
     */
    private String id;
    private String title;
    private String thumbnail;
    private String type;
    /**
     * Stored as column cid; a category screen filters on it.
     */
    private String categoryId;
    private int views;
    /**
     * Stored as 1 or 0.
     */
    private boolean liked;

    public Wallpaper(String id, String title, String thumbnail, String type, String categoryId,
                     int views, boolean liked) {
        this.id = id;
        this.title = title;
        this.thumbnail = thumbnail;
        this.type = type;
        this.categoryId = categoryId;
        this.views = views;
        this.liked = liked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getType() {
        return type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getViews() {
        return views;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
