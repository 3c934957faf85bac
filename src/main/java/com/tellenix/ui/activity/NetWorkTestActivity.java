/*
 * Runs a network check from one screen: pressing the start button resets the result text and hands
 * two tasks to ThreadUtil.runInNewThread. One task fetches the device's public IP and city. The
 * other asks the video SDK's HttpUtil for the server time, requests play info for a fixed video
 * signed with that time and the account key, and then pings the host of the first playable copy.
 * Both tasks change tvResult only through ThreadUtil.postToMainThread, appending one line per
 * step. The request parameters come from buildRequestParams, which reads the device model, OS
 * level, screen size and serial number.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.tellenix.bean.IpBean;
import com.tellenix.bean.NetWorkTestBean;
import com.tellenix.ui.activity.base.UsageTrackingActivity;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.NetUtil;
import com.tellenix.util.ThreadUtil;
import com.sytatia.escode.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 网络状况测试
 */
public class NetWorkTestActivity extends UsageTrackingActivity {

    /**
     * Log tag shared by PingTask and IpLookupTask for their debug output.
     */
    private static String logTag = "NetworkTestActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_star_test)
    Button   btnStarTest;
    @BindView(R.id.tv_result)
    TextView tvResult;

    // 点播帐户信息
    private String userId  = "YOUR_BOKECC_USER_ID";
    /**
     * Passed to HttpUtil.getResult together with the server time when the play-info request is
     * sent.
     */
    private String apiKey  = "YOUR_BOKECC_API_KEY";

    /**
     * Video whose play info is requested; the ping target is taken from that response.
     */
    private String videoId = "533BEC00907F2D6F9C33DC5901307461";


    /**
     * Returns the device serial, or an empty string when it cannot be read, so the "sn" request
     * parameter is never null on the reflection path.
     */
    private String getSerialNumber() {
        String serial = "";
        // API level 9 and above expose Build.SERIAL directly; older levels fall through to
        // reflection.
        if (Build.VERSION.SDK_INT > 8) {
            serial = Build.SERIAL;
        } else {
            // 旧系统上通过反射读取序列号
            try {
                Class<?> c = Class.forName("android.os.Build");
                Method get = c.getDeclaredMethod("getString", Class.forName("java.lang.String"));
                if (!get.isAccessible()) {
                    get.setAccessible(true);
                }
                // Any of the four reflection exceptions below is logged and leaves serial as the
                // empty string set above.
                serial = (String) get.invoke(new Build(), "ro.serialno");
            } catch (IllegalAccessException e) {
                Log.e("SerialNumber Error", e.getMessage());
            } catch (InvocationTargetException e) {
                Log.e("SerialNumber Error", e.getMessage());
            } catch (NoSuchMethodException e) {
                Log.e("SerialNumber Error", e.getMessage());
            } catch (ClassNotFoundException e) {
                Log.e("SerialNumber Error", e.getMessage());
            }
        }
        return serial;
    }

    /**
     * Builds a new map on each call holding the query fields of the play-info request: fixed
     * version, video and user ids, device, OS level, screen size, serial and HLS flag.
     */
    public Map<String, String> buildRequestParams(String vid, String uid, Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "20140214");
        params.put("videoid", vid);
        params.put("userid", uid);

        // set parameters
        String systemModel = android.os.Build.MODEL;
        String device = systemModel;
        // Model names are cut at the first "+", so a model "AB+1" is sent as "AB"; a model without
        // "+" is sent unchanged.
        if (systemModel.contains("+")) {
            int index = systemModel.indexOf("+");
            device = (String) systemModel.subSequence(0, index);
        }
        params.put("dt", device);
        params.put("osversion", android.os.Build.VERSION.SDK_INT + "");

        // set the screen width and height
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width and height are the default display's current pixel size, so they swap when the
        // screen is rotated.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        params.put("sw", "" + screenWidth);
        params.put("sh", "" + screenHeight);
        params.put("sn", getSerialNumber());

