/*
 * A WebView that, before adding any SurfaceView child, sets it not to be placed on top of the
 * window; other children are added unchanged.
 */
package com.selroza.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

public class OnkaWebView extends WebView{
    public OnkaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public OnkaWebView(Context context) {
        super(context);
    }

    public OnkaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void addView(View child, int index) {
        try {

            if(child instanceof SurfaceView) {
                ((SurfaceView) child).setZOrderOnTop(false);
            }
        }catch (Exception ex)
        {
            // A failure while adjusting the surface is only printed, and the child is still added.
            ex.printStackTrace();
        }
        super.addView(child, index);
    }
}
