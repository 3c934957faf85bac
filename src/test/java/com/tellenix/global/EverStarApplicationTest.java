/*
 * Checks the app's start under Robolectric and the login and VIP rules of the shared user object.
 * The first test reads what onCreate leaves behind: the application instance, the current product,
 * the user singleton, the community SDK field and the default uncaught-exception handler. The
 * second test switches the user's phone number and VIP level and then restores them, because the
 * same UserInfo instance outlives each test.
 */
package com.tellenix.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start: Robolectric creates the manifest's Application, and its onCreate runs to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class EverStarApplicationTest {

    @Test
    public void theStartSetsUpTheAppOnTheBuiltInProduct() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EverStarApplication);
        // The static accessor must hand back the very object Robolectric created, so code that
        // reaches the app through getInstance sees the same application.
        assertSame(RuntimeEnvironment.getApplication(), EverStarApplication.getInstance());
        AppProduct product = EverStarApplication.getCurrentProduct();
        assertEquals(AppProductManager.ZHULI_PRODUCT_TYPE, product.getProductType());
        assertEquals("临床助理医师", product.getProductCnName());
        assertSame(UserInfo.getInstance(), EverStarApplication.userInfo);
        assertNotNull(EverStarApplication.communitySDK);
        // Passing requires onCreate to have installed a CrashHandler as the process-wide default
        // handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void aGuestAccountIsNotLoggedInAndOnlyTheVipLevelMakesAVip() {
        UserInfo user = UserInfo.getInstance();
        String guest = EverStarApplication.getCurrentProduct().getGuestUserName();
        try {
            // The product's guest user name used as the phone number counts as not logged in,
            // while any other number, such as the one set next, counts as logged in.
            user.setPhoneNum(guest);
            assertFalse(user.hasLogin());
            user.setPhoneNum("13800000001");
            assertTrue(user.hasLogin());
            user.setVIPLevel(UserInfo.TOPIC_NOTVIP);
            assertFalse(user.isVip());
            user.setVIPLevel(UserInfo.TOPIC_VIP);
            assertTrue(user.isVip());
        } finally {
            // the user is one object for the whole test run: leave the guest as a fresh start has it
            user.setPhoneNum(guest);
            user.setVIPLevel(UserInfo.TOPIC_NOTVIP);
        }
    }
}
