/*
 * Runs the app end to end inside one Robolectric test. It starts StandInServer as a proxy and
 * prints the Application class, the current product, the user and whether CrashHandler is the
 * default uncaught-exception handler. It then resolves the launcher activity and follows the chain
 * of activities each screen starts. open builds each activity through its lifecycle and prints its
 * visible texts; waitForNextActivity polls the shadow for the next started intent while idling the
 * main looper; leaveGuide moves past the guide pager when nothing follows. After at most four
 * further screens, screenshot draws the last activity into target/screen.png.
 */
package com.sytatia.escode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenix.global.AppProduct;
import com.tellenix.global.CrashHandler;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

import server.StandInServer;

/**
 * Starts the app as Android's launcher does: the manifest's MAIN/LAUNCHER activity, with the
 * Application Robolectric creates from the manifest. Prints what each screen shows and writes
 * target/screen.png of the last one. Run by {@link Launch}; its name keeps it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the requests the opened screens make go through
        // it.
        StandInServer.startAsProxy();
        // The cast holds only when the manifest's Application is EverStarApplication; any other
        // class fails the run here.
        EverStarApplication application = (EverStarApplication) RuntimeEnvironment.getApplication();
        AppProduct product = EverStarApplication.getCurrentProduct();
        UserInfo user = EverStarApplication.getUserInfo();
        System.out.println("application: " + application.getClass().getName());
        System.out.println("product: " + product.getProductCnName() + " (" + product.getProductType() + ")");
        System.out.println("user: " + (user.hasLogin() ? user.getUsername() : "guest"));
        System.out.println("crash handler installed: "
                + (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler));

        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        List<ResolveInfo> found = application.getPackageManager().queryIntentActivities(launcher, 0);
        // Without a launcher activity the run ends here, printing no screen and writing no
        // screenshot.
        if (found.isEmpty()) {
            return;
        }
        // The first match is taken; setClassName fills in the component that open reads back.
        Intent intent = launcher.setClassName(application, found.get(0).activityInfo.name);
        Activity activity = open(intent);
        // Capped at four transitions, so screens that keep starting activities cannot loop without
        // end.
        for (int screens = 0; screens < 4; screens++) {
            // Waits up to 15 seconds of wall-clock time, idling the main looper so delayed posts
            // on the current screen can run.
            Intent next = waitForNextActivity(activity, 15000);
            // The guide is tried only when nothing was started; if leaveGuide returns false, next
            // stays null and the loop ends.
            if (next == null && leaveGuide(activity)) {
                next = waitForNextActivity(activity, 5000);
            }
            if (next == null) {
                break;
            }
            activity = open(next);
        }
        screenshot(activity);
    }

    private Activity open(Intent intent) throws Exception {
        // The component's class name is loaded by reflection; asSubclass throws if that class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 1.5 seconds of idling lets posted and delayed work change the screen before its texts
        // are printed.
        idleFor(1500);
        System.out.println("== " + type.getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    /** On the first run the splash shows the guide pages: swipe to the last one and tap its start button. */
    private boolean leaveGuide(Activity activity) throws InterruptedException {
        // A missing view gives null, which also fails the instanceof check, so a screen without a
        // guide returns false.
        View guide = activity.findViewById(R.id.vp_guide);
        if (!(guide instanceof ViewPager) || guide.getVisibility() != View.VISIBLE) {
            return false;
        }
        ViewPager pager = (ViewPager) guide;
        // Jumps straight to the last page, index count - 1, without the scroll animation.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idleFor(300);
        View start = activity.findViewById(R.id.iv_start_life);
        System.out.println("(guide pages: tapping the start button)");
        // performClick returns false when the view has no click listener, so a button that does
        // nothing counts as no exit.
        return start != null && start.performClick();
    }

    private Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        // The deadline is wall-clock time, and each pass idles about 100 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // getNextStartedActivity removes the intent it returns, so an intent without a
            // component is skipped and not seen again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            idleFor(100);
        }
        return null;
    }

    private void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // do-while idles at least once, even when millis is zero or shorter than one sleep.
        do {
            // A real sleep gives other threads time to post to the main looper before idle runs
            // what is queued.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    private void printTexts(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, ...) is needed because createBitmap rejects a zero width or height, which a
        // decor view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target must exist there;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
