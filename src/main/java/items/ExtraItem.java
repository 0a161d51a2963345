package items;

/**
 * One entry of the "extra" list in the home reply.
 */
public class ExtraItem {

    private String id;
    private String title;

    /**
     * From the reply's "id" and "title", empty when missing.
     */
    public ExtraItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
