package com.selroza.lib.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class ControlHelper {

	  /**
	   * Builds the tag FragmentPagerAdapter gives its fragments, for example viewId 5 and position 2
	   * give "android:switcher:5:2"; viewId is the pager's view id.
	   */
	  public static String getFragmentPagerAdapterTag(int viewId, long position){
		  return "android:switcher:" + viewId + ":" + position;
	  }
	    /**
	     * VISIBLE becomes GONE, which frees the layout space; INVISIBLE and GONE both become
	     * VISIBLE.
	     */
	    public static void ToggleView(View viewById){
	        if(viewById.getVisibility() == View.VISIBLE)viewById.setVisibility(View.GONE);
	        else viewById.setVisibility(View.VISIBLE);
	    }
	    public static void CopyToClipboard(Activity activity, String label, String str){
	            ClipboardManager clipboard = (ClipboardManager)
	                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
	            ClipData clip = ClipData.newPlainText(label, str);
	            clipboard.setPrimaryClip(clip);

	    }
}
