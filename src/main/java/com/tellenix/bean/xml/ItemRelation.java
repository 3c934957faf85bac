/*
 * Holds main, first and last names plus an int id; only setters exist, so nothing in this class
 * reads the fields back.
 */
package com.tellenix.bean.xml;

import com.tellenix.bean.God;

/**
 * 知识点/测试与所在章、节（或试卷）的名称关系
 */
public class ItemRelation extends God {

    private String mainname;
    private String firstname;
    private String lastname;
    private int id;

    public void setMainname(String mainname) {
        this.mainname = mainname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setId(int id) {
        this.id = id;
    }
}
