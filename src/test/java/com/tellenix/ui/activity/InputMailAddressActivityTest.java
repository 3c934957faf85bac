/*
 * Drives the mail-address screen the way the order page does. Each test calls
 * InputMailAddressActivity.launch, rebuilds the screen from the captured intent, then fills or
 * reads its EditTexts and clicks submit. A valid form finishes the screen with result 200 and a
 * bell under "DATA1" that carries the entered values. Each invalid field instead raises its own
 * toast and keeps the screen open, and a bell passed at launch appears pre-filled.
 */
package com.tellenix.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.bean.doorbell.OrderMailFgtDoorBell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The order page's mail row opens InputMailAddressActivity.launch(activity, bell); the address
 * comes back with result code 200 under "DATA1".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputMailAddressActivityTest {

    /**
     * Launch calls startActivityForResult on a bare host, so the intent is read from the host's
     * shadow and used to build the real screen. This way the extras that launch itself writes are
     * what get tested.
     */
    private InputMailAddressActivity openFromOrderPage(OrderMailFgtDoorBell bell) {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        InputMailAddressActivity.launch(orderPage, bell);
        Intent started = shadowOf(orderPage).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(InputMailAddressActivity.class, started).setup().get();
    }

    /**
     * Casts without checking, so the id must belong to an EditText in the screen's layout.
     */
    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void filledAddressGoesBackToTheOrderPage() {
        InputMailAddressActivity screen = openFromOrderPage(new OrderMailFgtDoorBell());
        fill(screen, R.id.et_name, "张晓雨");
        fill(screen, R.id.et_number, "13800000001");
        fill(screen, R.id.et_area, "北京市 海淀区");
        fill(screen, R.id.et_address, "学院路38号,3单元");
        // The assertions follow the click with no looper idling, so the result and the finishing
        // state must be set during the click itself.
        screen.findViewById(R.id.btn_submit).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(200, shadow.getResultCode());
        // The extra must deserialize as an OrderMailFgtDoorBell, or the cast throws
        // ClassCastException; only its fields are compared, not its identity.
        OrderMailFgtDoorBell bell = (OrderMailFgtDoorBell) shadow.getResultIntent().getSerializableExtra("DATA1");
        assertEquals("张晓雨", bell.getMailUserName());
        assertEquals("13800000001", bell.getMailPhoneNum());
        assertEquals("北京市 海淀区", bell.getMailAddressCountry());
        // commas would break the comma-joined order body, so they are dropped
        assertEquals("学院路38号3单元", bell.getMailAddressStreet());
        assertTrue(bell.userHasInputAddress());
    }

    @Test
    public void earlierAddressIsShownForEditing() {
        OrderMailFgtDoorBell bell = new OrderMailFgtDoorBell();
        bell.setMailUserName("李明");
        bell.setMailAddressStreet("人民路100号");
        // Values set on the bell before launch reach the fields through the launch intent; only
        // the name and street fields are checked here.
        InputMailAddressActivity screen = openFromOrderPage(bell);
        assertEquals("李明", ((EditText) screen.findViewById(R.id.et_name)).getText().toString());
        assertEquals("人民路100号", ((EditText) screen.findViewById(R.id.et_address)).getText().toString());
    }

    @Test
    public void missingOrWrongFieldsAreRefusedOneAtATime() {
        InputMailAddressActivity screen = openFromOrderPage(new OrderMailFgtDoorBell());
        fill(screen, R.id.et_name, "张");
        // Each submit shows only the first failing field's toast, checked in the order name,
        // phone, area, address; fixing a field moves the toast on to the next one.
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.nameError), ShadowToast.getTextOfLatestToast());

        fill(screen, R.id.et_name, "张晓雨");
        fill(screen, R.id.et_number, "12345");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.phoneError), ShadowToast.getTextOfLatestToast());

        fill(screen, R.id.et_number, "13800000001");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.areaError), ShadowToast.getTextOfLatestToast());

        fill(screen, R.id.et_area, "北京市 海淀区");
        // A three-character street is still refused with addressError, while the longer street in
        // the first test passes.
        fill(screen, R.id.et_address, "学院路");
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(screen.getString(R.string.addressError), ShadowToast.getTextOfLatestToast());

        // None of the refused submits closed the screen.
        assertFalse(screen.isFinishing());
    }
}
