package animators;

import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/**
 * Base of the list adapters that animate their items in as they are first shown.
 */
public abstract class AdapterAnimator extends AnimationAdapter {

    /**
     * The list must be given this wrapper, not the inner adapter, for items to animate.
     */
    public AdapterAnimator(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
