/*
 * Reads the current product's chapterinfo.xml into a tree of chapters, each with sections holding
 * knowledge items and exams holding tests. It answers two questions about that tree: which PageSet
 * a test id belongs to and where, and how many questions a non-VIP user may use for free.
 * loadChapters opens and parses the file again on every call and keeps nothing, so
 * calculateFreeLimit, which also calls findPageSet, parses it twice. getDbVersion separately reads
 * a version number from everstarversion.xml in the same Resource folder. The only shared state is
 * the singleton reference.
 */
package com.tellenix.business;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.tellenix.bean.xml.Chapter;
import com.tellenix.bean.xml.Exam;
import com.tellenix.bean.xml.ItemRelation;
import com.tellenix.bean.xml.TKItem;
import com.tellenix.bean.xml.Test;
import com.tellenix.bean.xml.UnitTopicBean;
import com.tellenix.enumerate.PageSet;
import com.tellenix.global.EverStarApplication;
import com.tellenix.util.CollectionUtil;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * @描述 分析产品对应的数据提供相关方法
 */
public class ResourceParser {
    /**
     * Log tag used by findPageSet's error logging.
     */
    public static final String TAG_PARSER = "XMLResourceParse";
    private static ResourceParser instance;
    private ResourceParser() {
    }

    /**
     * 取得单例
     *
     * @param context 上下文
     * @return 返回该ResourceParser实例
     */
    public static synchronized ResourceParser getInstance(Context context) {
        // Created lazily on the first call. The method is synchronized, so two threads racing on
        // the first call cannot create two instances.
        if (instance == null) {
            instance = new ResourceParser();
        }

        return instance;
    }

