/*
 * Shows a static about page: the version name, the current product's Chinese name, and the service
 * phone and QQ, each filled into its TextView once in onCreate.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.AppUtils;
import com.sytatia.escode.R;

/**
 * 关于：应用版本、当前考试科目和客服联系方式
 */
public class AboutActivity extends UsageTrackingActivity {

    /**
     * A plain start with no extras, because the page needs nothing from its caller.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_about);
        // The toolbar's navigation button closes the page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, AppUtils.getVersionName()));
        ((TextView) findViewById(R.id.tv_product)).setText(AppProductManager.getCurrentProduct().getProductCnName());
        // Phone and QQ come from the UserInfo singleton and are inserted into format strings, like
        // the version name.
        UserInfo userInfo = UserInfo.getInstance();
        ((TextView) findViewById(R.id.tv_service_phone)).setText(getString(R.string.about_service_phone, userInfo.getServicePhoneNum()));
        ((TextView) findViewById(R.id.tv_service_qq)).setText(getString(R.string.about_service_qq, userInfo.getServiceQQ()));
    }
}
