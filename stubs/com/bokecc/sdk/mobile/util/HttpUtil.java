/*
 * Stand-in for the CC video SDK's com.bokecc.sdk.mobile.util.HttpUtil: real HTTP GETs to CC's
 * API. getResult signs the query the way CC's API expects (parameters sorted by name, then
 * "&time=<seconds>&hash=md5(query&time=<seconds>&salt=<apiKey>)").
 */
package com.bokecc.sdk.mobile.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static final String SERVER_TIME_URL = "http://p.bokecc.com/api/system/localtime?format=json";
    private static final int TIMEOUT = 5000;

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    public enum HttpLogLevel {
        GENERAL, DETAIL, CLOSE
    }

    /** CC's server time in milliseconds ({"system":{"time":..}}), or 0 when it can't be had. */
    public static long getServerTime() {
        String body = get(SERVER_TIME_URL);
        if (body == null) {
            return 0L;
        }
        try {
            return new JSONObject(body).getJSONObject("system").getLong("time");
        } catch (JSONException e) {
            Log.e(TAG, "server time: " + e.getMessage());
            return 0L;
        }
    }

    /** GETs url with the signed query built from params; the body, or null on failure. */
    public static String getResult(String url, Map<String, String> params, String apiKey, long time) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(entry.getKey().trim()).append('=')
                        .append(URLEncoder.encode(entry.getValue().trim(), "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
        long seconds = time / 1000L;
        String hash = md5(query + "&time=" + seconds + "&salt=" + apiKey);
        return get(url + "?" + query + "&time=" + seconds + "&hash=" + hash);
    }

    private static String get(String url) {
        if (LOG_LEVEL == HttpLogLevel.DETAIL) {
            Log.i(TAG, "GET " + url);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int code = connection.getResponseCode();
            if (LOG_LEVEL != HttpLogLevel.CLOSE) {
                Log.i(TAG, "status " + code);
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            String body = out.toString("UTF-8");
            if (LOG_LEVEL == HttpLogLevel.DETAIL) {
                Log.i(TAG, "result " + body);
            }
            return body;
        } catch (IOException e) {
            Log.e(TAG, url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
