/*
 * Holds the user's past practice tests as a list of records, each with a name, right and total
 * counts and a finish time.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * 模拟答题（抽题测试）记录（/testpaper/{productType}/{username}/tests.do）
 */
public class TopicRecordBean extends God {

    private List<TopicRecordItem> list;

    public List<TopicRecordItem> getList() {
        return list;
    }

    /**
     * 一次测试：名称、答对题数、总题数、交卷时间（毫秒）
     */
    public static class TopicRecordItem extends God {
        private String testName;
        private int rights;
        /**
         * A caller forming a ratio such as 18 / 20 = 90% needs total above 0.
         */
        private int total;
        private long endTime;

        public String getTestName() {
            return testName;
        }

        public int getRights() {
            return rights;
        }

        public int getTotal() {
            return total;
        }

        public long getEndTime() {
            return endTime;
        }
    }
}
