/*
 * Holds a test paper's notes as a plain list of strings, one entry per line shown.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 一份试卷的说明，逐条显示（TestInfoAdapter）
 */
public class TestInfoBean extends God {

    private List<String> notes;

    public List<String> getNotes() {
        return notes;
    }
}
