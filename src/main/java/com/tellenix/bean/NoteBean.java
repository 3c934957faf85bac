/*
 * Parses the server's note list from JSON with Gson into a result code and entries, each holding a
 * question id, a favourite flag, the note text, a time and a status.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 服务端的笔记（note/user/{username}.do）：code 为 1 时有效；
 * 每条笔记的 status 为 1 表示新增或修改，0 表示已删除。
 */
public class NoteBean extends God {

    private int code;
    private List<ListBean> list;

    /**
     * Returns null for an empty string and throws on malformed JSON; a missing list key leaves
     * getList() null.
     */
    public static NoteBean json2Obj(String json) {
        return new Gson().fromJson(json, NoteBean.class);
    }

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends God {
        private String questionID;
        private int favorite;
        private String content;
        private long time;
        private int status;

        public String getQuestionID() {
            return questionID;
        }

        public int getFavorite() {
            return favorite;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
