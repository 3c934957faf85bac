/*
 * Drives WXEntryActivity as WeChat would, by starting it with the extras WeChat puts in its
 * request intent, and checks what the screen does for two command types. Type 3 must start
 * SplashActivity and finish the entry screen. Type 4, carrying an app-extend object, must only
 * toast that object's extra info.
 */
package com.tellenix.mediastinus.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellenix.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat calling back into the app through its entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryJobsTest {

    /**
     * Builds the activity with the request as its start intent and runs setup (create, start,
     * resume), so the request has been handled before the test inspects the result.
     */
    private static WXEntryActivity fromWechat(Intent request) {
        return Robolectric.buildActivity(WXEntryActivity.class, request).setup().get();
    }

    @Test
    public void wechatAskingForAMessageOpensTheAppsLauncher() {
        WXEntryActivity entry = fromWechat(new Intent().putExtra("_wxapi_command_type", 3));
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertNotNull("the launcher", started);
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Finishing means the entry screen does not stay behind the launcher it opened.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void wechatShowingTheAppsMessageToastsItsExtraInfoAndOpensNothing() {
        WXEntryActivity entry = fromWechat(new Intent().putExtra("_wxapi_command_type", 4)
                .putExtra("_wxobject_identifier_", "com.tencent.mm.sdk.openapi.WXAppExtendObject")
                .putExtra("_wxappextendobject_extInfo", "topic:1024"));
        assertEquals("topic:1024", ShadowToast.getTextOfLatestToast());
        // A null here means the entry screen started no activity at all.
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
