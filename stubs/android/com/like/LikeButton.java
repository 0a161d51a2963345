/*
 * Stand-in for the LikeButton library, which no registry here serves.
 */
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import likebutton.LikeListener;

/**
 * A like toggle, red when liked and grey when not. A tap flips it and tells the like listener.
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
