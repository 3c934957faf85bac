/*
 * Polls the price-status URL to confirm that a purchase made the user VIP, under a progress
 * dialog. It then reports the boolean to the subclass through onVipResult. It runs on BaseTask's
 * shared pool when started with startWork.
 */
package com.tellenix.network.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tellenix.api.ApiUrls;
import com.tellenix.util.LogUtil;
import com.tellenix.util.NetUtil;

import org.json.JSONObject;

/**
 * description：调用我们网络上的查询是否VIP的接口查询
 */

public abstract class VipCheckTask extends BaseTask {
    private String userName;
    private Context context;
    private String priceId;
    private ProgressDialog progressDialog;


    public VipCheckTask(Context context, String userName, String priceId) {
        this.userName = userName;
        this.context = context;
        this.priceId = priceId;
    }

    protected Boolean checkVip(String[] params) {
        boolean isVip = false;
        // Up to 12 attempts, with a 10 s sleep after each non-VIP reply, so an unconfirmed order
        // blocks for about two minutes. Any exception, such as a reply without "vip", stops
        // polling and returns false.
        for (int i = 0; i < 12; i++) {
            if (isVip) {
                break;
            }
            try {
                String url = ApiUrls.getPricesOkUrl(priceId, userName);
                String jsonResult = NetUtil.getInstance().loadString(NetUtil.CachePolicy.NetOnly, url);
                if (!TextUtils.isEmpty(jsonResult)) {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    isVip = jsonObject.getBoolean("vip");
                }

                if (!isVip) {
                    SystemClock.sleep(10000);
                }
            } catch (Exception e) {
                LogUtil.e(getClass(), e);
                break;
            }
        }
        return isVip;
    }

    protected void onCheckResult(Boolean isVip) {
        super.onPostExecute(isVip);
        progressDialog.dismiss();
        onVipResult(isVip == null ? false : isVip);
    }


    protected abstract void onVipResult(boolean isVip);

    @Override
    protected Object doInBackground(Object[] objects) {
        return checkVip(null);
    }

    @Override
    protected void onPostExecute(Object isVip) {
        onCheckResult((Boolean) isVip);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable, so the user cannot dismiss it while polling runs.
        progressDialog = ProgressDialog.show(context, null, "请稍候，正在确认订单...", true, false);
    }

}
