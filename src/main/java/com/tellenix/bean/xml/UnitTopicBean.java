/*
 * Holds one section of a chapter: its id, name, role, extvalue and list of knowledge items. The
 * setters store each value exactly as received, with role defaulting to 1 and extvalue to 1.
 */
package com.tellenix.bean.xml;

import java.util.List;

public class UnitTopicBean extends TopicChapter {
    //节ID
    private int id;

    //节名称
    private String name;

    //权限
    private int role = 1;
    //扩展值
    private int extvalue = 1;
    //推广后的提示字
    private String extname;
    //包含的知识点列表
    private List<TKItem> items;

    /**
     * Reads this class's own extname field, which hides the inherited one. So setExtname here
     * fills this field, never the parent's.
     */
    @Override
    public String getExtname() {
        return extname;
    }

    @Override
    public int getExtvalue() {
        return extvalue;
    }

    public int getId() {
        return id;
    }

    public List<TKItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public void setExtname(String extname) {
        this.extname = extname;
    }

    public void setExtvalue(int extvalue) {
        this.extvalue = extvalue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<TKItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
