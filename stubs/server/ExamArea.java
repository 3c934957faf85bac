/*
 * Stand-in for the server side of exams and daily tests: the daily-test list with the user's
 * summary, rank and medals (www /testpaper/{pt}.do), the past tests the user sat
 * (www /testpaper/{pt}/over.do), the wrong answers of recent tests (www /testpaper/{pt}/wrongs.do),
 * a test's questions with the user's answers (GET www /testpaper/{pt}/{testId}.do), the submit
 * (POST the same path: rights, rank and medals computed from the posted answers against the
 * questions' right answers), the extract-mode draw for a chapter or class (PUT
 * www /testpaper/{pt}/{username}.do) and the high-frequency wrong / favourite ranking
 * (mobile /mobileUser/rankingDatas.do). Sample data: exam.json (the daily tests, relative to
 * today, other contestants' results, prizes, earlier submissions and extract-mode tests) and questions.json (right
 * answers and sample statistics). Everything posted is kept in memory. Part of StandInServer.
 */
package server;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExamArea {

    static final int CODE_OK = 1;
    static final int CODE_FAILED = 0;
    /** A daily test takes one submission per user. */
    static final int CODE_ALREADY_SUBMITTED = 2;
    /** kstype of the answers (TopicMode.getServerId of DailyTrainingTest / ExtractMode). */
    static final String KSTYPE_DAILY = "3";
    static final String KSTYPE_EXTRACT = "4";
    static final int EXTRACT_SIZE = 10;
    static final int RANK_SIZE = 20;
    static final int RANK_GROUP_SIZE = 5;
    static final long DAY = 24L * 60 * 60 * 1000;

    static class Other {
        String username;
        int rights;
        long duration;
    }

    static class TestDef {
        String testId;
        String testName;
        int dayOffset;
        int duration;
        String questionIds;
        List<Other> others = new ArrayList<Other>();
    }

    /** Named as the app's TestPaperBean.PrizesBean reads it. */
    static class Prize {
        int id;
        int stage;
        int require;
        int prizeNum;
        String prizeDesc;
        int prizeGet;
        String prizeImg;
    }

    static class SampleSubmission {
        String username;
        String testId;
        long duration;
        Map<String, String> answers = new LinkedHashMap<String, String>();
    }

    static class Sample {
        String basepath;
        int pageSize;
        List<Prize> prizes = new ArrayList<Prize>();
        List<TestDef> tests = new ArrayList<TestDef>();
        List<SampleSubmission> submissions = new ArrayList<SampleSubmission>();
        List<ExtractDef> extracts = new ArrayList<ExtractDef>();
    }

    /** An extract-mode test the user sat before (the course map's testId of a chapter). */
    static class ExtractDef extends SampleSubmission {
        String testName;
        String zone;
        long endTime;
        String questionIds;
    }

    static class Question {
        String questionId;
        int chapterId;
        String answer;
        int favorites;
        int wrongs;
    }

    /** A daily test or an extract-mode draw. */
    static class Test {
        String testId;
        String testName;
        boolean daily;
        long beginTime;
        long endTime;
        int duration;
        List<String> questionIds = new ArrayList<String>();
        List<Other> others = new ArrayList<Other>();
        /** extract mode: who drew it and for which chapter or class */
        String owner;
        String zone;
    }

    static class Submission {
        String username;
        String testId;
        long beginTime;
        long endTime;
        long duration;
        Map<String, String> answers = new LinkedHashMap<String, String>();
        int rights;
        int numbers;
    }

    /** Named as the app's AnswerBean reads and writes it. */
    static class Answer {
        String questionId;
        String questionBId;
        String ansow;
        String kstype;
    }

    private static Sample sample;
    private static final Map<String, Question> QUESTIONS = new LinkedHashMap<String, Question>();
    private static final Map<String, Test> TESTS = new LinkedHashMap<String, Test>();
    /** testId -> (username -> submission) */
    private static final Map<String, Map<String, Submission>> SUBMISSIONS = new LinkedHashMap<String, Map<String, Submission>>();
    /** username/zone -> extract draws so far */
    private static final Map<String, Integer> DRAWS = new LinkedHashMap<String, Integer>();
    private static int extractSeq;

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (TESTS) {
                    load();
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/testpaper/{pt}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (TESTS) {
                    return StandInServer.Reply.json(testPaper(r.param("username"), page(r.param("pageNo"))));
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/testpaper/{pt}/over.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (TESTS) {
                    return StandInServer.Reply.json(over(r.param("username"), page(r.param("pageNo"))));
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/testpaper/{pt}/wrongs.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                int count = (int) parseLong(r.param("count"), RANK_SIZE);
                synchronized (TESTS) {
                    return StandInServer.Reply.json(recentWrongs(r.param("username"), count));
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/testpaper/{pt}/{testId}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (TESTS) {
                    Test test = TESTS.get(r.path("testId"));
                    if (test == null) return code(CODE_FAILED);
                    Submission s = submission(test.testId, r.param("username"));
                    return StandInServer.Reply.json(testInfo(test.questionIds,
                            s == null ? new LinkedHashMap<String, String>() : s.answers, kstype(test)));
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/testpaper/{pt}/{testId}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (TESTS) {
                    return submit(r);
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "PUT", "/testpaper/{pt}/{username}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (TESTS) {
                    return StandInServer.Reply.json(extract(r.path("username"), r.param("chapterId"), r.param("classId")));
                }
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/rankingDatas.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (TESTS) {
                    return StandInServer.Reply.json(ranking(r.param("productType")));
                }
            }
        });
    }

    // ---------------------------------------------------------------- sample data

    private static void load() {
        sample = SampleData.load("exam.json", Sample.class);
        QUESTIONS.clear();
        for (Question q : SampleData.load("questions.json", Question[].class)) QUESTIONS.put(q.questionId, q);
        TESTS.clear();
        SUBMISSIONS.clear();
        DRAWS.clear();
        extractSeq = 0;
        long today = todayStart();
        for (TestDef def : sample.tests) {
            Test t = new Test();
            t.testId = def.testId;
            t.testName = def.testName;
            t.daily = true;
            t.beginTime = today + def.dayOffset * DAY;
            t.endTime = t.beginTime + DAY - 1;
            t.duration = def.duration;
            t.questionIds = ids(def.questionIds);
            if (def.others != null) t.others.addAll(def.others);
            TESTS.put(t.testId, t);
        }
        for (ExtractDef e : sample.extracts) {
            Test t = new Test();
            t.testId = e.testId;
            t.testName = e.testName;
            t.owner = e.username;
            t.zone = e.zone;
            t.questionIds = ids(e.questionIds);
            TESTS.put(t.testId, t);
            store(t, e.username, e.endTime - e.duration * 1000, e.endTime, e.duration, e.answers);
        }
        for (SampleSubmission s : sample.submissions) {
            Test t = TESTS.get(s.testId);
            store(t, s.username, t.beginTime, t.beginTime + s.duration * 1000, s.duration, s.answers);
        }
    }

    // ---------------------------------------------------------------- daily tests

    private static Map<String, Object> testPaper(String username, int page) {
        List<Test> daily = dailyTests();
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", CODE_OK);
        reply.put("basepath", sample.basepath);
        reply.put("now", System.currentTimeMillis());
        reply.put("prizes", sample.prizes);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Test t : page(daily, page)) list.add(item(t, username));
        reply.put("list", list);

        List<Submission> mine = dailySubmissions(username);
        int duration = 0, numbers = 0, rights = 0;
        for (Submission s : mine) {
            duration += s.duration;
            numbers += s.numbers;
            rights += s.rights;
        }
        Map<String, Object> total = new LinkedHashMap<String, Object>();
        total.put("duration", duration);
        total.put("numbers", numbers);
        total.put("rights", rights);
        total.put("total", mine.size());
        reply.put("total", total);
        if (!mine.isEmpty()) {
            Submission s = mine.get(0);
            Test t = TESTS.get(s.testId);
            List<Object[]> ranks = ranks(t);
            Map<String, Object> last = new LinkedHashMap<String, Object>();
            last.put("beginTime", String.valueOf(t.beginTime));
            last.put("duration", s.duration);
            last.put("numbers", s.numbers);
            last.put("rights", s.rights);
            last.put("total", ranks.size());
            reply.put("last", last);

            int goal = medals(rank(ranks, username));
            int tgoal = 0;
            for (Submission each : mine) tgoal += medals(rank(ranks(TESTS.get(each.testId)), username));
            Map<String, Object> lastr = new LinkedHashMap<String, Object>();
            lastr.put("beginTime", String.valueOf(t.beginTime));
            lastr.put("goal", goal);
            lastr.put("prize", reachedPrize(tgoal - goal, tgoal));
            lastr.put("ranking", rank(ranks, username));
            lastr.put("tgoal", tgoal);
            lastr.put("total", ranks.size());
            reply.put("lastr", lastr);
        }
        return reply;
    }

    private static Map<String, Object> over(String username, int page) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Submission s : page(dailySubmissions(username), page)) {
            Test t = TESTS.get(s.testId);
            Map<String, Object> item = item(t, username);
            List<Object[]> ranks = ranks(t);
            item.put("duration", s.duration);
            item.put("ranking", rank(ranks, username));
            item.put("rights", s.rights);
            list.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", CODE_OK);
        reply.put("list", list);
        return reply;
    }

    /** The questions answered wrongly in the user's latest daily tests, newest first, at most count. */
    private static Map<String, Object> recentWrongs(String username, int count) {
        List<String> ids = new ArrayList<String>();
        Map<String, String> answers = new LinkedHashMap<String, String>();
        for (Submission s : dailySubmissions(username)) {
            for (Map.Entry<String, String> e : s.answers.entrySet()) {
                if (ids.size() >= count) break;
                if (!isEmpty(e.getValue()) && !isRight(e.getKey(), e.getValue()) && !ids.contains(e.getKey())) {
                    ids.add(e.getKey());
                    answers.put(e.getKey(), e.getValue());
                }
            }
        }
        return testInfo(ids, answers, KSTYPE_DAILY);
    }

    private static Map<String, Object> item(Test t, String username) {
        long now = System.currentTimeMillis();
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("testId", t.testId);
        item.put("testName", t.testName);
        // 0 ended (or waiting), 1 open now, 2 not started
        item.put("status", now < t.beginTime ? 2 : now <= t.endTime ? 1 : 0);
        item.put("ustatus", submission(t.testId, username) == null ? 0 : 1);
        item.put("numbers", t.questionIds.size());
        item.put("total", ranks(t).size());
        item.put("beginTime", t.beginTime);
        item.put("endTime", t.endTime);
        item.put("duration", t.duration);
        return item;
    }

    // ---------------------------------------------------------------- submit and extract

    private static StandInServer.Reply submit(StandInServer.Request r) {
        Test test = TESTS.get(r.path("testId"));
        String username = r.param("username");
        if (test == null || isEmpty(username) || !test.testId.equals(r.param("testId"))) return code(CODE_FAILED);
        long now = System.currentTimeMillis();
        if (test.daily && now < test.beginTime) return code(CODE_FAILED);
        if (test.daily && submission(test.testId, username) != null) return code(CODE_ALREADY_SUBMITTED);
        Map<String, String> answers = new LinkedHashMap<String, String>();
        try {
            Answer[] posted = SampleData.GSON.fromJson(r.param("answers"), Answer[].class);
            if (posted != null) {
                for (Answer a : posted) {
                    if (a != null && a.questionId != null) answers.put(a.questionId, a.ansow);
                }
            }
        } catch (JsonSyntaxException e) {
            return code(CODE_FAILED);
        }
        Submission s = store(test, username, parseLong(r.param("beginTime"), now), parseLong(r.param("endTime"), now),
                parseLong(r.param("duration"), 0), answers);
        List<Object[]> ranks = ranks(test);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", CODE_OK);
        reply.put("rights", s.rights);
        reply.put("numbers", s.numbers);
        reply.put("ranking", rank(ranks, username));
        reply.put("total", ranks.size());
        return StandInServer.Reply.json(reply);
    }

    /**
     * Draws up to EXTRACT_SIZE questions of the chapter (all questions when the chapter has none,
     * e.g. a class's comprehensive test). An unsubmitted draw of the same user and zone is given
     * again; after a submission the next draw starts further on.
     */
    private static Map<String, Object> extract(String username, String chapterId, String classId) {
        String zone = isEmpty(chapterId) ? classId : chapterId;
        Test open = null;
        for (Test t : TESTS.values()) {
            if (!t.daily && t.owner.equals(username) && t.zone.equals(zone) && submission(t.testId, username) == null) open = t;
        }
        if (open == null) {
            List<String> pool = new ArrayList<String>();
            for (Question q : QUESTIONS.values()) {
                if (String.valueOf(q.chapterId).equals(zone)) pool.add(q.questionId);
            }
            if (pool.isEmpty()) pool.addAll(QUESTIONS.keySet());
            String key = username + "/" + zone;
            Integer draws = DRAWS.get(key);
            draws = draws == null ? 0 : draws;
            DRAWS.put(key, draws + 1);
            int n = Math.min(EXTRACT_SIZE, pool.size());
            open = new Test();
            open.testId = "ex" + (++extractSeq);
            open.testName = "抽题测试";
            open.owner = username;
            open.zone = zone;
            for (int i = 0; i < n; i++) open.questionIds.add(pool.get((draws * n + i) % pool.size()));
            TESTS.put(open.testId, open);
        }
        List<Map<String, String>> questions = new ArrayList<Map<String, String>>();
        for (String id : open.questionIds) questions.add(answer(id, "", KSTYPE_EXTRACT));
        Map<String, Object> test = new LinkedHashMap<String, Object>();
        test.put("testId", open.testId);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("questions", questions);
        reply.put("test", test);
        return reply;
    }

    private static Submission store(Test test, String username, long begin, long end, long duration, Map<String, String> answers) {
        Submission s = new Submission();
        s.username = username;
        s.testId = test.testId;
        s.beginTime = begin;
        s.endTime = end;
        s.duration = duration;
        s.numbers = test.questionIds.size();
        for (String id : test.questionIds) {
            String a = answers.get(id);
            if (a != null) s.answers.put(id, a);
            if (isRight(id, a)) s.rights++;
        }
        Map<String, Submission> byUser = SUBMISSIONS.get(test.testId);
        if (byUser == null) SUBMISSIONS.put(test.testId, byUser = new LinkedHashMap<String, Submission>());
        byUser.put(username, s);
        return s;
    }

    // ---------------------------------------------------------------- ranking

    /**
     * Questions ranked by how often they are answered wrongly (sample figures plus the wrong
     * answers submitted here) and how often they are collected; groups of RANK_GROUP_SIZE, the last
     * group unlocked by one share.
     */
    private static Map<String, Object> ranking(String productType) {
        final Map<String, Integer> wrongs = new LinkedHashMap<String, Integer>();
        final Map<String, Integer> favorites = new LinkedHashMap<String, Integer>();
        for (Question q : QUESTIONS.values()) {
            wrongs.put(q.questionId, q.wrongs);
            favorites.put(q.questionId, q.favorites);
        }
        for (Map<String, Submission> byUser : SUBMISSIONS.values()) {
            for (Submission s : byUser.values()) {
                for (Map.Entry<String, String> e : s.answers.entrySet()) {
                    if (!isEmpty(e.getValue()) && !isRight(e.getKey(), e.getValue()) && wrongs.containsKey(e.getKey())) {
                        wrongs.put(e.getKey(), wrongs.get(e.getKey()) + 1);
                    }
                }
            }
        }
        List<String> byWrongs = top(wrongs);
        List<String> byFavorites = top(favorites);
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", "200");
        reply.put("wrongs", join(byWrongs));
        reply.put("favorites", join(byFavorites));
        reply.put("wrongList", groups(byWrongs, productType, "高频错题"));
        reply.put("favoriteList", groups(byFavorites, productType, "高频收藏"));
        return reply;
    }

    private static List<String> top(final Map<String, Integer> counts) {
        List<String> ids = new ArrayList<String>(counts.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return counts.get(b) - counts.get(a);
            }
        });
        return ids.subList(0, Math.min(RANK_SIZE, ids.size()));
    }

    private static List<Map<String, Object>> groups(List<String> ids, String productType, String name) {
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        int count = (ids.size() + RANK_GROUP_SIZE - 1) / RANK_GROUP_SIZE;
        for (int g = 0; g < count; g++) {
            List<String> part = ids.subList(g * RANK_GROUP_SIZE, Math.min(ids.size(), (g + 1) * RANK_GROUP_SIZE));
            boolean share = g == count - 1 && count > 1;
            Map<String, Object> group = new LinkedHashMap<String, Object>();
            group.put("id", g + 1);
            group.put("orderNo", g + 1);
            group.put("groupId", String.valueOf(9000 + g + 1));
            group.put("groupType", "1");
            group.put("qids", join(part));
            group.put("productType", productType);
            group.put("groupDesc", name + "第" + (g + 1) + "组（" + part.size() + "题）");
            group.put("extValue", share ? "1" : "100");
            group.put("extName", "");
            group.put("role", share ? "2" : "1");
            groups.add(group);
        }
        return groups;
    }

    /** Contestants of a test (sample others and submissions) as {username, rights, duration}, best first. */
    private static List<Object[]> ranks(Test t) {
        List<Object[]> ranks = new ArrayList<Object[]>();
        for (Other o : t.others) ranks.add(new Object[]{o.username, o.rights, o.duration});
        Map<String, Submission> byUser = SUBMISSIONS.get(t.testId);
        if (byUser != null) {
            for (Submission s : byUser.values()) ranks.add(new Object[]{s.username, s.rights, s.duration});
        }
        Collections.sort(ranks, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                int byRights = (Integer) b[1] - (Integer) a[1];
                return byRights != 0 ? byRights : Long.compare((Long) a[2], (Long) b[2]);
            }
        });
        return ranks;
    }

    private static int rank(List<Object[]> ranks, String username) {
        for (int i = 0; i < ranks.size(); i++) {
            if (ranks.get(i)[0].equals(username)) return i + 1;
        }
        return 0;
    }

    /** Medals a rank earns: each stage-1 prize whose required rank it reaches. */
    private static int medals(int rank) {
        int medals = 0;
        for (Prize p : sample.prizes) {
            if (p.stage == 1 && rank > 0 && rank <= p.require) medals += p.prizeNum;
        }
        return medals;
    }

    /** The stage-2 prize whose medal count was reached by going from before to after medals, else 0. */
    private static int reachedPrize(int before, int after) {
        int id = 0;
        int best = -1;
        for (Prize p : sample.prizes) {
            if (p.stage == 2 && p.require > before && p.require <= after && p.require > best) {
                id = p.id;
                best = p.require;
            }
        }
        return id;
    }

    // ---------------------------------------------------------------- helpers

    private static List<Test> dailyTests() {
        List<Test> daily = new ArrayList<Test>();
        for (Test t : TESTS.values()) {
            if (t.daily) daily.add(t);
        }
        Collections.sort(daily, new Comparator<Test>() {
            @Override
            public int compare(Test a, Test b) {
                return Long.compare(b.beginTime, a.beginTime);
            }
        });
        return daily;
    }

    /** The user's daily-test submissions, latest test first. */
    private static List<Submission> dailySubmissions(String username) {
        List<Submission> mine = new ArrayList<Submission>();
        for (Test t : dailyTests()) {
            Submission s = submission(t.testId, username);
            if (s != null) mine.add(s);
        }
        return mine;
    }

    private static Submission submission(String testId, String username) {
        Map<String, Submission> byUser = SUBMISSIONS.get(testId);
        return byUser == null || username == null ? null : byUser.get(username);
    }

    private static Map<String, Object> testInfo(List<String> ids, Map<String, String> answers, String kstype) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, String> e : answers.entrySet()) list.add(answer(e.getKey(), e.getValue(), kstype));
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("userAbleQuestionIds", join(ids));
        info.put("answers", list);
        return info;
    }

    private static Map<String, String> answer(String questionId, String ansow, String kstype) {
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("questionId", questionId);
        a.put("questionBId", "0");
        a.put("ansow", ansow);
        a.put("kstype", kstype);
        return a;
    }

    private static String kstype(Test t) {
        return t.daily ? KSTYPE_DAILY : KSTYPE_EXTRACT;
    }

    private static boolean isRight(String questionId, String answer) {
        Question q = QUESTIONS.get(questionId);
        return q != null && answer != null && answer.equals(q.answer);
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * sample.pageSize;
        if (from >= all.size() || from < 0) return new ArrayList<T>();
        return all.subList(from, Math.min(all.size(), from + sample.pageSize));
    }

    private static int page(String pageNo) {
        return (int) parseLong(pageNo, 1);
    }

    private static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        if (list == null) return ids;
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static String join(List<String> ids) {
        StringBuilder s = new StringBuilder();
        for (String id : ids) {
            if (s.length() > 0) s.append(',');
            s.append(id);
        }
        return s.toString();
    }

    private static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static StandInServer.Reply code(int code) {
        Map<String, Integer> reply = new LinkedHashMap<String, Integer>();
        reply.put("code", code);
        return StandInServer.Reply.json(reply);
    }

    // ---------------------------------------------------------------- for tests

    /** The right answers a user's submission of a test scored, or -1 when there is none. */
    public static int rights(String username, String testId) {
        synchronized (TESTS) {
            Submission s = submission(testId, username);
            return s == null ? -1 : s.rights;
        }
    }
}
