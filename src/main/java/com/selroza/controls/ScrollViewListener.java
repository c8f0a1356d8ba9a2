/*
 * Callback with the scrolled view and its new and old offsets.
 */
package com.selroza.controls;

public interface ScrollViewListener {
    void onScrollChanged(OnkaScrollView scrollView, int x, int y, int oldx, int oldy);
}
