/*
 * Covers the submitted flag of DailyTrainingInfo and ExtractModeInfo and the daily test's
 * remaining time. For a daily test, setting the flag to true moves the DailyTraningStatus, while
 * clearing it leaves the status as it was. For extract mode, the flag and the zone id survive a
 * toJson and JsonUtil2.fromJson round trip. The countdown cases build items whose begin time is 0
 * or set relative to now, with a duration in minutes.
 */
package com.tellenix.bean.topicInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tellenix.bean.DailyTrainingItemBean;
import com.tellenix.bean.doorbell.topic.DailyTrainingDoorBell;
import com.tellenix.bean.doorbell.topic.ExtractModeDoorBell;
import com.tellenix.enumerate.DailyTraningStatus;
import com.tellenix.enumerate.TopicMode;
import com.tellenix.util.JsonUtil2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The submitted state the exam screen reads (DoTopicInfo.NeedSubmitAnswer) and the daily test's
 * countdown: leaving asks first until the paper is submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamSubmitStateTest {

    private static DailyTrainingItemBean item(long beginTime, int minutes) {
        // The begin time is in milliseconds and the duration in minutes; the test id is the same
        // for every item.
        DailyTrainingItemBean item = new DailyTrainingItemBean();
        item.setTestId("2016");
        item.setBeginTime(beginTime);
        item.setDuration(minutes);
        return item;
    }

    @Test
    public void aDailyTestCountsAsSubmittedOnlyAfterASuccessfulSubmit() {
        DailyTrainingInfo info = new DailyTrainingInfo(new DailyTrainingDoorBell(TopicMode.DailyTrainingTest, item(0, 20)));
        // Doing is set first so the next steps can show which flag changes move it.
        info.setDailyTraningStatus(DailyTraningStatus.Doing);

        // the exam screen clears the flag when it opens
        info.setHasSubmit(false);
        assertFalse(info.isHasSubmit());
        assertEquals(DailyTraningStatus.Doing, info.getDailyTraningStatus());

        info.setHasSubmit(true);
        assertTrue(info.isHasSubmit());
        // Only a true flag moves the status, here from Doing to FinishSubmitSuccess.
        assertEquals(DailyTraningStatus.FinishSubmitSuccess, info.getDailyTraningStatus());
    }

    @Test
    public void extractModeProgressReportsItsSubmissionAndKeepsItWhenStored() {
        ExtractModeInfo info = new ExtractModeInfo(new ExtractModeDoorBell(null, "1001", "细胞", "1", null));
        // ExtractModeInfo implements DoTopicInfo.NeedSubmitAnswer, the interface the exam screen
        // reads the flag through.
        assertTrue(info instanceof DoTopicInfo.NeedSubmitAnswer);
        assertFalse(info.isHasSubmit());

        ((DoTopicInfo.NeedSubmitAnswer) info).setHasSubmit(true);
        // The round trip through JSON mirrors storing progress and reading it back.
        ExtractModeInfo stored = JsonUtil2.fromJson(info.toJson(), ExtractModeInfo.class);
        assertTrue(stored.isHasSubmit());
        assertEquals("1001", stored.getZoneId());
    }

    @Test
    public void theCountdownRunsFromTheBeginTimeAndEndsAfterTheDuration() {
        // not started: the whole duration is left
        assertEquals(20 * 60 * 1000L, new DailyTrainingInfo(new DailyTrainingDoorBell(TopicMode.DailyTrainingTest, item(0, 20))).obtainRemainTime());
        // no duration set: 20 minutes
        assertEquals(20 * 60 * 1000L, new DailyTrainingInfo(new DailyTrainingDoorBell(TopicMode.DailyTrainingTest, item(0, 0))).obtainRemainTime());

        // Begun 5 minutes ago with a 20-minute duration leaves at most 20 - 5 = 15 minutes, or
        // 900000 ms. The 14-minute lower bound allows for time passing between building the item
        // and reading the value.
        long fiveMinutesAgo = System.currentTimeMillis() - 5 * 60 * 1000L;
        DailyTrainingInfo running = new DailyTrainingInfo(new DailyTrainingDoorBell(TopicMode.DailyTrainingTest, item(fiveMinutesAgo, 20)));
        long remain = running.obtainRemainTime();
        assertTrue(remain <= 15 * 60 * 1000L && remain > 14 * 60 * 1000L);
        // At 15 minutes left the test has not timed out.
        assertFalse(running.calcIsTimeOut());

        long anHourAgo = System.currentTimeMillis() - 60 * 60 * 1000L;
        // Begun an hour ago with 20 minutes means it ended 40 minutes ago, so it has timed out.
        assertTrue(new DailyTrainingInfo(new DailyTrainingDoorBell(TopicMode.DailyTrainingTest, item(anHourAgo, 20))).calcIsTimeOut());
    }
}
