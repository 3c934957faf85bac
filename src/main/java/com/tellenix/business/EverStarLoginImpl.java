/*
 * Supplies the community SDK with the app's logged-in user. login either reports the current user
 * to the listener or opens the login screen.
 */
package com.tellenix.business;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;
import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.Login2Activity;

/**
 * 提供评论登录的具体实现
 */
@Keep
public class EverStarLoginImpl implements Loginable{

    @Override
    public void login(Context context, LoginListener listener) {
        UserInfo userInfo = EverStarApplication.userInfo;
        // Only a logged-in user with a username is reported, with status 200. The CommUser is
        // keyed by username and named by phone number; it is male when code is 0 and female
        // otherwise, with level 1 and score 0.
        if (userInfo != null && userInfo.hasLogin() && userInfo.username != null) {
            CommUser commUser = new CommUser(userInfo.username);
            commUser.name = userInfo.getPhoneNum();
            commUser.gender = (userInfo.getCode() == 0) ? CommUser.Gender.MALE : CommUser.Gender.FEMALE;
            commUser.level = 1;
            commUser.score = 0;
            listener.onComplete(200, commUser);
        } else {
            // Without a usable login the listener is not called here; the login activity is
            // started instead.
            context.startActivity(new Intent(context,Login2Activity.class));
        }
    }

    @Override
    public void logout(Context context, LoginListener listener) {
    }
}
