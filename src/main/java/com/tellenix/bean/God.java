/*
 * toJson serializes the runtime class, so a subclass's own fields are included, while transient
 * fields are left out.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 所有数据实体的基类：可序列化（放进 Intent/Bundle），可转成 JSON 字符串
 */
public class God implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
