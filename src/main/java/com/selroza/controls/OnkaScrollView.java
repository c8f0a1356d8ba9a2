/*
 * ScrollView that passes each change of scroll position, with the new and old offsets, to at most
 * one listener after its own handling.
 */
package com.selroza.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that passes every scroll change on to its ScrollViewListener.
 */
public class OnkaScrollView extends ScrollView {
    /**
     * Null until set; while it is null, scrolling notifies no one.
     */
    private ScrollViewListener scrollViewListener = null;

    public OnkaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The base call runs first, so the listener sees the view after it has updated.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
