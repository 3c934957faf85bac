/*
 * Abstract base for exams and sections. It carries the promotion hint text, link, description and
 * force flag, and leaves id, role and extvalue to subclasses, so callers can read any of them
 * through one type.
 */
package com.tellenix.bean.xml;

import com.tellenix.bean.God;

/**
 * 试卷与章节的公共类
 */
public abstract class TopicChapter extends God {
    //推广后的提示字
    protected String extname;
    //推广的链接
    protected String extsurl;

    //推广的描述
    protected String extsdesc;

    //推广是否强制
    protected boolean extsforce;

    public String getExtname() {
        return extname;
    }
    /**
     * 推广的扩展值
     */
    public abstract int getExtvalue();

    public String getExtsurl() {
        return extsurl;
    }

    public String getExtsdesc() {
        return extsdesc;
    }

    /**
     * getExtsforce and isExtsforce both read the same flag.
     */
    public boolean getExtsforce() {
        return extsforce;
    }

    public boolean isExtsforce() {
        return extsforce;
    }

    /**
     * 试卷或章节ID
     */
    public abstract int getId();

    public abstract int getRole();

    public void setExtname(String extname) {
        this.extname = extname;
    }

    public void setExtsurl(String extsurl) {
        this.extsurl = extsurl;
    }

    public void setExtsdesc(String extsdesc) {
        this.extsdesc = extsdesc;
    }

    public void setExtsforce(boolean extsforce) {
        this.extsforce = extsforce;
    }
}