        // support m3u8 parameter if system version is 3.0 or higher
        if (android.os.Build.VERSION.SDK_INT > 10) {
            params.put("hlssupport", "1");
        } else {
            params.put("hlssupport", "0");
        }
        return params;
    }

    @OnClick({R.id.btn_star_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_star_test:
                // setText replaces any earlier output, so each run starts from a fresh log before
                // the tasks begin appending.
                tvResult.setText("开始网络测试....");
                // Neither task waits for the other, and each appends its own lines to tvResult.
                ThreadUtil.runInNewThread(new IpLookupTask());
                ThreadUtil.runInNewThread(new PingTask());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_test);
        ButterKnife.bind(this);
    }

    /**
     * Runs on a worker thread and stops at the first failed step, appending one message for that
     * step.
     */
    private class PingTask implements Runnable {

        @Override
        public void run() {
            try {
                long time = HttpUtil.getServerTime();
                // A time of 0 is treated as failure, and no play-info request is made without a
                // valid time to sign with.
                if (time == 0L) {
                    ThreadUtil.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            tvResult.append("\n获取服务器时间失败..");
                        }
                    });
                } else {
                    // The request is blocking; a null result is treated as a network error.
                    String result = HttpUtil.getResult("https://p.bokecc.com/servlet/app/playinfo", buildRequestParams(videoId, userId, NetWorkTestActivity.this), apiKey, time);
                    if (result == null) {
                        ThreadUtil.postToMainThread(new Runnable() {
                            @Override
                            public void run() {
                                tvResult.append("\n网络错误");
                            }
                        });
                    } else {

                        final NetWorkTestBean bean = NetWorkTestBean.objectFromData(result);
                        // A response object that is missing, or one whose result is 0, counts as a
                        // failed lookup and stops here.
                        if (bean.getResponse() == null) {

                            ThreadUtil.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvResult.append("\nresponse error");
                                }
                            });

                        } else if (bean.getResponse().getResult() == 0) {

                            ThreadUtil.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvResult.append("\n解析无效");
                                }
                            });
                        } else if (!CollectionUtil.isEmpty(bean.getResponse().getQualities()) && !CollectionUtil.isEmpty(bean.getResponse().getQualities().get(0).getCopies())) {

                            // The condition above guarantees at least one quality and one copy, so
                            // index 0 is safe; the scheme is stripped so host parsing starts at
                            // the host name.
                            String playUrl = bean.getResponse().getQualities().get(0).getCopies().get(0).getPlayurl().replaceFirst("^https?://", "");
                            int dotIndex = playUrl.indexOf('.');
                            int slashIndex = playUrl.indexOf('/');
                            // For "a.b.c/v.mp4", host1 becomes "a" (text up to the first dot,
                            // shown to the user) and host becomes "a.b.c" (text up to the first
                            // slash, used for ping).
                            final String host1 = dotIndex < 0 ? playUrl : playUrl.substring(0, dotIndex);
                            final String host = slashIndex < 0 ? playUrl : playUrl.substring(0, slashIndex);
                            Log.d(logTag, "在文字中显示的" + host1);
                            Log.d(logTag, "在ping中的显示" + host);

                            ThreadUtil.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvResult.append("\n视频信息" + bean.getResponse().getVideo().getTitle());
                                    tvResult.append("\n正在检查与服务器 " + host1 + " 的网络状况..");
                                }
                            });

                            // "-c 5" limits ping to five requests, so the process exits and the
                            // read loop below ends.
                            String command = "ping -c 5  " + host;
                            Log.d(logTag, command);


                            Runtime runtime = Runtime.getRuntime();
                            try {
                                // Runtime.exec(String) splits the command on whitespace, so the
                                // doubled space does not produce an empty argument.
                                Process process = runtime.exec(command);
                                BufferedReader bf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                String line;
                                // readLine blocks on the ping output and returns null once the
                                // process closes its stdout.
                                while ((line = bf.readLine()) != null) {
                                    // Copied into a final local so the anonymous Runnable can
                                    // capture the current line.
                                    final String finalLine = line;
                                    ThreadUtil.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvResult.append("\n" + finalLine);
                                            Log.d(logTag, finalLine);
                                        }
                                    });
                                }
                            } catch (IOException e) {
                                Log.d(logTag, "出错了");
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when the response has no qualities or the first quality has
                            // no copies.
                            ThreadUtil.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvResult.append("\n视频列表为空");
                                }
                            });
                        }
                    }
                }

            } catch (JSONException e) {
                // Parse errors from NetWorkTestBean.objectFromData end the task without a message
                // in the result view.
                e.printStackTrace();
            }

        }
    }


    /**
     * Looks up the public IP and city through NetUtil with NetOnly, so no cached answer is used.
     */
    private class IpLookupTask implements Runnable {

        @Override
        public void run() {

            // 根据IP地址查找城市
            NetUtil.getInstance().load(NetUtil.CachePolicy.NetOnly, "http://pv.sohu.com/cityjson?ie=utf-8", new NetUtil.StringCallback() {

                @Override
                public void onSuccess(String data) {
                    // 去掉 JS 变量赋值的外壳，只保留 JSON
                    String json = data.replace("var returnCitySN = ", "");
                    // The reply is JavaScript of the form "var returnCitySN = {...};". After the
                    // prefix is removed, every semicolon is dropped so only the JSON object
                    // remains for IpBean.
                    json = json.replace(";", "");
                    final IpBean ipBean = IpBean.objectFromData(json);
                    ThreadUtil.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Appends the IP and city name on one line, separated by two spaces.
                            tvResult.append("\n" + ipBean.getCip() + "  " + ipBean.getCname());
                        }
                    });
                    Log.d(logTag, ipBean.toString());

                }

                @Override
                public void onFailure(int errCode) {

                }
            });

        }
    }


}
