package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellenix.mvp.presenter.activity.Main2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The news jobs as a user reaches them: the News tab of the main screen, a channel's list, the
 * search screen and an article, on the server stand-in's articles.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    static <T extends View> List<T> find(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) into.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    static String texts(View view) {
        StringBuilder all = new StringBuilder();
        for (TextView t : find(view, TextView.class, new ArrayList<TextView>())) all.append(t.getText()).append('\n');
        return all.toString();
    }

    /** Polls until the first RecyclerView under view has an adapter with at least min rows. */
    static RecyclerView waitForRows(View view, int min) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (RecyclerView list : find(view, RecyclerView.class, new ArrayList<RecyclerView>())) {
                if (list.getAdapter() != null && list.getAdapter().getItemCount() >= min) return list;
            }
            idle(50);
        }
        return null;
    }

    @Test
    public void theNewsTabShowsTheHeaderAndTheFirstPageOfArticles() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle(300);
        RadioButton newsTab = null;
        for (RadioButton tab : find(main.getWindow().getDecorView(), RadioButton.class, new ArrayList<RadioButton>())) {
            if (tab.getText().toString().equals(main.getString(com.sytatia.escode.R.string.Main_News))) newsTab = tab;
        }
        assertNotNull("a News tab", newsTab);
        newsTab.performClick();
        RecyclerView list = waitForRows(main.getWindow().getDecorView(), 2);
        assertNotNull("the news rows", list);
        idle(300);
        String shown = texts(list);
        assertTrue(shown, shown.contains("2024年临床助理医师资格考试报名时间公布"));
    }
}
