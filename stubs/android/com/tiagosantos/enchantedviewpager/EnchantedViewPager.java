/*
 * Stand-in for the EnchantedViewPager library, which no registry here serves.
 */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose side pages are drawn smaller and fainter than the current one. Pages are found
 * by the tag "ENCHANTED_VIEWPAGER_POSITION" + position.
 */
public class EnchantedViewPager extends ViewPager {

    private static final String TAG_PREFIX = "ENCHANTED_VIEWPAGER_POSITION";

    private boolean scaling;
    private boolean fading;

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                enchant(position + offset);
            }
        });
    }

    /** Turns on scaling of the pages beside the current one. */
    public void useScale() {
        scaling = true;
    }

    /** Turns on fading of the pages beside the current one. */
    public void useAlpha() {
        fading = true;
    }

    /** Scales and fades each tagged page by its distance, at most one page, from the scroll position. */
    private void enchant(float scrollPosition) {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            Object tag = page.getTag();
            if (tag instanceof String && ((String) tag).startsWith(TAG_PREFIX)) {
                int position = Integer.parseInt(((String) tag).substring(TAG_PREFIX.length()));
                float distance = Math.min(1f, Math.abs(position - scrollPosition));
                if (scaling) {
                    page.setScaleX(1f - .1f * distance);
                    page.setScaleY(1f - .1f * distance);
                }
                if (fading) {
                    page.setAlpha(1f - .5f * distance);
                }
            }
        }
    }
}
