/*
 * Stand-in for the course services of section 8: the course map (www /xtk/{username}/map.do,
 * read as ClassMapBean), the courseware (www /xtk/coursewares.do, CourseWareBean), the live
 * timetable (www /xtk/timeTable/{pt}.do, TeachCastListBean), live reservations (mobile
 * .../insertliveapt.do, LiveReservation; share records are SyncArea's) and the test records
 * (www /testpaper/{pt}/{username}/tests.do, TopicRecordBean). Sample data: classmap.json,
 * coursewares.json, timetable.json, topicrecords.json. Part of StandInServer.
 */
package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CourseArea {

    /** Reservation replies as BellFragment reads LiveReservation.ret. */
    static final String RET_OK = "200";
    static final String RET_HAD_ORDER = "8945";
    static final String RET_NEED_SHARE = "34685";
    static final String RET_NEED_BUY = "27847";

    /** A course as VideoHomePageBean.PricesBean reads it. */
    static class Price {
        int id;
        String name;
        double price;
        boolean goumai;
        String adpic;
        String url;
        boolean usemap;
    }

    static class Video {
        String polyvId;
        String title;
        int role;
    }

    static class Chapter {
        int charpterId;
        String charpterName;
        String corrChapterId;
        int chapterLock;
        double testScore = -1;
        String testId;
        List<Video> videos;
    }

    /** One class of the map; vip is worked out per user from the courses bought. */
    static class MapClass {
        String classId;
        String parentName;
        int parentId;
        String parenAd;
        String classDesc;
        int classLock;
        int rank;
        boolean vip;
        Price detail;
        List<Chapter> chapters;
    }

    static class ClassMap {
        String lockSetting;
        int lockType;
        List<MapClass> videos;
    }

    static class CourseWareItem {
        String title;
        String url;
    }

    static class CourseWareChannel {
        String channel;
        List<CourseWareItem> items;
    }

    static class CourseWare {
        int status;
        double price;
        int priceId;
        String basepath;
        String adImg;
        List<CourseWareChannel> list = new ArrayList<CourseWareChannel>();
    }

    /** A lesson of the sample timetable; start is given relative to the time of the request. */
    static class Lesson {
        int id;
        String title;
        String teacherName;
        String teacherImg;
        String desc;
        long startOffsetMinutes;
        long durationMinutes;
        String url;
        String surl;
        int orderCount;
        String role;
        /** "share": only users who shared may reserve; "buy": only buyers of priceId. */
        String need;
        int priceId;
    }

    static class Timetable {
        String basepath;
        List<Lesson> lessons;
    }

    /** A lesson as TeachCastItemBean reads it. */
    static class LessonItem {
        int id;
        String title;
        String teacherName;
        String teacherImg;
        String desc;
        long startTime;
        long endTime;
        String url;
        String surl;
        int signin;
        int orderCount;
        String role;
    }

    static class TopicRecord {
        String testId;
        String testName;
        int rights;
        int total;
        long endTime;
    }

    private static final Object LOCK = new Object();
    private static Map<String, ClassMap> classMaps = new LinkedHashMap<String, ClassMap>();
    private static Map<String, CourseWare> coursewares = new LinkedHashMap<String, CourseWare>();
    private static Map<String, Timetable> timetables = new LinkedHashMap<String, Timetable>();
    private static Map<String, TopicRecord[]> topicRecords = new LinkedHashMap<String, TopicRecord[]>();
    /** username -> ids of the courses bought. */
    private static final Map<String, Set<Integer>> BOUGHT = new LinkedHashMap<String, Set<Integer>>();
    /** username -> ids of the lessons reserved. */
    private static final Map<String, Set<Integer>> RESERVED = new LinkedHashMap<String, Set<Integer>>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK) {
                    classMaps = load("classmap.json", ClassMap.class);
                    coursewares = load("coursewares.json", CourseWare.class);
                    timetables = load("timetable.json", Timetable.class);
                    topicRecords = load("topicrecords.json", TopicRecord[].class);
                    BOUGHT.clear();
                    RESERVED.clear();
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/{username}/map.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(classMap(r.path("username"), r.param("productType")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/coursewares.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(courseware(r.param("productType")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/timeTable/{pt}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(timetable(r.path("pt"), r.param("username"), System.currentTimeMillis()));
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{username}/{lesson}/{shareUser}/insertliveapt.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return ret(reserve(r.path("username"), r.path("lesson")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/testpaper/{pt}/{username}/tests.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<String, Object> bean = new LinkedHashMap<String, Object>();
                synchronized (LOCK) {
                    TopicRecord[] records = topicRecords.get(r.path("username"));
                    bean.put("list", records == null ? new TopicRecord[0] : records);
                }
                return StandInServer.Reply.json(bean);
            }
        });
    }

    /** For tests (and the order stand-in): records that the user bought (or gave back) the course priceId. */
    public static void setBought(String username, int priceId, boolean bought) {
        synchronized (LOCK) {
            if (bought) set(BOUGHT, username).add(priceId);
            else set(BOUGHT, username).remove(priceId);
        }
    }

    /** The lessons the user reserved so far. */
    public static Set<Integer> reservations(String username) {
        synchronized (LOCK) {
            return new HashSet<Integer>(set(RESERVED, username));
        }
    }

    static ClassMap classMap(String username, String productType) {
        synchronized (LOCK) {
            ClassMap sample = classMaps.get(productType);
            if (sample == null) return new ClassMap();
            ClassMap map = SampleData.GSON.fromJson(SampleData.GSON.toJson(sample), ClassMap.class);
            Set<Integer> bought = set(BOUGHT, username);
            for (MapClass c : map.videos) {
                c.vip = c.detail != null && bought.contains(c.detail.id);
            }
            return map;
        }
    }

    static CourseWare courseware(String productType) {
        synchronized (LOCK) {
            CourseWare sample = coursewares.get(productType);
            CourseWare ware = sample == null ? new CourseWare()
                    : SampleData.GSON.fromJson(SampleData.GSON.toJson(sample), CourseWare.class);
            // no courseware published: status 0, the app shows its empty face
            ware.status = ware.list == null || ware.list.isEmpty() ? 0 : 1;
            return ware;
        }
    }

    static Map<String, Object> timetable(String productType, String username, long now) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>();
        List<LessonItem> list = new ArrayList<LessonItem>();
        StringBuilder classIds = new StringBuilder();
        synchronized (LOCK) {
            Timetable table = timetables.get(productType);
            Set<Integer> reserved = set(RESERVED, username);
            long minute = now - now % 60000L;
            if (table != null) {
                bean.put("basepath", table.basepath);
                for (Lesson l : table.lessons) {
                    LessonItem item = new LessonItem();
                    item.id = l.id;
                    item.title = l.title;
                    item.teacherName = l.teacherName;
                    item.teacherImg = l.teacherImg;
                    item.desc = l.desc;
                    item.startTime = minute + l.startOffsetMinutes * 60000L;
                    item.endTime = item.startTime + l.durationMinutes * 60000L;
                    item.url = l.url;
                    item.surl = l.surl;
                    item.role = l.role;
                    boolean mine = reserved.contains(l.id);
                    item.signin = mine ? 1 : 0;
                    item.orderCount = l.orderCount + reservedCount(l.id);
                    if (mine) classIds.append(classIds.length() == 0 ? "" : ",").append(l.id);
                    list.add(item);
                }
            }
        }
        bean.put("classIds", classIds.toString());
        bean.put("list", list);
        return bean;
    }

    static String reserve(String username, String lessonId) {
        synchronized (LOCK) {
            Lesson lesson = null;
            for (Timetable t : timetables.values()) {
                for (Lesson l : t.lessons) {
                    if (String.valueOf(l.id).equals(lessonId)) lesson = l;
                }
            }
            if (lesson == null) return "404";
            Set<Integer> reserved = set(RESERVED, username);
            if (reserved.contains(lesson.id)) return RET_HAD_ORDER;
            if ("share".equals(lesson.need) && !SyncArea.hasShared(username)) return RET_NEED_SHARE;
            if ("buy".equals(lesson.need) && !set(BOUGHT, username).contains(lesson.priceId)) return RET_NEED_BUY;
            reserved.add(lesson.id);
            return RET_OK;
        }
    }

    private static int reservedCount(int lessonId) {
        int n = 0;
        for (Set<Integer> s : RESERVED.values()) if (s.contains(lessonId)) n++;
        return n;
    }

    private static StandInServer.Reply ret(String code) {
        Map<String, String> bean = new LinkedHashMap<String, String>();
        bean.put("ret", code);
        return StandInServer.Reply.json(bean);
    }

    private static <T> Set<T> set(Map<String, Set<T>> map, String username) {
        String key = username == null ? "" : username;
        Set<T> s = map.get(key);
        if (s == null) {
            s = new HashSet<T>();
            map.put(key, s);
        }
        return s;
    }

    /** A sample file holding one bean per product type (or per user). */
    private static <T> Map<String, T> load(String name, Class<T> type) {
        Map<String, T> out = new LinkedHashMap<String, T>();
        com.google.gson.JsonObject all = SampleData.load(name, com.google.gson.JsonObject.class);
        for (Map.Entry<String, com.google.gson.JsonElement> e : all.entrySet()) {
            out.put(e.getKey(), SampleData.GSON.fromJson(e.getValue(), type));
        }
        return out;
    }
}
