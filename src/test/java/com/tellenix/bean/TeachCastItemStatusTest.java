/*
 * Checks how TeachCastItemBean.ensureTeachcastStatus chooses a status from the lesson's start and
 * end times, its signin flag and a comma-separated list of reserved ids. Lessons are built from
 * JSON with Gson, and their times are set relative to the current clock.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.tellenix.enumerate.TeachcastStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The status a live lesson gets from the time of day and the user's reservations.
 */
public class TeachCastItemStatusTest {

    private static TeachCastListBean.TeachCastItemBean lesson(int id, long start, long end, int signin) {
        // The keys must match the bean's serialized field names; an unmatched key leaves its field
        // at the default value and changes the status computed.
        String json = "{\"id\":" + id + ",\"startTime\":" + start + ",\"endTime\":" + end + ",\"signin\":" + signin + "}";
        return new Gson().fromJson(json, TeachCastListBean.TeachCastItemBean.class);
    }

    @Test
    public void statusFollowsTimeAndReservations() {
        long now = System.currentTimeMillis();
        long hour = 3600000L;

        // The current time lies between start and end, which gives Doing with signin 0 and no
        // reservation.
        TeachCastListBean.TeachCastItemBean running = lesson(1, now - hour, now + hour, 0);
        running.ensureTeachcastStatus("1");
        assertEquals(TeachcastStatus.Doing, running.getTeachcastStatus());

        // The lesson ended two hours ago, and Over is expected even though signin is 1.
        TeachCastListBean.TeachCastItemBean over = lesson(2, now - 3 * hour, now - 2 * hour, 1);
        over.ensureTeachcastStatus("2");
        assertEquals(TeachcastStatus.Over, over.getTeachcastStatus());

        TeachCastListBean.TeachCastItemBean reservedById = lesson(12, now + hour, now + 2 * hour, 0);
        // Id 12 is a whole entry of "3,12", which is enough for Order.
        reservedById.ensureTeachcastStatus("3,12");
        assertEquals(TeachcastStatus.Order, reservedById.getTeachcastStatus());

        TeachCastListBean.TeachCastItemBean signedIn = lesson(4, now + hour, now + 2 * hour, 1);
        // With a null list, signin 1 alone gives Order.
        signedIn.ensureTeachcastStatus(null);
        assertEquals(TeachcastStatus.Order, signedIn.getTeachcastStatus());

        // "1" is part of "12" only as text: the ids are compared whole
        TeachCastListBean.TeachCastItemBean open = lesson(1, now + hour, now + 2 * hour, 0);
        open.ensureTeachcastStatus("12,13");
        assertEquals(TeachcastStatus.NoneOrder, open.getTeachcastStatus());
        // The same bean is evaluated again, so each call overwrites the last status; an empty list
        // counts as no reservation.
        open.ensureTeachcastStatus("");
        assertEquals(TeachcastStatus.NoneOrder, open.getTeachcastStatus());
    }
}
