package com.tellenix.ui.activity;

import static com.tellenix.ui.fragment.MineJobsTest.contains;
import static com.tellenix.ui.fragment.MineJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.ui.fragment.MineJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Switching the exam subject: the subject list from the stand-in, grouped, the chosen one marked. */
@RunWith(RobolectricTestRunner.class)
public class ProductSelectJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void subjectsAreListedGroupedWithTheChosenOneMarked() throws Exception {
        MineJobsTest.enableClicks();
        StandInServer.reset();
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        if (com.tellenix.global.UserInfo.getInstance().hasLogin()) com.tellenix.global.UserInfo.getInstance().logout(0);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ProductSelectActivity.start(main, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductSelectActivity.class.getName(), next.getComponent().getClassName());
        ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class, next).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) idle(100);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        idle(100);
        View shown = select.getWindow().getDecorView();
        assertTrue(contains(shown, "热门科目"));
        assertTrue(contains(shown, "医师类"));

        // the subject currently chosen is marked
        assertTrue(findText(shown, AppProductManager.getCurrentProduct().getProductCnName()).isSelected());
    }
}