    /**
     * 解析XML,获得所有的Chapter
     */
    private List<Chapter> parseChapters(XmlPullParser parser) {
        // Walks the pull events once. Each START_TAG creates the object for a chapter, section,
        // item, exam or test and keeps it in a local; the matching END_TAG appends it to its
        // parent and clears the local. The XML must therefore nest chapter > section > item and
        // chapter > exam > test. An element outside its parent meets a null parent, throws, and
        // ends parsing in the catch below.
        List<Chapter> chapters = new ArrayList<>();
        try {
            Chapter chapter = null;
            UnitTopicBean unitTopic = null;
            TKItem tkItem = null;
            Exam exam = null;
            ItemRelation itemRelation = null;
            Test test = null;
            int eventType =parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if(TextUtils.isEmpty(parser.getName())){
                            break;
                        }
                        if (parser.getName().equals("chapters")) {
                            // A chapters element restarts the list, so any chapters completed
                            // before it are dropped.
                            chapters = new ArrayList<>();
                        } else if (parser.getName().equals("chapter")) {
                            // Sections and exams get empty lists here so the END_TAG handlers can
                            // append without null checks.
                            chapter = new Chapter();
                            chapter.setSections(new ArrayList<UnitTopicBean>());
                            chapter.setExams(new ArrayList<Exam>());
                            // The chapter's name is the text event right after its start tag, so
                            // that text must come before any child element. If the next event is a
                            // tag, getText returns null and trim throws. The loop's own next()
                            // then moves past the consumed text event.
                            eventType = parser.next();
                            parser.getText();
                            chapter.setName(parser.getText().trim());
                        } else if (parser.getName().equals("section")) {
                            unitTopic = new UnitTopicBean();
                            unitTopic.setItems(new ArrayList<TKItem>());
                            // Attributes are matched by name in any order, and unknown ones are
                            // ignored. A non-numeric id, role or extvalue throws
                            // NumberFormatException, which stops the whole parse. Boolean.valueOf
                            // yields true only for "true" in any letter case.
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "id":
                                        unitTopic.setId(Integer.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "role":
                                        unitTopic.setRole(Integer.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "extname":
                                        unitTopic.setExtname(parser.getAttributeValue(i));
                                        break;
                                    case "extvalue":
                                        unitTopic.setExtvalue(Integer.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "extsurl":
                                        unitTopic.setExtsurl(String.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "extsdesc":
                                        unitTopic.setExtsdesc(String.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "extsforce":
                                        unitTopic.setExtsforce(Boolean.valueOf(parser.getAttributeValue(i)));
                                        break;
                                }
                            }

                            // Section names are read the same way as chapter names: from the text
                            // immediately after the start tag.
                            eventType = parser.next();
                            parser.getText();
                            unitTopic.setName(parser.getText().trim());
                        } else if (parser.getName().equals("item")) {
                            tkItem = new TKItem();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "id":
                                        tkItem.setId(Integer.parseInt(parser.getAttributeValue(i)));
                                        break;
                                    case "name":
                                        tkItem.setName(parser.getAttributeValue(i).trim());
                                        break;
                                }
                            }
                            itemRelation=new ItemRelation();
                            itemRelation.setMainname(chapter.getName());
                            itemRelation.setFirstname(unitTopic.getName());
                            itemRelation.setLastname(tkItem.getName());
                            itemRelation.setId(tkItem.getId());
                        } else if (parser.getName().equals("exam")) {
                            // Unlike sections, an exam takes its name from its name attribute,
                            // trimmed.
                            exam = new Exam();
                            exam.setTests(new ArrayList<Test>());

                            for (int i = 0; i < parser.getAttributeCount(); i++) {

                                switch (parser.getAttributeName(i)) {
                                    case "id":
                                        exam.setId(Integer.parseInt(parser.getAttributeValue(i)));
                                        break;
                                    case "name":
                                        exam.setName(parser.getAttributeValue(i).trim());
                                        break;
                                    case "feature":
                                        exam.setFeature(parser.getAttributeValue(i));
                                        break;
                                    case "hardness":
                                        exam.setHardness(Double.parseDouble(parser.getAttributeValue(i)));
                                        break;
                                    case "score":
                                        exam.setScore(Integer.parseInt(parser.getAttributeValue(i)));
                                        break;
                                    // Attribute order changes extvalue. With role="2" before
                                    // extvalue="50" it stores 50. With extvalue first, the default
                                    // role 4 stores 0 and setRole(2) keeps it. Role 1 gives 100
                                    // and role 4 gives 0 in either order.
                                    case "role":
                                        exam.setRole(Integer.parseInt(parser.getAttributeValue(i)));
                                        break;
                                    case "extname":
                                        exam.setExtname(parser.getAttributeValue(i));
                                        break;
                                    case "extvalue":
                                        exam.setExtvalue(Integer.parseInt(parser.getAttributeValue(i)));
                                        break;
                                    case "extsurl":
                                        exam.setExtsurl(String.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "extsdesc":
                                        exam.setExtsdesc(String.valueOf(parser.getAttributeValue(i)));
                                        break;
                                    case "extsforce":
                                        exam.setExtsforce(Boolean.valueOf(parser.getAttributeValue(i)));
                                        break;
                                }
                            }
                        } else if (parser.getName().equals("test")) {
                            // A test takes only name and id. Like an item, it is added to its
                            // parent on its END_TAG.
                            test = new Test();
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                switch (parser.getAttributeName(i)) {
                                    case "name":
                                        test.setName(parser.getAttributeValue(i));
                                        break;
                                    case "id":
                                        test.setId(Integer.parseInt(parser.getAttributeValue(i)));
                                        break;
                                }
                            }
                            itemRelation=new ItemRelation();
                            itemRelation.setMainname(chapter.getName());
                            itemRelation.setFirstname(exam.getName());
                            itemRelation.setLastname(test.getName());
                            itemRelation.setId(test.getId());

                        }

                        break;
                    case XmlPullParser.END_TAG:
                        if(TextUtils.isEmpty(parser.getName())){
                            break;
                        }
                        // Only a closed chapter is added to the result, so a chapter still open
                        // when an exception hits is lost.
                        if (parser.getName().equals("chapter")) {
                            chapters.add(chapter);
                            chapter = null;
                        } else if (parser.getName().equals("section")) {
                            chapter.getSections().add(unitTopic);
                            unitTopic = null;
                        } else if (parser.getName().equals("item")) {
                            unitTopic.getItems().add(tkItem);
                            tkItem = null;
                        } else if (parser.getName().equals("exam")) {
                            chapter.getExams().add(exam);
                            exam = null;
                        } else if (parser.getName().equals("test")) {
                            exam.getTests().add(test);
                            test = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            LogUtil.info("chapterinfo","size="+chapters.size());
        } catch (Exception e) {
            try {
                e.printStackTrace();
                System.out.println(Log.getStackTraceString(e));
                LogUtil.error(ResourceParser.class, e);
            } catch (Exception e1) {
            }
        }
        return chapters;
    }

    /**
     * 计算非VIP用户在该试卷中可免费使用的上限
     *
     * @param testId 试卷ID
     * @param score  按比例计算的总数
     * @return 免费上限,不受限时为Integer.MAX_VALUE
     */
    public int calculateFreeLimit(int testId, int score) {
        // VIP users, and any test not found below, get Integer.MAX_VALUE, which means unlimited.
        if (!EverStarApplication.getUserInfo().isVip()) {

            // Guests get a third, rounded: a score of 10 gives round(3.3) = 3, and a score of 20
            // gives round(6.6) = 7.
            if(!EverStarApplication.getUserInfo().hasLogin()){
                //游客状态,直接取百分之33
                return Math.round(score * 0.33f);
            }
            // Loads the tree for the search below. findPageSet loads and parses the file again on
            // its own.
            List<Chapter> chapters = loadChapters();

            // Passing null is accepted, since findPageSet writes the position only when a Point is
            // given.
            if (PageSet.FreeTopic == findPageSet(testId, null)) {
                // 免费题库不受限制
                return Integer.MAX_VALUE;
            }
            int value = 0;
            for (int i = 0; i < chapters.size(); i++) {
                Chapter chapter = chapters.get(i);
                List<Exam> exams = chapter.getExams();
                for(int j=0;j<exams.size();j++){
                    Exam exam = exams.get(j);
                    List<Test> tests=exam.getTests();
                    for (int k=0;k<tests.size();k++){
                        Test eachTest = tests.get(k);
                        // The first test with this id decides. The percentage comes from the exam
                        // that holds it, not from the test.
                        if (eachTest.getId() == testId) {
                            // 获取扩展字段的百分比,为0时使用100%,并限制在0到100之间
                            value = exam.getExtvalue();
                            // Example: extvalue 0 becomes 100 and gives the full score. Extvalue
                            // 50 with score 15 gives round(7.5) = 8. A value of 150 clamps to 100,
                            // and -5 clamps to 0, giving 0 questions.
                            value = (value == 0) ? 100 : value;
                            value = Math.min(100, value);
                            value = Math.max(0, value);
                            return Math.round(value / 100f * score);
                        }
                    }
                }
            }
            // A logged-in non-VIP user is not limited for a test id absent from every exam.
            return Integer.MAX_VALUE;
        }
        // 其他情况(主要为vip情况,)直接是最大值
        return Integer.MAX_VALUE;
    }

    /**
     * 根据试卷ID,查询其对应的PageSet
     *
     * @param testId     试卷ID
     * @param testRecord 传出所在的位置,x为节或试卷的下标,y为知识点或测试的下标
     * @return
     */
    public PageSet findPageSet(int testId, @NonNull Point testRecord) {
        // Returns null when the file yields no chapters.
        PageSet pageSet = null;
        try {
            List<Chapter> chapters = loadChapters();
            if (CollectionUtil.isEmpty(chapters)) {
                return pageSet;
            }
            // 遍历所有取得相关的属性信息
            for (int i = 0; i < chapters.size(); i++) {
                // The PageSet is chosen by chapter position counting from 1, so reordering
                // chapters in the XML changes the result for every id in them.
                pageSet = PageSet.convert(i + 1);
                Chapter chapter = chapters.get(i);
                List<UnitTopicBean> sections = chapter.getSections();
                for (int j = 0; j < sections.size(); j++) {
                    UnitTopicBean sectionBean = sections.get(j);
                    List<TKItem> tkItems = sectionBean.getItems();
                    // 先匹配节的id
                    if (testId > 900 && sectionBean.getId() == testId) {
                        if (testRecord != null) {
                            testRecord.x = j;
                        }

                        return pageSet;
                    }
                    // Within a chapter, sections and their items are searched before exams. So an
                    // id used by both an item and a test resolves to the item, with x the section
                    // index and y the item index.
                    for (int k = 0; k < tkItems.size(); k++) {
                        // 知识点的匹配
                        if (tkItems.get(k).getId() == testId) {
                            if (testRecord != null) {
                                testRecord.x = j;
                                testRecord.y = k;
                            }
                            return pageSet;
                        }
                    }
                }
                List<Exam> exams = chapter.getExams();
                for (int j = 0; j < exams.size(); j++) {
                    Exam exam = exams.get(j);
                    List<Test> examsTest = exam.getTests();
                    for (int k = 0; k < examsTest.size(); k++) {
                        Test test = examsTest.get(k);
                        // Here x is the exam's index within the chapter and y the test's index
                        // within the exam.
                        if (test.getId() == testId) {
                            if (testRecord != null) {
                                testRecord.x = j;
                                testRecord.y = k;
                            }
                            return pageSet;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged, and the method falls through to return the PageSet it had
            // reached.
            LogUtil.error(TAG_PARSER,e);
        }
        return pageSet;
    }

    /**
     * 根据设置里的sd卡，读取相应产品的Resource文件加下的chapterinfo.xml文件，获得总题库信息
     *
     * @return
     */
    public synchronized List<Chapter> loadChapters() {
        // A missing file, or a failure to open it or set up the parser, yields an empty list
        // rather than null. Parse errors are handled inside parseChapters.
        List<Chapter> chapters = new ArrayList<>();
        // The product folder string is joined to "Resource" with no separator, so it must end with
        // one for this path to point inside the folder.
        File catesFile = new File(EverStarApplication.getCurrentProduct().getFolderInSd() + "Resource", "chapterinfo.xml");
        if (catesFile.exists()) {
            FileInputStream fis = null;
            try {
                // The stream is closed in the finally block.
                fis = new FileInputStream(catesFile);
                XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
                parser.setInput(fis, "utf-8"); //设置输入流 并指明编码方式
                chapters = parseChapters(parser);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();

            } catch (XmlPullParserException e) {
                e.printStackTrace();

            } finally {
                if (fis != null) {
                    try {
                        // Closing happens whether or not parsing succeeded, and a close failure is
                        // only logged.
                        fis.close();
                    } catch (IOException e) {
                        LogUtil.error(ResourceParser.class, e);
                    }
                }
            }
        }
        return chapters;
    }


    /**
     * 从everstarversion.xml中获取DB的版本号
     *
     * @return
     */
    public float getDbVersion() {
        // Stays 0 when the file is missing, no DBVersion element appears, or anything fails.
        float dbVersion = 0;
        File versionfile = new File(EverStarApplication.getCurrentProduct().getFolderInSd() + File.separator + "Resource", "everstarversion.xml");
        if (versionfile.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(versionfile);
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser pullParser = pullParserFactory.newPullParser();
                pullParser.setInput(inputStream, "UTF-8");
                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {

                        case XmlPullParser.START_TAG: {
                            // The first element named DBVersion, in any letter case, wins. Its
                            // first attribute, whatever its name, is parsed as a float, so "2.5"
                            // gives 2.5. A non-numeric value throws into the catch and 0 is
                            // returned. Returning here still runs the finally block that closes
                            // the stream.
                            if (pullParser.getName().equalsIgnoreCase("DBVersion")) {
                                dbVersion = Float.parseFloat(pullParser.getAttributeValue(0));
                                return dbVersion;
                            }
                            break;
                        }

                    }

                    eventType = pullParser.next();
                }
            } catch (Exception e) {
                LogUtil.error(ResourceParser.class, e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtil.error(ResourceParser.class, e);
                    }
                }
            }
        }

        return dbVersion;
    }

}
