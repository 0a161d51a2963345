/*
 * Stand-in for the like button library's LikeButton, which no registry here serves: a plain view
 * that shows its state in two colours (red liked, grey not liked).
 */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import likebutton.LikeListener;

/**
 * A heart-like toggle: a tap flips it and tells the like listener.
 */
public class LikeButton extends View {

    private boolean liked;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLiked(false);
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setBackgroundColor(liked ? Color.rgb(229, 57, 53) : Color.rgb(189, 189, 189));
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(final LikeListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLiked(!liked);
                if (liked) {
                    listener.liked(LikeButton.this);
                } else {
                    listener.unLiked(LikeButton.this);
                }
            }
        });
    }
}
