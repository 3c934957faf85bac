/*
 * Parses the play-info reply by hand with org.json and keeps only the result code, the title and
 * the play URLs of each quality. objectFromData reads the response object, ResponseBean.fromJson
 * walks video and qualities, and each quality collects its copies in order. Missing objects or
 * arrays are skipped and leave null or empty lists. A non-object element inside an array throws
 * JSONException to the caller.
 */
package com.tellenix.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * CC 点播播放信息（p.bokecc.com/servlet/app/playinfo）中网络测试用到的部分：
 * 结果码、视频标题和各清晰度的播放地址。
 */
public class NetWorkTestBean extends God {

    private ResponseBean response;

    public static NetWorkTestBean objectFromData(String str) throws JSONException {
        NetWorkTestBean bean = new NetWorkTestBean();
        // A missing or non-object response leaves getResponse null; text that is not a JSON object
        // throws from the constructor.
        JSONObject response = new JSONObject(str).optJSONObject("response");
        if (response != null) {
            bean.response = ResponseBean.fromJson(response);
        }
        return bean;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean extends God {
        private int result;
        private VideoBean video;
        /**
         * Starts empty instead of null, so callers can loop over it even when the reply has no
         * qualities.
         */
        private List<QualitiesBean> qualities = new ArrayList<>();

        static ResponseBean fromJson(JSONObject json) throws JSONException {
            ResponseBean bean = new ResponseBean();
            // optInt yields 0 when result is absent or cannot be read as a number.
            bean.result = json.optInt("result");
            JSONObject video = json.optJSONObject("video");
            if (video != null) {
                bean.video = new VideoBean();
                // optString never leaves the title null, even when the key is missing.
                bean.video.title = video.optString("title");
            }
            JSONArray qualities = json.optJSONArray("qualities");
            if (qualities != null) {
                for (int i = 0; i < qualities.length(); i++) {
                    QualitiesBean quality = new QualitiesBean();
                    // getJSONObject throws if the element is not an object. A quality with no
                    // copies array is still added, with an empty list.
                    JSONArray copies = qualities.getJSONObject(i).optJSONArray("copies");
                    if (copies != null) {
                        for (int j = 0; j < copies.length(); j++) {
                            CopiesBean copy = new CopiesBean();
                            copy.playurl = copies.getJSONObject(j).optString("playurl");
                            quality.copies.add(copy);
                        }
                    }
                    // Qualities are added in reply order, so index i here matches position i in
                    // the JSON array.
                    bean.qualities.add(quality);
                }
            }
            return bean;
        }

        public int getResult() {
            return result;
        }

        public VideoBean getVideo() {
            return video;
        }

        public List<QualitiesBean> getQualities() {
            return qualities;
        }
    }

    public static class VideoBean extends God {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class QualitiesBean extends God {
        private List<CopiesBean> copies = new ArrayList<>();

        public List<CopiesBean> getCopies() {
            return copies;
        }
    }

    public static class CopiesBean extends God {
        private String playurl;

        public String getPlayurl() {
            return playurl;
        }
    }
}
