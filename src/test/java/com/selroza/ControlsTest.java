/*
 * Robolectric tests of the library's custom controls, each built against a plain activity that
 * setUp creates fresh for every test. They drive the controls the way a user would, by clicking,
 * picking a date or sending a touch, and then check the visible result.
 */
package com.selroza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.controls.OnkaDateEditText;
import com.selroza.controls.OnkaExpandableListAdapter;
import com.selroza.controls.OnkaExpandableListAdapter.OnkaExpandableItem;
import com.selroza.controls.OnkaViewPager;
import com.selroza.controls.OnkaWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs can be shown
        // from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void dateFieldTakesThePickedDate() {
        OnkaDateEditText field = new OnkaDateEditText(activity, Robolectric.buildAttributeSet().build());
        assertFalse(field.isFocusable());
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months count from zero, so 0 is January, and 5 January 2020 is expected
        // back as 05/01/2020.
        dialog.updateDate(2020, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work that the button click posted to the main looper run before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05/01/2020", field.getText().toString());
        assertEquals(2020, field.getCalendar().get(java.util.Calendar.YEAR));
    }

    @Test
    public void expandableAdapterShowsGroupsBoldAndTheirChildren() {
        // A root holding one group whose two children carry the texts first and second; the
        // group's own text is set afterwards.
        OnkaExpandableItem root = new OnkaExpandableItem(0,
                new OnkaExpandableItem(0, new OnkaExpandableItem("first"), new OnkaExpandableItem("second")));
        root.Items.get(0).Text = "group";
        OnkaExpandableListAdapter adapter = new OnkaExpandableListAdapter(activity, root);
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        // The group view is expected to be a layout whose first child is a bold TextView.
        TextView group = (TextView) ((ViewGroup) adapter.getGroupView(0, false, null, null)).getChildAt(0);
        assertEquals("group", group.getText().toString());
        assertEquals(Typeface.BOLD, group.getTypeface().getStyle());
        View child = adapter.getChildView(0, 1, true, null, null);
        assertEquals("second", ((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString());
    }

    @Test
    public void viewPagerPagesOnlyWhenEnabled() {
        OnkaViewPager pager = new OnkaViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
        });
        // The same down event is sent before and after paging is turned off, so only the flag
        // changes the answer.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(pager.onTouchEvent(down));
        pager.setPagingEnabled(false);
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
    }

    @Test
    public void webViewTakesSurfaceChildren() {
        OnkaWebView webView = new OnkaWebView(activity);
        // Checks only that a SurfaceView can be added at index 0 and is kept.
        webView.addView(new SurfaceView(activity), 0);
        assertEquals(1, webView.getChildCount());
    }
}
