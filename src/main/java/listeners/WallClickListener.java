package listeners;

/**
 * A tap on a wall or category, with the name of the list it came from.
 */
public interface WallClickListener {

    /**
     * from tells apart equal positions in different lists.
     */
    void onClick(int position, String from);
}
