/*
 * Opens Browser2Activity through its start method from a bare activity, then reads what its
 * WebView last loaded through the Robolectric shadow. With a multi-page Browser2DoorBell, the
 * toolbar title and loaded URL follow the current page, and the bottom bar's forward and back
 * buttons move that page. A single-page bell just shows its title and loads its URL.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.Browser2DoorBell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A web page opened from the app: Browser2Activity.start with WebFragment; a courseware's pages
 * are stepped through with the bottom bar's back and forward.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest {

    /**
     * Starting only queues the intent on the launching activity, so the intent is taken back and
     * used to build the browser. Idling then runs the loads posted during setup.
     */
    private static Browser2Activity open(Browser2DoorBell bell) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Browser2Activity.start(from, bell);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Browser2Activity page = Robolectric.buildActivity(Browser2Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Searches depth first from the given root and returns the first WebView found, or null.
     */
    private static WebView webView(View root) {
        if (root instanceof WebView) return (WebView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static String loaded(Browser2Activity page) {
        // Reads the URL the WebView's shadow last recorded as loaded, so no page is actually
        // fetched.
        return shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void coursewarePagesStepBackAndForward() {
        ArrayList<Browser2DoorBell.PageNode> pages = new ArrayList<Browser2DoorBell.PageNode>();
        pages.add(new Browser2DoorBell.PageNode("http://www.studyhub.example/cw/1.html", "第一章 总论"));
        pages.add(new Browser2DoorBell.PageNode("http://www.studyhub.example/cw/2.html", "第二章 诊断"));
        // Index 0 makes the first page the current one.
        Browser2Activity page = open(new Browser2DoorBell(pages, 0));
        assertEquals("第一章 总论", page.mToolbar.getTitle().toString());
        assertEquals("http://www.studyhub.example/cw/1.html", loaded(page));

        page.findViewById(R.id.browser_forward).performClick();
        assertEquals("第二章 诊断", page.mToolbar.getTitle().toString());
        assertEquals("http://www.studyhub.example/cw/2.html", loaded(page));
        // at the last page forward is left to the WebView's own history: the page stays
        page.findViewById(R.id.browser_forward).performClick();
        assertEquals("第二章 诊断", page.mToolbar.getTitle().toString());

        // Back from the second page returns to the first and loads its URL again.
        page.findViewById(R.id.browser_back).performClick();
        assertEquals("第一章 总论", page.mToolbar.getTitle().toString());
        assertEquals("http://www.studyhub.example/cw/1.html", loaded(page));
    }

    @Test
    public void aSinglePageOpensUnderItsTitle() {
        Browser2Activity page = open(new Browser2DoorBell("帮助中心", "http://www.school.example/product/answer_android.html"));
        assertEquals("帮助中心", page.mToolbar.getTitle().toString());
        assertEquals("http://www.school.example/product/answer_android.html", loaded(page));
    }
}
