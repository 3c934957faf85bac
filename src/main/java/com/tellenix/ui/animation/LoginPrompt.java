/*
 * Gates actions behind the login state held in the application's user info: logged-in users get
 * the action run directly, and everyone else gets a long Snackbar whose action opens the login
 * screen.
 */
package com.tellenix.ui.animation;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.tellenix.global.EverStarApplication;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.util.tools.ActivityUtils;
import com.sytatia.escode.R;

public class LoginPrompt {

    public static void showLoginSnackbar(final View view, final Activity activity) {

        Snackbar
                .make(view, R.string.guest_look_note, Snackbar.LENGTH_LONG)
                .setAction("登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity captured here, not the Snackbar's view, is used to start
                        // the login screen.
                        ActivityUtils.startActivity(activity, Login2Activity.class);
                    }
                })
                .show();
    }

    /**
     * 登录成功则执行
     *
     * @param v        Snackbar的载体
     * @param activity 跳转登陆使用的Activity
     * @param runnable 运行的函数
     */
    public static void runIfLoggedIn(View v, Activity activity, Runnable runnable) {
        // The runnable runs at once on the caller's thread and is not kept for after login.
        if (EverStarApplication.userInfo.hasLogin()) {
            runnable.run();
        } else {
            showLoginSnackbar(v, activity);
        }
    }
}
