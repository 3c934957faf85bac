/*
 * Builds and sends logistics trace queries. createLogisticParams wraps the three codes into a JSON
 * RequestData field and adds the request type and data type fields. fetchLogisticInfo posts those
 * fields as a form, synchronously, through one shared OkHttp client and parses the reply with
 * Gson. processOrderHandle then reverses the traces in place for display. ServiceApi declares the
 * same POST for Retrofit, and the map from createLogisticParams fits its field map.
 */
package com.tellenix.api;

import android.util.Log;

import com.google.gson.Gson;
import com.tellenix.bean.EbusinessOrderHandleBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 物流查询服务（图书订单的快递轨迹）
 */
public class ServiceUrls {
    public static final String TAG = "ServiceUrls";

    /**
     * 物流查询域名
     */
    public static final String serviceHost = "http://logistics.studyhub.example";

    /**
     * 即时查询的请求类型
     */
    private static final String REQUEST_TYPE_TRACES = "1002";
    /**
     * 返回 JSON
     */
    private static final String DATA_TYPE_JSON = "2";
    private static final String LOGISTIC_PATH = "/Ebusiness/EbusinessOrderHandle.aspx";
    /**
     * One client is shared by every call, so connections and threads are pooled rather than
     * created per query.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    public interface ServiceApi {
        @FormUrlEncoded
        @POST(LOGISTIC_PATH)
        Observable<EbusinessOrderHandleBean> getLogisticInfo(@FieldMap HashMap<String, String> params);
    }

    /**
     * 查询参数：RequestData 为 {"OrderCode","ShipperCode","LogisticCode"} 的 JSON
     *
     * @param orderCode    订单号，可为 null
     * @param logisticCode 快递公司编码
     * @param logisticNo   运单号
     */
    public static HashMap<String, String> createLogisticParams(String orderCode, String logisticCode, String logisticNo) {
        // LinkedHashMap keeps the JSON keys in insertion order. For example, (null, "A1", "9")
        // gives {"OrderCode":"","ShipperCode":"A1","LogisticCode":"9"}.
        Map<String, String> requestData = new LinkedHashMap<>();
        requestData.put("OrderCode", orderCode == null ? "" : orderCode);
        requestData.put("ShipperCode", logisticCode);
        requestData.put("LogisticCode", logisticNo);
        HashMap<String, String> params = new HashMap<>();
        params.put("RequestData", new Gson().toJson(requestData));
        params.put("RequestType", REQUEST_TYPE_TRACES);
        params.put("DataType", DATA_TYPE_JSON);
        return params;
    }

    /**
     * 同步查询一个运单的物流轨迹（表单 POST，返回 JSON），查询失败返回 null
     */
    public static EbusinessOrderHandleBean fetchLogisticInfo(String logisticCode, String logisticNo) {
        FormBody.Builder body = new FormBody.Builder();
        // The order code is always null here, so it is sent as an empty OrderCode.
        for (Map.Entry<String, String> entry : createLogisticParams(null, logisticCode, logisticNo).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(serviceHost + LOGISTIC_PATH)
                .post(body.build())
                .build();
        try {
            // execute blocks the calling thread until the reply arrives.
            Response response = httpClient.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                return new Gson().fromJson(response.body().string(), EbusinessOrderHandleBean.class);
            } finally {
                // Closing in finally releases the connection on both the early null return and the
                // parse path.
                response.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "fetchLogisticInfo", e);
            return null;
        }
    }

    /**
     * 服务器按时间先后返回轨迹，界面第一条显示最新的，这里倒过来
     */
    public static void processOrderHandle(EbusinessOrderHandleBean bean) {
        if (bean == null) {
            return;
        }
        List<EbusinessOrderHandleBean.RouteMessage> traces = bean.getTraces();
        if (traces != null) {
            // Reverses the list that the bean itself holds, so calling this twice restores the
            // server order.
            Collections.reverse(traces);
        }
    }
}
