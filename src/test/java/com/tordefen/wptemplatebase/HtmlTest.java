/*
 * Drives the HTML list and page screens through intents carrying the extras parentName, name and
 * url. StartTest.open brings each activity up, and outcomes are read from started intents, toasts
 * and the WebView's last loaded URL. A URL saved from a page is read back by the list screen's
 * go-URL menu, so the list test expects to start with none saved.
 */
package com.tordefen.wptemplatebase;

import static com.tordefen.wptemplatebase.StartTest.open;
import static com.tordefen.wptemplatebase.StartTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtmlTest {

    /**
     * Builds the intent that opens one page; an extra passed as null reads back as null from
     * getStringExtra.
     */
    static Intent page(String parentName, String name, String url) {
        return new Intent(RuntimeEnvironment.getApplication(), DisplayHtml.class)
                .putExtra("parentName", parentName).putExtra("name", name).putExtra("url", url);
    }

    @Test
    public void listHasARowPerPageAndOpensIt() throws Exception {
        Activity list = open(new Intent(RuntimeEnvironment.getApplication(), DisplayHtmlList.class).putExtra("parentName", "stories"));
        ViewGroup rows = list.findViewById(R.id.panelButtons);
        // One row per page in the stories folder, in order.
        assertEquals("[chapter1, chapter2, chapter3]", texts(rows).toString());
        rows.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("chapter2", intent.getStringExtra("name"));
        // Rows open the page by name only; the url extra is empty.
        assertEquals("", intent.getStringExtra("url"));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_go_url));
        // With nothing saved, the go-URL menu only shows a toast.
        assertEquals(list.getString(R.string.html_nosaved_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageShowsTheAssetSavesItsUrlAndGoesBackToIt() throws Exception {
        Activity activity = open(page("about", "Index", null));
        WebView webView = activity.findViewById(R.id.webView1);
        // With url null, the page loads the asset path built from the extras: parentName about and
        // name Index give store/about/html/Index.htm under android_asset.
        assertEquals("file:///android_asset/store/about/html/Index.htm", shadowOf(webView).getLastLoadedUrl());
        assertEquals("[Index]", texts(activity.findViewById(R.id.panelParent)).toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save_url));
        // Saving confirms with a toast, and the saved address is what the list's go-URL menu uses
        // next.
        assertEquals(activity.getString(R.string.html_save_url_saved), ShadowToast.getTextOfLatestToast());

        Activity list = open(new Intent(activity, DisplayHtmlList.class).putExtra("parentName", "stories"));
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_go_url));
        // The go-URL menu starts a page for the saved address, and that page must load the same
        // asset file.
        Activity saved = open(shadowOf(list).getNextStartedActivity());
        assertEquals("file:///android_asset/store/about/html/Index.htm",
                shadowOf((WebView) saved.findViewById(R.id.webView1)).getLastLoadedUrl());

        ((ViewGroup) activity.findViewById(R.id.panelParent)).getChildAt(0).performClick();
        // Tapping the parent-panel entry closes the page instead of starting another screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageWithoutItsNameSaysSo() throws Exception {
        // A null name with an empty url leaves nothing to load, and the page reports it with a
        // toast.
        open(page("about", null, ""));
        assertEquals("couldn't get parameters", ShadowToast.getTextOfLatestToast());
    }
}
