package util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import items.Category;
import items.Wallpaper;

/**
 * Local copy of the home reply, so the home can be shown offline, and the recently viewed walls.
 * Tables featured, latest (which also keeps the popular walls) and recent hold walls; recent is
 * ordered by when a wall was last viewed. Each call closes the database when it is done.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Column order matches save's seven placeholders and the cursor indexes 0 to 6 in query;
     * changing one means changing all three.
     */
    private static final String WALL_COLUMNS = "(id TEXT PRIMARY KEY, title TEXT, thumbnail TEXT,"
            + " type TEXT, cid TEXT, views INTEGER, liked INTEGER)";

    public DbHelper(Context context) {
        // The schema is made only when the file is first created.
        super(context, "walls.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three wall tables share one column set, so save and query serve them all.
        db.execSQL("CREATE TABLE featured " + WALL_COLUMNS);
        db.execSQL("CREATE TABLE latest " + WALL_COLUMNS);
        db.execSQL("CREATE TABLE recent " + WALL_COLUMNS);
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDatabase() {
        // SQLiteOpenHelper hands back the same open database until close, so calls inside a
        // transaction share it.
        return getWritableDatabase();
    }

    /**
     * Walls of one type from a table, newest first, or most viewed first when order is "views".
     * An empty categoryId means every category.
     */
    public ArrayList<Wallpaper> wallsOf(String table, String order, String type, String categoryId) {
        // Ids are text; cast to integers, "10" sorts above "9", where as text it would sort below.
        return query(table, type, categoryId,
                order.equals("views") ? "views DESC" : "CAST(id AS INTEGER) DESC", "");
    }

    /** Recently viewed walls of one type, last viewed first. An empty limit means all. */
    public ArrayList<Wallpaper> recentWalls(String type, String categoryId, String limit) {
        // Replacing a row gives it a new rowid, so the highest rowid is the last viewed.
        return query("recent", type, categoryId, "rowid DESC", limit);
    }

    /** The ids of the recently viewed walls, comma-separated, as the home request sends them. */
    public String queryPath(String type, String categoryId) {
        StringBuilder ids = new StringBuilder();
        for (Wallpaper wallpaper : recentWalls(type, categoryId, "")) {
            // Ids 7, 3 and 12 give "7,3,12", last viewed first; no recent walls give an empty
            // string.
            ids.append(ids.length() == 0 ? "" : ",").append(wallpaper.getId());
        }
        return ids.toString();
    }

    public ArrayList<Category> categories() {
        ArrayList<Category> categories = new ArrayList<>();
        Cursor cursor = openDatabase().rawQuery("SELECT * FROM categories", null);
        while (cursor.moveToNext()) {
            // Columns by position: id, name, image, as created.
            categories.add(new Category(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        close();
        return categories;
    }

    /** Keeps a home reply. Popular walls go to latest, where the offline home sorts them by views. */
    public void saveHome(ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest,
                         ArrayList<Wallpaper> popular, ArrayList<Category> categories) {
        SQLiteDatabase db = openDatabase();
        // One transaction: the whole reply is kept or none of it, and the many inserts run faster.
        db.beginTransaction();
        try {
            for (Wallpaper wallpaper : featured) {
                save("featured", wallpaper);
            }
            for (Wallpaper wallpaper : latest) {
                save("latest", wallpaper);
            }
            // A wall in both latest and popular is written twice under one id; the second write
            // wins.
            for (Wallpaper wallpaper : popular) {
                save("latest", wallpaper);
            }
            for (Category category : categories) {
                // Categories are replaced by id; ones the reply no longer lists stay.
                db.execSQL("INSERT OR REPLACE INTO categories VALUES (?, ?, ?)",
                        new Object[]{category.getId(), category.getName(), category.getImage()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // Closed only after the transaction has ended.
            close();
        }
    }

    /** Records a viewed wall. Replacing its row moves it to the end of the recent order. */
    public void addRecent(Wallpaper wallpaper) {
        // save leaves the database open, so it is closed here.
        save("recent", wallpaper);
        close();
    }

    private void save(String table, Wallpaper wallpaper) {
        // table is joined into the SQL text and must be one of the wall tables; the values go as
        // bound arguments.
        openDatabase().execSQL("INSERT OR REPLACE INTO " + table + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{wallpaper.getId(), wallpaper.getTitle(), wallpaper.getThumbnail(),
                        wallpaper.getType(), wallpaper.getCategoryId(), wallpaper.getViews(),
                        wallpaper.isLiked() ? 1 : 0});
    }

    private ArrayList<Wallpaper> query(String table, String type, String categoryId, String order,
                                       String limit) {
        ArrayList<String> args = new ArrayList<>();
        args.add(type);
        String sql = "SELECT * FROM " + table + " WHERE type = ?";
        // An empty categoryId adds no filter, so every category matches.
        if (!categoryId.isEmpty()) {
            sql += " AND cid = ?";
            args.add(categoryId);
        }
        // order is joined as SQL text, so callers pass only fixed clauses.
        sql += " ORDER BY " + order;
        if (!limit.isEmpty()) {
            sql += " LIMIT ?";
            // The limit is bound as a string, so "20" gives the 20 first rows.
            args.add(limit);
        }
        ArrayList<Wallpaper> walls = new ArrayList<>();
        Cursor cursor = openDatabase().rawQuery(sql, args.toArray(new String[0]));
        while (cursor.moveToNext()) {
            walls.add(new Wallpaper(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6) == 1));
        }
        cursor.close();
        // The cursor is closed first; closing the database before it would leave the cursor
        // unreadable.
        close();
        return walls;
    }
}
