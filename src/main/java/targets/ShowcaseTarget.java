package targets;

import android.view.View;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Points a showcase hint at a view.
 */
public class ShowcaseTarget extends ViewTarget {

    /**
     * Lets a hint be aimed at any view.
     */
    public ShowcaseTarget(View view) {
        super(view);
    }
}
