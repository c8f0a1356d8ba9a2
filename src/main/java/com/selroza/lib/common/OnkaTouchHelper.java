/*
 * Turns one touch gesture into a swipe direction. ACTION_DOWN stores the start point, and
 * ACTION_UP measures the travel from it and passes one of the EnumSwipeResult codes to
 * SwipeResult, whose branches are empty here. The down event must come first, since the up handler
 * reads the stored start point.
 */
package com.selroza.lib.common;

import android.view.MotionEvent;

public class OnkaTouchHelper {


    /**
     * Returns true for a down event and for a horizontal swipe; vertical swipes, short moves and
     * other actions return false.
     */
    public boolean MyTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                handled = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // Computed as start minus end, so negative means the finger moved right or down;
                // down at x 100 and up at x 160 give -60, a left-to-right swipe.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // Horizontal is tested first, so a diagonal move past 20 pixels on both axes
                // counts as horizontal; exactly 20 is not a swipe.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        SwipeResult(EnumSwipeResult.LeftToRightSwipe);

                    } else if (deltaX > 0) {
                        SwipeResult(EnumSwipeResult.RightToLeftSwipe);
                    }
                    handled = true;
                } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        SwipeResult(EnumSwipeResult.TopToBottomSwipe);
                    } else if (deltaY > 0) {
                        SwipeResult(EnumSwipeResult.BottomToTopSwipe);
                    }
                }
            }
        }
        return handled;
    }

    @SuppressWarnings("all")
    public void SwipeResult(Integer _result) {
        // Compares Integer references with ==, which matches because MyTouchEvent passes these
        // same constant objects.
        if (_result == EnumSwipeResult.LeftToRightSwipe) {//<<
        } else if (_result == EnumSwipeResult.RightToLeftSwipe) {//>>
        } else if (_result == EnumSwipeResult.TopToBottomSwipe) {//^^^
        } else if (_result == EnumSwipeResult.BottomToTopSwipe) {
        }
    }

    /****************** Start Swipe *****************/
    static final int MIN_DISTANCE = 20;
    private float downX, downY, upX, upY;

    public static final class EnumSwipeResult {
        public final static Integer RightToLeftSwipe = 1;
        public final static Integer LeftToRightSwipe = 2;
        public final static Integer TopToBottomSwipe = 3;
        public final static Integer BottomToTopSwipe = 4;
    }

    /******************
     * End Swipe
     *****************/


}
