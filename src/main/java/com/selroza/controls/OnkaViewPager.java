/*
 * A ViewPager whose swiping can be switched off: while paging is disabled, both touch methods
 * return false, so the pager neither consumes nor intercepts touches and leaves them to child
 * views.
 */
package com.selroza.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OnkaViewPager extends ViewPager {
        private boolean enabled;

        public OnkaViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Paging is on from construction until setPagingEnabled(false) is called.
            this.enabled = true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!enabled) {
                return false;
            }

            return super.onTouchEvent(event);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!enabled) {
                return false;
            }

            return super.onInterceptTouchEvent(event);
        }

        public void setPagingEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isPagingEnabled()
        {
            return enabled;
        }
    }
