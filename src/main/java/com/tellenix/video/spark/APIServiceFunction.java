package com.tellenix.video.spark;

import com.tellenix.video.util.BokeccConstants;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Addresses of CC's Spark video API. Queries are signed the way Spark asks (THQS): the
 * parameters sorted by name, then {@code time} (seconds) and {@code hash}, the upper-case MD5 of
 * the sorted query plus {@code &time=…&salt=<API key>}.
 */
public class APIServiceFunction {

    /**
     * 获取视频信息（封面、时长、各清晰度文件大小）
     */
    public static String getQueryVideoInfoUrl(String videoId) {
        // TreeMap sorts by name, so the query reads format=json&userid=…&videoid=…, the order the
        // hash expects.
        Map<String, String> params = new TreeMap<>();
        params.put("userid", BokeccConstants.USERID);
        params.put("videoid", videoId);
        params.put("format", "json");
        // Seconds, not milliseconds.
        return BokeccConstants.api_video + "?" + thqs(params, System.currentTimeMillis() / 1000);
    }

    private static String thqs(Map<String, String> sortedParams, long time) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Values go in as they are; the hash is computed over exactly this text.
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // The salt only enters the hash. The query sent carries the hash instead of the key.
        String hash = md5(query + "&time=" + time + "&salt=" + BokeccConstants.API_KEY);
        return query + "&time=" + time + "&hash=" + hash;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns a negative byte into 0..255, so -1 becomes "FF". Sixteen bytes
                // give 32 upper-case hex digits.
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are present on every Java platform, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
