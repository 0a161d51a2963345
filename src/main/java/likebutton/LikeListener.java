package likebutton;

import com.like.LikeButton;

/**
 * Told when a like button is tapped into the liked or the not liked state.
 */
public interface LikeListener {

    /**
     * Passed the button that was tapped.
     */
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
