/*
 * Stand-in for the app's video-course services: the video home (/xtk/pricesAndAds.do, read as
 * VideoHomePageBean; its product names the launcher image, drawn here in one colour), a course's
 * detail (/xtk/prices/{id}.do, read as VideoDetail and CourseShoppingGuideBean), the play records
 * (/video/user/{username}.do, posted by UploadVideoPlayInfoTask and fetched by
 * ObtainVideoPlayInfoTask), and CC's services the video code asks: the server time and play info on
 * p.bokecc.com (HttpUtil, VideoDownloader) and the video info on spark.bokecc.com
 * (APIServiceFunction, read as CCVideoBean). Courses and CC video data come from videos.json.
 * Nobody owns a course unless a test calls grantCourse or the user paid a course or upgrade order
 * for it (OrderArea); an owned course lists its videos with the play-and-download right (2), others
 * with the trial right (0).
 * Part of StandInServer.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class VideoArea {

    public static final String CC_PLAY = "p\\.bokecc\\.com";
    public static final String CC_SPARK = "spark\\.bokecc\\.com";
    /** Where play info points the video files (not served by the stand-in). */
    static final String PLAY_HOST = "http://play.bokecc.com/flvs/";

    // play rights, as VideoPlayRole.convert reads them
    static final int ROLE_AUDITION = 0;
    static final int ROLE_PLAY_AND_DOWNLOAD = 2;

    /** videos.json */
    static class Data {
        String basepath;
        int onePriceFlag;
        List<JsonObject> products;
        List<JsonObject> ads;
        List<Course> courses;
        List<CcVideo> ccVideos;
    }

    /** One priced item: a video course, a class upgrade or a book. */
    static class Course {
        String productType;
        /** course, upgrade or book */
        String kind;
        JsonObject price;
        JsonObject course;
        JsonArray teachers;
        List<Unit> units;

        int id() {
            return price.get("id").getAsInt();
        }

        int relationCourseId() {
            JsonElement e = price.get("relationCourseId");
            return e == null ? 0 : e.getAsInt();
        }
    }

    static class Unit {
        int parentId;
        String parentName;
        List<Chapter> chapters;
    }

    static class Chapter {
        int charpterId;
        String charpterName;
        List<Video> videos;
    }

    static class Video {
        String polyvId;
        String title;
    }

    static class CcVideo {
        String videoId;
        /** seconds */
        int duration;
        /** bytes, lowest quality first */
        long[] filesizes;
    }

    private static Data data = new Data();
    /** "username#priceId" of the courses bought */
    private static final Set<String> OWNED = new HashSet<String>();
    /** "username#productType" -> "chapterId#videoId" -> the record as posted, plus its server stamp */
    private static final Map<String, Map<String, JsonObject>> PLAY_RECORDS = new HashMap<String, Map<String, JsonObject>>();
    private static long lastStamp;

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (OWNED) {
                    data = SampleData.load("videos.json", Data.class);
                    OWNED.clear();
                    PLAY_RECORDS.clear();
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/pricesAndAds.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(homePage(r.param("productType"), r.param("username")));
            }
        });
        // the launcher image LauncherAdTask fetches: basepath + the product's adImg + "a.jpg"
        StandInServer.route(StandInServer.WWW, "GET", "/upload/launcher/{pt}a.jpg", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) throws IOException {
                for (JsonObject product : data.products) {
                    if (product.get("productType").getAsString().equals(r.path("pt")) && product.has("adImg")) {
                        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
                        Graphics2D g = image.createGraphics();
                        g.setColor(new Color(0x1E88E5));
                        g.fillRect(0, 0, image.getWidth(), image.getHeight());
                        g.dispose();
                        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                        ImageIO.write(image, "jpg", jpeg);
                        return StandInServer.Reply.bytes(200, "image/jpeg", jpeg.toByteArray());
                    }
                }
                return StandInServer.Reply.status(404, "no launcher image for " + r.path("pt"));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/prices/{id}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(courseDetail(r.path("id"), r.param("username")));
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/video/user/{username}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(savePlayRecords(r.path("username"), r.param("productType"), r.param("videos")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/video/user/{username}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(playRecords(r.path("username"), r.param("productType"), r.param("time")));
            }
        });
        StandInServer.route(CC_PLAY, "GET", "/api/system/localtime", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                JsonObject system = new JsonObject();
                system.addProperty("time", System.currentTimeMillis());
                JsonObject reply = new JsonObject();
                reply.add("system", system);
                return StandInServer.Reply.json(reply);
            }
        });
        StandInServer.route(CC_PLAY, "GET", "/servlet/app/playinfo", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(playInfo(r.param("videoid")));
            }
        });
        StandInServer.route(CC_SPARK, "GET", "/api/video/v2", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                CcVideo video = ccVideo(r.param("videoid"));
                if (video == null) return StandInServer.Reply.status(404, "no such video");
                return StandInServer.Reply.json(videoInfo(video));
            }
        });
    }

    /** For tests (and the order stand-in): makes username the owner of course priceId. */
    public static void grantCourse(String username, int priceId) {
        synchronized (OWNED) {
            OWNED.add(username + "#" + priceId);
        }
    }

    /** For tests: the play records the server keeps for username and productType, as JSON. */
    public static List<String> playRecordsOf(String username, String productType) {
        List<String> list = new ArrayList<String>();
        synchronized (PLAY_RECORDS) {
            for (JsonObject record : records(username, productType).values()) {
                list.add(record.toString());
            }
        }
        return list;
    }

    static boolean owns(String username, int priceId) {
        synchronized (OWNED) {
            return username != null && OWNED.contains(username + "#" + priceId);
        }
    }

    static Object homePage(String productType, String username) {
        JsonObject page = new JsonObject();
        page.addProperty("code", 1);
        page.addProperty("basepath", data.basepath);
        page.addProperty("onePriceFlag", data.onePriceFlag);
        for (JsonObject product : data.products) {
            if (product.get("productType").getAsString().equals(productType)) page.add("product", product);
        }
        JsonArray ads = new JsonArray();
        for (JsonObject ad : data.ads) {
            if (ad.get("productType").getAsString().equals(productType)) ads.add(ad);
        }
        page.add("ads", ads);

        JsonArray prices = new JsonArray();
        JsonArray vips = new JsonArray();
        JsonArray relatived = new JsonArray();
        JsonArray updated = new JsonArray();
        JsonArray books = new JsonArray();
        for (Course c : data.courses) {
            if (!c.productType.equals(productType)) continue;
            boolean owned = owns(username, c.id());
            if ("book".equals(c.kind)) {
                books.add(c.price);
            } else if (owned) {
                JsonObject vip = new JsonObject();
                vip.add("price", c.price);
                JsonArray catalogs = new JsonArray();
                if (c.units != null) {
                    for (Unit u : c.units) {
                        JsonObject catalog = new JsonObject();
                        catalog.addProperty("parentId", u.parentId);
                        catalog.addProperty("parentName", u.parentName);
                        catalogs.add(catalog);
                    }
                }
                vip.add("catalogs", catalogs);
                vips.add(vip);
            } else if ("upgrade".equals(c.kind)) {
                // an upgrade is offered to the owners of the course it upgrades
                if (owns(username, c.relationCourseId())) updated.add(c.price);
            } else {
                prices.add(c.price);
            }
        }
        // courses not bought yet are "related" for a user who owns some, at their own price
        if (vips.size() > 0) {
            for (JsonElement p : prices) {
                JsonObject related = copy(p.getAsJsonObject());
                related.addProperty("relationCoursePrice", related.get("price").getAsInt());
                relatived.add(related);
            }
        }
        page.add("prices", prices);
        page.add("vips", vips);
        page.add("relativedCourses", relatived);
        page.add("updatedCourses", updated);
        page.add("books", books);
        return page;
    }

    static Object courseDetail(String id, String username) {
        Course course = null;
        for (Course c : data.courses) {
            if (String.valueOf(c.id()).equals(id)) course = c;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("basepath", data.basepath);
        if (course == null) {
            detail.addProperty("code", 0);
            detail.addProperty("msg", "课程不存在或已下架");
            return detail;
        }
        boolean owned = owns(username, course.id());
        detail.addProperty("code", 1);
        detail.addProperty("vip", owned);
        detail.add("detail", course.price);
        if (course.course != null) detail.add("course", course.course);
        detail.add("teachers", course.teachers == null ? new JsonArray() : course.teachers);
        JsonArray videos = new JsonArray();
        if (course.units != null) {
            for (Unit u : course.units) {
                JsonObject unit = new JsonObject();
                unit.addProperty("parentId", u.parentId);
                unit.addProperty("parentName", u.parentName);
                JsonArray chapters = new JsonArray();
                for (Chapter ch : u.chapters) {
                    JsonObject chapter = new JsonObject();
                    chapter.addProperty("charpterId", ch.charpterId);
                    chapter.addProperty("charpterName", ch.charpterName);
                    JsonArray items = new JsonArray();
                    for (Video v : ch.videos) {
                        JsonObject item = new JsonObject();
                        item.addProperty("polyvId", v.polyvId);
                        item.addProperty("title", v.title);
                        item.addProperty("courseId", String.valueOf(course.id()));
                        item.addProperty("unitId", String.valueOf(u.parentId));
                        item.addProperty("chapterId", String.valueOf(ch.charpterId));
                        item.addProperty("role", owned ? ROLE_PLAY_AND_DOWNLOAD : ROLE_AUDITION);
                        items.add(item);
                    }
                    chapter.add("videos", items);
                    chapters.add(chapter);
                }
                unit.add("chapters", chapters);
                videos.add(unit);
            }
        }
        detail.add("videos", videos);
        return detail;
    }

    /** Keeps the newest record of each chapter + video; answers {code "1", time} or code "0" for a bad list. */
    static Object savePlayRecords(String username, String productType, String videos) {
        Map<String, String> reply = new LinkedHashMap<String, String>();
        JsonArray list;
        try {
            list = new JsonParser().parse(videos == null ? "" : videos).getAsJsonArray();
        } catch (RuntimeException e) {
            reply.put("code", "0");
            return reply;
        }
        synchronized (PLAY_RECORDS) {
            long stamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
            lastStamp = stamp;
            Map<String, JsonObject> records = records(username, productType);
            for (JsonElement e : list) {
                JsonObject record = copy(e.getAsJsonObject());
                String key = string(record, "chapterId") + "#" + string(record, "videoId");
                JsonObject old = records.get(key);
                if (old != null && updateTime(old) > updateTime(record)) continue;
                record.addProperty("serverTime", stamp);
                records.put(key, record);
            }
            reply.put("code", "1");
            reply.put("time", String.valueOf(stamp));
        }
        return reply;
    }

    /** The records stored after time (all of them when time is absent or not a number). */
    static Object playRecords(String username, String productType, String time) {
        long since = -1;
        if (time != null && time.matches("[0-9]+")) since = Long.parseLong(time);
        JsonArray list = new JsonArray();
        synchronized (PLAY_RECORDS) {
            for (JsonObject record : records(username, productType).values()) {
                if (record.get("serverTime").getAsLong() > since) {
                    JsonObject copy = copy(record);
                    copy.remove("serverTime");
                    list.add(copy);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return reply;
    }

    private static Map<String, JsonObject> records(String username, String productType) {
        String key = username + "#" + productType;
        Map<String, JsonObject> records = PLAY_RECORDS.get(key);
        if (records == null) {
            records = new LinkedHashMap<String, JsonObject>();
            PLAY_RECORDS.put(key, records);
        }
        return records;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long updateTime(JsonObject o) {
        JsonElement e = o.get("updataTime");
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static CcVideo ccVideo(String videoId) {
        if (videoId == null) return null;
        for (CcVideo v : data.ccVideos) {
            if (v.videoId.equals(videoId)) return v;
        }
        return null;
    }

    /** CC's play info: one quality per file size, each with one copy. result 0 for an unknown video. */
    static Object playInfo(String videoId) {
        JsonObject response = new JsonObject();
        CcVideo video = ccVideo(videoId);
        if (video == null) {
            response.addProperty("result", 0);
        } else {
            response.addProperty("result", 1);
            JsonArray qualities = new JsonArray();
            for (int q = 0; q < video.filesizes.length; q++) {
                JsonObject copy = new JsonObject();
                copy.addProperty("playurl", PLAY_HOST + video.videoId + "/" + (q + 1) + ".mp4");
                JsonArray copies = new JsonArray();
                copies.add(copy);
                JsonObject quality = new JsonObject();
                quality.addProperty("quality", q + 1);
                quality.add("copies", copies);
                qualities.add(quality);
            }
            response.add("qualities", qualities);
        }
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return reply;
    }

    /** CC's video info as CCVideoBean reads it. */
    static Object videoInfo(CcVideo video) {
        JsonObject info = new JsonObject();
        info.addProperty("largeImage", data.basepath + "video/cover/" + video.videoId + ".jpg");
        info.addProperty("duration", video.duration);
        JsonArray definitions = new JsonArray();
        for (long size : video.filesizes) {
            JsonObject d = new JsonObject();
            d.addProperty("filesize", size);
            definitions.add(d);
        }
        info.add("definition", definitions);
        return info;
    }
}
