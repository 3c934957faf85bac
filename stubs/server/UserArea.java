/*
 * Stand-in for the app's user service: registration and password change, login (UserLoginTask,
 * RegisterTask) and the profile read after login (edited through MineArea), against an in-memory user store loaded from users.json. Nobody is VIP
 * unless a test marks them with setVip. Part of StandInServer.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UserArea {

    // login replies, as UserLoginTask.LoginCodes reads them
    static final String LOGIN_OK = "27847";
    static final String LOGIN_VIP = "7847";
    static final String LOGIN_AUDITION_INVALID = "1234";
    static final String LOGIN_OTHER_DEVICE = "4294";
    static final String LOGIN_NO_USER = "6687";
    static final String LOGIN_WRONG_PASSWORD = "3572";

    // register replies, as RegisterTask reads them
    static final String REGISTER_OK = "200";
    static final String REGISTER_EXISTS = "34684";
    static final String REGISTER_BAD_PARAMS = "8425";

    /** Trial accounts (UserInfo.isAuditionAccount) are valid for three days after creation. */
    static final Pattern AUDITION = Pattern.compile("^2016[0-9]{4}$");
    static final long AUDITION_MILLIS = 3L * 24 * 60 * 60 * 1000;
    /** A new account or password change names a mobile number; anything else is a bad parameter. */
    static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");

    /** One stored user; the profile fields are named as the app's UserInfo reads them. */
    static class User {
        String username;
        String password;
        /** meId of the device the account is bound to; bound at the first login when empty. */
        String device;
        long createdAt;
        long id;
        String name;
        int gender = -1;
        String img;
        String info;
        String qq;
        String key;
        double integral;
        transient boolean vip;
    }

    /** The profile as the app's UserInfo.parseData reads it (Gson). */
    static class Profile {
        int code = 1;
        String username;
        String VIPLevel;
        long id;
        String name;
        int gender;
        String img;
        String info;
        String qq;
        String key;
        double integral;
        /** service phone and QQ of the product */
        String phone;
        String cs;
    }

    private static final Map<String, User> USERS = new LinkedHashMap<String, User>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (USERS) {
                    USERS.clear();
                    for (User u : SampleData.load("users.json", User[].class)) USERS.put(u.username, u);
                }
            }
        });
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/login.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.text(login(r.param("username"), r.param("password"), r.param("meId")));
            }
        });
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/register.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.text(registerUser(r.param("username"), r.param("password"), r.param("meId")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/v2/user/{user}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(profile(r.path("user"), r.param("profession")));
            }
        });
    }

    /** For tests: makes a stored user VIP (or not). Returns false when there is no such user. */
    public static boolean setVip(String username, boolean vip) {
        synchronized (USERS) {
            User u = USERS.get(username);
            if (u == null) return false;
            u.vip = vip;
            return true;
        }
    }

    static String login(String username, String password, String meId) {
        synchronized (USERS) {
            User u = username == null ? null : USERS.get(username);
            if (u == null) return LOGIN_NO_USER;
            if (password == null || !password.equals(u.password)) return LOGIN_WRONG_PASSWORD;
            if (AUDITION.matcher(u.username).matches()
                    && System.currentTimeMillis() - u.createdAt > AUDITION_MILLIS) {
                return LOGIN_AUDITION_INVALID;
            }
            if (isEmpty(u.device)) u.device = meId;
            else if (!u.device.equals(meId)) return LOGIN_OTHER_DEVICE;
            return u.vip ? LOGIN_VIP : LOGIN_OK;
        }
    }

    static String registerUser(String username, String password, String meId) {
        if (isEmpty(username) || isEmpty(password) || !PHONE.matcher(username).matches()) return REGISTER_BAD_PARAMS;
        synchronized (USERS) {
            User existing = USERS.get(username);
            if (existing != null) {
                // the same post from the device the account is bound to sets a new password
                // (Register2Activity's change-password mode); any other device is refused
                if (isEmpty(existing.device) || !existing.device.equals(meId)) return REGISTER_EXISTS;
                existing.password = password;
                return REGISTER_OK;
            }
            User u = new User();
            u.username = username;
            u.password = password;
            u.device = meId;
            u.createdAt = System.currentTimeMillis();
            long maxId = 0;
            for (User other : USERS.values()) maxId = Math.max(maxId, other.id);
            u.id = maxId + 1;
            u.name = username;
            USERS.put(username, u);
            return REGISTER_OK;
        }
    }

    static Object profile(String username, String productType) {
        synchronized (USERS) {
            User u = USERS.get(username);
            if (u == null) {
                Map<String, Object> failed = new LinkedHashMap<String, Object>();
                failed.put("code", 0);
                return failed;
            }
            Profile p = new Profile();
            p.username = u.username;
            p.VIPLevel = u.vip ? "9" : "0";
            p.id = u.id;
            p.name = u.name;
            p.gender = u.gender;
            p.img = u.img;
            p.info = u.info;
            p.qq = u.qq;
            p.key = u.key;
            p.integral = u.integral;
            AppArea.Product product = AppArea.product(productType);
            if (product != null) {
                p.phone = product.servicePhone;
                p.cs = product.serviceQQ;
            }
            return p;
        }
    }

    static boolean exists(String username) {
        synchronized (USERS) {
            return username != null && USERS.containsKey(username);
        }
    }

    /** Profile edit (modifyInformation.do): a nickname of 2-20 characters and gender 0, 1 or -1. */
    static boolean modify(String username, String name, String gender) {
        int g;
        try {
            g = Integer.parseInt(gender);
        } catch (RuntimeException e) {
            return false;
        }
        if (isEmpty(name) || name.trim().length() < 2 || name.length() > 20 || g < -1 || g > 1) return false;
        synchronized (USERS) {
            User u = username == null ? null : USERS.get(username);
            if (u == null) return false;
            u.name = name.trim();
            u.gender = g;
            return true;
        }
    }

    static boolean setImg(String username, String img) {
        synchronized (USERS) {
            User u = username == null ? null : USERS.get(username);
            if (u == null) return false;
            u.img = img;
            return true;
        }
    }

    /** The avatar address of a user ("" when none), null when there is no such user. */
    static String img(String username) {
        synchronized (USERS) {
            User u = username == null ? null : USERS.get(username);
            return u == null ? null : (u.img == null ? "" : u.img);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
