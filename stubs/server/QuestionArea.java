/*
 * Stand-in for the question bank's server side: per-question statistics of a chapter
 * (www /note/charpter/{id}.do, read as ChaperInfoNew by TopicDataHelper.fetchChapterInfoMap) and of
 * an id list (quiz-service /note/questions.do), the answers upload (quiz-service /webq/synans.do),
 * the answers download (www /webq/targetans.jspx), a set's reset (app-server /webq/resetans.do),
 * a chapter's question ids (www /chapter/{pt}/{id}/numbers.do), share-unlock counts
 * (www /user/{u}/sharec.do, GET and POST) and the question data pack (download
 * /{pt}/everstarversion.xml and /{pt}/Resource.zip). Sample data: questions.json (the questions
 * with their right answers and the statistics before any upload) and resources.json (each product's
 * data version, update type and pack file; the pack is served with its everstarversion.xml saying
 * that version and type). Answers and shares posted are kept in memory; the
 * statistics count the uploaded answers on top of the sample figures. Part of StandInServer.
 */
package server;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class QuestionArea {

    static final String QUIZ = "www\\.quiz-service\\.example";
    static final String APP_SERVER = "www\\.app-server\\.example";
    static final String DOWNLOAD = "download\\.studyhub\\.example";

    /** One question of the sample data, with the statistics before any upload. */
    static class Question {
        String questionId;
        int chapterId;
        String answer;
        float difficulty;
        int notes;
        int favorites;
        int wrongs;
        int dos;
        String feedId;
    }

    /** Named as the app's ChaperInfoNew.ListBean reads it. */
    static class Stats {
        String questionId;
        float difficulty;
        int notes;
        int favorites;
        int wrongs;
        int dos;
        String feedId;
    }

    static class StatsList {
        List<Stats> list = new ArrayList<Stats>();
    }

    /** Named as the app's AnswerBean writes and reads it. */
    static class Answer {
        String questionId;
        String questionBId;
        String ansow;
        String kstype;
    }

    /** A product's question data pack. */
    static class Pack {
        String productType;
        String dbVersion;
        int updateType;
        /** the zip, relative to the project root */
        String pack;
    }

    /** Named as the app's TopicRoleInfo reads it. */
    static class ShareCount {
        String chapterId;
        int scount;
    }

    static class ShareCounts {
        List<ShareCount> list = new ArrayList<ShareCount>();
    }

    private static final Map<String, Question> QUESTIONS = new LinkedHashMap<String, Question>();
    private static final Map<String, Pack> PACKS = new LinkedHashMap<String, Pack>();
    /** username -> (questionId/questionBId/kstype -> answer) */
    private static final Map<String, Map<String, Answer>> ANSWERS = new LinkedHashMap<String, Map<String, Answer>>();
    /** username -> (chapterId -> shares) */
    private static final Map<String, Map<String, Integer>> SHARES = new LinkedHashMap<String, Map<String, Integer>>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (QUESTIONS) {
                    QUESTIONS.clear();
                    for (Question q : SampleData.load("questions.json", Question[].class)) QUESTIONS.put(q.questionId, q);
                    PACKS.clear();
                    for (Pack p : SampleData.load("resources.json", Pack[].class)) PACKS.put(p.productType, p);
                    ANSWERS.clear();
                    SHARES.clear();
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/note/charpter/{chapterId}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                StatsList stats = new StatsList();
                synchronized (QUESTIONS) {
                    for (Question q : QUESTIONS.values()) {
                        if (String.valueOf(q.chapterId).equals(r.path("chapterId"))) stats.list.add(stats(q));
                    }
                }
                return StandInServer.Reply.json(stats);
            }
        });
        StandInServer.route(QUIZ, "POST", "/note/questions.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                StatsList stats = new StatsList();
                String ids = r.param("ids");
                synchronized (QUESTIONS) {
                    for (String id : ids == null ? new String[0] : ids.split(",")) {
                        Question q = QUESTIONS.get(id.trim());
                        if (q != null) stats.list.add(stats(q));
                    }
                }
                return StandInServer.Reply.json(stats);
            }
        });
        StandInServer.route(QUIZ, "POST", "/webq/synans.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String username = r.param("username");
                Answer[] answers;
                try {
                    answers = SampleData.GSON.fromJson(r.param("answers"), Answer[].class);
                } catch (JsonSyntaxException e) {
                    answers = null;
                }
                if (isEmpty(username) || answers == null) return ret(false);
                synchronized (QUESTIONS) {
                    Map<String, Answer> mine = ANSWERS.get(username);
                    if (mine == null) {
                        mine = new LinkedHashMap<String, Answer>();
                        ANSWERS.put(username, mine);
                    }
                    for (Answer a : answers) {
                        if (a == null || !QUESTIONS.containsKey(a.questionId)) continue;
                        mine.put(a.questionId + "/" + a.questionBId + "/" + a.kstype, a);
                    }
                }
                return ret(true);
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/webq/targetans.jspx", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                List<Answer> found = new ArrayList<Answer>();
                synchronized (QUESTIONS) {
                    Map<String, Answer> mine = ANSWERS.get(r.param("username"));
                    if (mine != null) {
                        for (Answer a : mine.values()) {
                            if (inChapter(a, r.param("charpterId")) && a.kstype != null && a.kstype.equals(r.param("kstype"))) found.add(a);
                        }
                    }
                }
                return StandInServer.Reply.json(found);
            }
        });
        StandInServer.route(APP_SERVER, "POST", "/webq/resetans.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String username = r.param("username");
                String chapterId = r.param("charpterId");
                String type = r.param("type");
                if (isEmpty(username) || isEmpty(chapterId) || isEmpty(type)) return ret(false);
                synchronized (QUESTIONS) {
                    Map<String, Answer> mine = ANSWERS.get(username);
                    if (mine != null) {
                        for (Iterator<Answer> it = mine.values().iterator(); it.hasNext(); ) {
                            Answer a = it.next();
                            if (inChapter(a, chapterId) && type.equals(a.kstype)) it.remove();
                        }
                    }
                }
                return ret(true);
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/chapter/{pt}/{chapterId}/numbers.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                if (packOrSample(r.path("pt")) == null) return StandInServer.Reply.status(404, "unknown product " + r.path("pt"));
                StringBuilder ids = new StringBuilder();
                synchronized (QUESTIONS) {
                    for (Question q : QUESTIONS.values()) {
                        if (!String.valueOf(q.chapterId).equals(r.path("chapterId"))) continue;
                        if (ids.length() > 0) ids.append(',');
                        ids.append(q.questionId);
                    }
                }
                return StandInServer.Reply.text(ids.toString());
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/user/{user}/sharec.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                ShareCounts counts = new ShareCounts();
                synchronized (QUESTIONS) {
                    Map<String, Integer> mine = SHARES.get(r.path("user"));
                    if (mine != null) {
                        for (Map.Entry<String, Integer> e : mine.entrySet()) {
                            String wanted = r.param("chapterId");
                            if (!isEmpty(wanted) && !wanted.equals(e.getKey())) continue;
                            ShareCount c = new ShareCount();
                            c.chapterId = e.getKey();
                            c.scount = e.getValue();
                            counts.list.add(c);
                        }
                    }
                }
                return StandInServer.Reply.json(counts);
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/user/{user}/sharec.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String chapterId = r.param("chapterId");
                if (isEmpty(chapterId)) return ret(false);
                synchronized (QUESTIONS) {
                    Map<String, Integer> mine = SHARES.get(r.path("user"));
                    if (mine == null) {
                        mine = new LinkedHashMap<String, Integer>();
                        SHARES.put(r.path("user"), mine);
                    }
                    Integer count = mine.get(chapterId);
                    mine.put(chapterId, count == null ? 1 : count + 1);
                }
                return ret(true);
            }
        });
        StandInServer.route(DOWNLOAD, "GET", "/{pt}/everstarversion.xml", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Pack p = packOrSample(r.path("pt"));
                if (p == null) return StandInServer.Reply.status(404, "unknown product " + r.path("pt"));
                return new StandInServer.Reply(200, "text/xml", versionXml(p));
            }
        });
        StandInServer.route(DOWNLOAD, "GET", "/{pt}/Resource.zip", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) throws IOException {
                Pack p = pack(r.path("pt"));
                if (p == null) return MineArea.subjectZip(r.path("pt"));
                return packZip(findPack(p.pack), r.path("pt"));
            }
        });
    }

    private static String versionXml(Pack p) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<everstar>\n"
                + "    <DBVersion version=\"" + p.dbVersion + "\"/>\n"
                + "    <UpdateType type=\"" + p.updateType + "\"/>\n</everstar>\n";
    }

    /**
     * A pack's zip as served to a product, rewritten in memory: its everstarversion.xml says the version
     * and update type the product's everstarversion.xml announces, its question database (the sample
     * product's entry) is named after the product.
     */
    static StandInServer.Reply packZip(File zip, String productType) throws IOException {
        byte[] version = versionXml(packOrSample(productType)).getBytes("UTF-8");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        ZipOutputStream out = new ZipOutputStream(bytes);
        try {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                out.putNextEntry(new ZipEntry("ZHULIYISHI".equals(e.getName()) ? productType : e.getName()));
                out.write("everstarversion.xml".equals(e.getName()) ? version : StandInServer.readAll(in));
                out.closeEntry();
            }
        } finally {
            in.close();
            out.close();
        }
        return StandInServer.Reply.bytes(200, "application/zip", bytes.toByteArray());
    }

    /** Publishes a new data version of a product (what the data team does on the real server). */
    public static void setDataVersion(String productType, String dbVersion, int updateType) {
        synchronized (QUESTIONS) {
            Pack p = PACKS.get(productType);
            p.dbVersion = dbVersion;
            p.updateType = updateType;
        }
    }

    /** The sample figures plus what uploaded answers add: each counts as done, a wrong one as wrong. */
    private static Stats stats(Question q) {
        Stats s = new Stats();
        s.questionId = q.questionId;
        s.difficulty = q.difficulty;
        s.notes = q.notes;
        s.favorites = q.favorites;
        s.wrongs = q.wrongs;
        s.dos = q.dos;
        s.feedId = q.feedId;
        for (Map<String, Answer> mine : ANSWERS.values()) {
            for (Answer a : mine.values()) {
                if (!q.questionId.equals(a.questionId) || isEmpty(a.ansow)) continue;
                s.dos++;
                if (!a.ansow.equals(q.answer)) s.wrongs++;
            }
        }
        return s;
    }

    private static boolean inChapter(Answer a, String chapterId) {
        Question q = QUESTIONS.get(a.questionId);
        return q != null && String.valueOf(q.chapterId).equals(chapterId);
    }

    private static Pack pack(String productType) {
        synchronized (QUESTIONS) {
            return PACKS.get(productType);
        }
    }

    /** A subject without a pack of its own is served the shipped sample pack (MineArea.subjectZip): its version and questions. */
    private static Pack packOrSample(String productType) {
        Pack p = pack(productType);
        return p != null || MineArea.subject(productType) == null ? p : pack("ZHULIYISHI");
    }

    private static StandInServer.Reply ret(boolean ok) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        ret.put("ret", String.valueOf(ok));
        return StandInServer.Reply.json(ret);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The pack file, found from the working directory or from where the classes were loaded. */
    private static File findPack(String relative) throws IOException {
        List<File> roots = new ArrayList<File>();
        roots.add(new File(System.getProperty("user.dir")));
        try {
            roots.add(new File(QuestionArea.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: only the working directory is searched
        }
        for (File dir : roots) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, relative);
                if (f.isFile()) return f;
            }
        }
        throw new IOException("not found: " + relative);
    }
}
