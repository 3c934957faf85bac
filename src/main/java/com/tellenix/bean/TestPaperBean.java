/*
 * Holds one parsed daily-training response: a status code, a base path, a numeric now value, the
 * last test result, the last ranking result, running totals, a prize list and a list of training
 * items. objectFromData turns a JSON string into an instance with Gson. Gson fills each field from
 * the matching JSON key and leaves absent keys at their defaults: 0 for numbers, null for objects
 * and lists. getDailyTraingStateClose is the only derived value, a test of code against
 * DAILY_TRAIN_CLOSE. The nested classes are plain holders for the nested JSON objects, and
 * ListBean keeps its own copies of the DailyTrainingItemBean values behind overridden accessors.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

public class TestPaperBean extends God{
    /**
     * Compared with code by exact equality, so the training counts as closed for this one value
     * and for no other.
     */
    private static final int DAILY_TRAIN_CLOSE = 20;

    private String basepath;
    private int code;
    private LastBean last;
    private LastrBean lastr;
    private long now;
    private TotalBean total;
    /**
     * Either list is null when its key is missing from the JSON, so callers must check before
     * iterating.
     */
    private List<PrizesBean> prizes;
    /**
     * Gson builds each element from the declared element type DailyTrainingItemBean, not from the
     * ListBean subclass below.
     */
    private List<DailyTrainingItemBean> list;

    /**
     * A new Gson is created on each call and maps the whole string. A null string yields null, and
     * malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
     */
    public static TestPaperBean objectFromData(String str) {

        return new Gson().fromJson(str, TestPaperBean.class);
    }

    public String getBasepath() {
        return basepath;
    }


    public int getCode() {
        return code;
    }
    /**
     * Because an absent code key leaves code at 0, a response without a code reads as open. For
     * example, code 20 gives true, while code 0 or 21 gives false.
     */
    public boolean getDailyTraingStateClose() {
        return getCode() == DAILY_TRAIN_CLOSE;
    }

    public LastBean getLast() {
        return last;
    }

    public LastrBean getLastr() {
        return lastr;
    }

    public List<DailyTrainingItemBean> getList() {
        return list;
    }

    public long getNow() {
        return now;
    }

    public List<PrizesBean> getPrizes() {
        return prizes;
    }

    public TotalBean getTotal() {
        return total;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLast(LastBean last) {
        this.last = last;
    }

    public void setLastr(LastrBean lastr) {
        this.lastr = lastr;
    }

    public void setList(List<DailyTrainingItemBean> list) {
        this.list = list;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPrizes(List<PrizesBean> prizes) {
        this.prizes = prizes;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    /**
     * Counters for the most recent test. beginTime stays the raw string sent in the JSON, unlike
     * ListBean, which keeps begin and end times as longs.
     */
    public static class LastBean extends God {

        private String beginTime;
        private int duration;
        private int numbers;
        private int rights;
        private int total;

        public String getBeginTime() {
            return beginTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getNumbers() {
            return numbers;
        }

        public int getRights() {
            return rights;
        }

        public int getTotal() {
            return total;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public void setRights(int rights) {
            this.rights = rights;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Fields are copied straight from the JSON with no check between them, so each one is whatever
     * integer the server sent, or 0 when its key is absent.
     */
    public static class LastrBean extends God{

        private String beginTime;
        private int goal;
        private int prize;
        private int ranking;
        private int tgoal;
        private int total;

        public String getBeginTime() {
            return beginTime;
        }

        public int getGoal() {
            return goal;
        }

        public int getPrize() {
            return prize;
        }

        public int getRanking() {
            return ranking;
        }

        public int getTgoal() {
            return tgoal;
        }

        public int getTotal() {
            return total;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setGoal(int goal) {
            this.goal = goal;
        }

        public void setPrize(int prize) {
            this.prize = prize;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public void setTgoal(int tgoal) {
            this.tgoal = tgoal;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Has the same four counters as LastBean but no begin time. Gson fills the two objects
     * independently, so their values are not linked.
     */
    public static class TotalBean extends God{

        private int duration;
        private int numbers;
        private int rights;
        private int total;

        public int getDuration() {
            return duration;
        }

        public int getNumbers() {
            return numbers;
        }

        public int getRights() {
            return rights;
        }

        public int getTotal() {
            return total;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        public void setRights(int rights) {
            this.rights = rights;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    public static class PrizesBean extends God{

        private int id;
        private String prizeDesc;
        private int prizeGet;
        /**
         * Typed Object, so Gson fills it with whatever JSON shape arrives: a string stays a
         * String, a number becomes a Double, an object becomes a LinkedTreeMap and a JSON null
         * stays null. Callers must check the runtime type before using it.
         */
        private Object prizeImg;
        private int prizeNum;
        private int require;
        private int stage;

        public int getId() {
            return id;
        }

        public String getPrizeDesc() {
            return prizeDesc;
        }

        public int getPrizeGet() {
            return prizeGet;
        }

        public Object getPrizeImg() {
            return prizeImg;
        }

        public int getPrizeNum() {
            return prizeNum;
        }

        public int getRequire() {
            return require;
        }

        public int getStage() {
            return stage;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPrizeDesc(String prizeDesc) {
            this.prizeDesc = prizeDesc;
        }

        public void setPrizeGet(int prizeGet) {
            this.prizeGet = prizeGet;
        }

        public void setPrizeImg(Object prizeImg) {
            this.prizeImg = prizeImg;
        }

        public void setPrizeNum(int prizeNum) {
            this.prizeNum = prizeNum;
        }

        public void setRequire(int require) {
            this.require = require;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }
    }

    /**
     * Overrides each accessor below to read and write this class's own private fields. Values
     * stored through a ListBean are therefore read back through these overrides.
     */
    public static class ListBean extends DailyTrainingItemBean{

        /**
         * Begin and end times are held as longs while the counters are ints.
         */
        private long beginTime;
        private int duration;
        private long endTime;
        private int numbers;
        private int status;
        private String testId;
        private String testName;
        private int total;
        private int ustatus;

        @Override
        public long getBeginTime() {
            return beginTime;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public long getEndTime() {
            return endTime;
        }

        @Override
        public int getNumbers() {
            return numbers;
        }

        @Override
        public int getStatus() {
            return status;
        }

        @Override
        public String getTestId() {
            return testId;
        }

        @Override
        public String getTestName() {
            return testName;
        }

        @Override
        public int getTotal() {
            return total;
        }

        @Override
        public int getUstatus() {
            return ustatus;
        }

        @Override
        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        @Override
        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }

        @Override
        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public void setTestId(String testId) {
            this.testId = testId;
        }

        @Override
        public void setTestName(String testName) {
            this.testName = testName;
        }

        @Override
        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public void setUstatus(int ustatus) {
            this.ustatus = ustatus;
        }
    }
}
