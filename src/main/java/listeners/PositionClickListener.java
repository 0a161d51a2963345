package listeners;

/**
 * A tap on the item at a list position.
 */
public interface PositionClickListener {

    /**
     * The adapter position when tapped, which may be RecyclerView.NO_POSITION.
     */
    void onClick(int position);
}
