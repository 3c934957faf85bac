/*
 * Plain bean for one chapter's name, section list and exam list. The setters keep the given list
 * references and the getters return them directly, so callers share the same lists.
 */
package com.tellenix.bean.xml;

import com.tellenix.bean.God;

import java.util.List;

/**
 * chapterinfo.xml 中的一个 chapter（顺序与 PageSet 一致）：下有节（section）和试卷（exam）
 */
public class Chapter extends God {

    private String name;
    private List<UnitTopicBean> sections;
    private List<Exam> exams;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UnitTopicBean> getSections() {
        return sections;
    }

    public void setSections(List<UnitTopicBean> sections) {
        this.sections = sections;
    }

    public List<Exam> getExams() {
        return exams;
    }

    public void setExams(List<Exam> exams) {
        this.exams = exams;
    }
}
