package com.tellenix.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sytatia.escode.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The network check: the button starts the IP lookup and the video-service probe, and the log shows
 * what each found (through the server stand-in, which answers the IP lookup, the CC time service and,
 * over https, the play-info lookup: CC knows no such video for the screen's placeholder account).
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkTestActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.startAsProxy();
    }

    @Test
    public void startShowsTheCallersIpAndTheVideoServiceAnswer() throws Exception {
        NetWorkTestActivity activity = Robolectric.buildActivity(NetWorkTestActivity.class).setup().get();
        TextView result = activity.findViewById(R.id.tv_result);
        activity.findViewById(R.id.btn_star_test).performClick();
        // The lookups answer on other threads, and their results reach the log only when the main
        // looper is idled. So this polls up to 200 times, 50 ms apart, about 10 s in all.
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            String text = result.getText().toString();
            // Stop as soon as both answers are in: the caller's IP, and the play-info lookup
            // reporting that no such video exists.
            if (text.contains("127.0.0.1") && text.contains("解析无效")) break;
        }
        // The assertions run even if the loop timed out, so a failure message carries the whole
        // log text.
        String text = result.getText().toString();
        assertTrue(text, text.startsWith("开始网络测试...."));
        assertTrue(text, text.contains("127.0.0.1  本机地址"));
        assertTrue(text, text.contains("\n解析无效"));
    }
}
