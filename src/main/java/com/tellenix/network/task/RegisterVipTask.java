/*
 * Sends a VIP registration command over a raw TCP socket, reads one reply and maps the reply
 * keyword to toasts and user-state updates. The command is built from the current user's name,
 * password and device id plus the charge code. runInBackground stores the parsed reply in the
 * result field, and onPostExecute reads that field rather than its parameter.
 */
package com.tellenix.network.task;

import android.app.Activity;
import android.content.Context;

import com.tellenix.global.EverStarApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RegisterVipTask extends LoadingTask {
    private Socket socket;
    String result;
    String chargeCode;

    public RegisterVipTask(Context context, CharSequence message, String chargeCode) {
        super(context, message);
        this.chargeCode = chargeCode;
    }

    @Override
    protected Object runInBackground() {
        socket = new Socket();
        try {
            // The connect times out after 3000 ms. Any IOException returns null and leaves result
            // null, so onPostExecute shows nothing.
            socket.connect(new InetSocketAddress("203.0.113.10", EverStarApplication.appProduct.getProductServerPort()), 3000);// 连接到服务器
            if (socket.isConnected()) {
                byte[] buf = new byte[1100];
                PrintWriter out = new PrintWriter(socket.getOutputStream());
                InputStream in = socket.getInputStream();
                UserInfo userInfo = UserInfo.getInstance();
                String registerCommond = "#E@V#E@R#S@T#A@RCHARGEFORVIP#" +
                        userInfo.username + "#" + userInfo.getPassword() + "#" + userInfo.getTmDevice() + "#" + chargeCode;
                out.write(registerCommond);
                out.flush();
                // One read call fills at most 1100 bytes of the reply; bytes past what arrived
                // stay zero.
                in.read(buf);
                socket.close();
                String str = new String(buf);
                int index = 0;
                // Scans for the first "@@" pair; the reply keyword is everything before it, and
                // the scan stops at index 1099 if no pair appears. For example, "RIGHTRESULT@@"
                // stops at index 11, giving "RIGHTRESULT".
                while (buf[index] != '@' || buf[index + 1] != '@') {
                    index++;
                    if (index >= 1099)
                        break;
                }
                result = str.substring(0, index);

                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        if (result != null && !result.isEmpty()) {
            // Only RIGHTRESULT changes state: the VIP level is set to "9", both notify methods are
            // called and an Activity host is finished.
            if (result.compareTo("RIGHTRESULT") == 0) {
                ToastUtil.show("注册成功", 0);
                UserInfo.getInstance().setVIPLevel("9");
                UserInfo.getInstance().updateUserInfoAndNotify();

                UserInfo.getInstance().setBecomeTopicVipAndNotify();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }

            } else if (result.compareTo("INVALIDUSER") == 0) {
                ToastUtil.show("用户名无效", 0);
            } else if (result.compareTo("BEENVIPUSER") == 0) {
                ToastUtil.show("你已经是VIP了", 0);
            } else if (result.compareTo("INVALIDCHARGEID") == 0) {
                ToastUtil.show("注册码无效", 0);
            } else if (result.compareTo("THIRTYCARD") == 0) {
                ToastUtil.show("注册失败", 0);

            } else if (result.compareTo("BEENTHIRTYCARD") == 0) {
                ToastUtil.show("注册失败", 0);
            }

        }
    }


}
