/*
 * Wraps another adapter so that each item grows from half to full size on both axes. The base
 * AnimationAdapter runs the two scale animators returned here.
 */
package animators;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scales each item in from half its size.
 */
public class AnimatedAdapter extends AdapterAnimator {

    public AnimatedAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f)
        };
    }
}
