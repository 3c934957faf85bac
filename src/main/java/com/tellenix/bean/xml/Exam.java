/*
 * Holds one exam read from the chapter XML, with its tests and a role that limits what extvalue
 * can hold. Because setRole and setExtvalue each apply the role rules, the order of those calls
 * changes the stored extvalue.
 */
package com.tellenix.bean.xml;

import java.util.List;

/**
 * 试卷实体
 */
public class Exam extends TopicChapter {
    //试卷ID
    private int id;

    //试卷名称
    private String name;

    //试卷适应性
    private String feature;

    //试卷难度
    private double hardness;

    //试卷标准分数
    private int score;

    //权限
    private int role = 4;
    //扩展值
    private int extvalue;

    //包含的测试列表
    private List<Test> tests;


    @Override
    public int getExtvalue() {
        return extvalue;
    }

    /**
     * Writes the newline-free text back into the field before returning it. The field must be set
     * first, since a null value throws.
     */
    public String getFeature() {
        feature = feature.replace("\n", "");
        return feature;
    }

    public double getHardness() {
        return hardness;
    }

    public int getId() {
        return id;
    }

    /**
     * Same newline stripping and write-back as getFeature.
     */
    public String getName() {
        name = name.replace("\n", "");
        return name;
    }

    public int getRole() {
        return role;
    }

    public int getScore() {
        return score;
    }

    public List<Test> getTests() {
        return tests;
    }

    public void setExtvalue(int extvalue) {
        // Role 1 always stores 100 and role 4 always stores 0, whatever is passed. Roles 2 and 3
        // store the argument, and any other role leaves extvalue as it was. With the default role
        // 4, a call made before setRole(2) stores 0, and setRole(2) keeps that 0.
        if (role == 1)
            this.extvalue = 100;
        if (role == 2)
            this.extvalue = extvalue;
        if (role == 3)
            this.extvalue = extvalue;
        if (role == 4)
            this.extvalue = 0;

    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setHardness(double hardness) {
        this.hardness = hardness;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        // Zero and negative roles are ignored. Role 2 keeps the current extvalue, while roles 1, 3
        // and 4 reset it through setExtvalue.
        if (role > 0) {
            this.role = role;
            if (this.role == 1) {
                setExtvalue(100);
            } else if (this.role == 3) {
                setExtvalue(100);
            } else if (this.role == 4) {
                setExtvalue(0);
            }
        }


    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTests(List<Test> tests) {
        this.tests = tests;
    }
}
