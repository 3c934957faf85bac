/*
 * Stand-in for the app's one-yuan "luck buy" draw: the events of a product, their stages, who
 * joined each stage with which code, and the draw. A stage is drawn as soon as it fills: the lucky
 * code is 10000001 + (sum of the stage's join times in ms) mod (places in the stage); then the next
 * stage opens. Joins come from paid luck-buy orders (OrderArea) and from the sample data
 * (luckbuy.json), whose full stages are drawn the same way when loaded. Part of StandInServer.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LuckBuyArea {

    static final int FIRST_CODE = 10000001;

    static class Prize {
        int id;
        String name;
        int price;
        String memo;
        String adpic;
        boolean goumai;
    }

    static class Event {
        int id;
        String eventName;
        String memo;
        int price;
        int peopleNum;
        int maxRechargeNum;
        int rechargeNum;
        int prizeId;
        String productType;
        long startTime;
        long endTime;
        int nowStage;
    }

    static class Stage {
        int id;
        int event_id;
        int stage_no;
        long start_time;
        long end_time;
        String lucky_user;
        String lucky_code;
    }

    static class Pay {
        int id;
        int event_id;
        int stage_no;
        String user_name;
        String qcode;
        String pay_order_no;
        long timeser;
        int pay_price;
        int pay_flag = 1;
    }

    static class Sample {
        List<Prize> prizes;
        List<Event> events;
        List<Stage> stages;
        List<Pay> pays;
    }

    private static final Object LOCK = new Object();
    private static final Map<Integer, Prize> PRIZES = new LinkedHashMap<Integer, Prize>();
    private static final Map<Integer, Event> EVENTS = new LinkedHashMap<Integer, Event>();
    private static final List<Stage> STAGES = new ArrayList<Stage>();
    private static final List<Pay> PAYS = new ArrayList<Pay>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                Sample sample = SampleData.load("luckbuy.json", Sample.class);
                synchronized (LOCK) {
                    PRIZES.clear();
                    for (Prize p : sample.prizes) PRIZES.put(p.id, p);
                    EVENTS.clear();
                    for (Event e : sample.events) EVENTS.put(e.id, e);
                    STAGES.clear();
                    STAGES.addAll(sample.stages);
                    PAYS.clear();
                    for (Pay p : sample.pays) {
                        Event e = EVENTS.get(p.event_id);
                        p.id = PAYS.size() + 1;
                        p.pay_price = e.price;
                        p.qcode = String.valueOf(FIRST_CODE + pays(p.event_id, p.stage_no).size());
                        PAYS.add(p);
                    }
                    for (Stage s : STAGES) {
                        Event e = EVENTS.get(s.event_id);
                        if (s.lucky_user == null && pays(s.event_id, s.stage_no).size() >= e.peopleNum) {
                            draw(e, s, s.end_time);
                        }
                    }
                }
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{eventid}/getCurrentStageInfo.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (LOCK) {
                    Event e = EVENTS.get(toInt(r.path("eventid")));
                    if (e == null) return StandInServer.Reply.status(404, "no such event");
                    return StandInServer.Reply.json(stageInfo(e, e.nowStage));
                }
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{eventid}/{stageid}/getPriceStageInfo.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                synchronized (LOCK) {
                    Event e = EVENTS.get(toInt(r.path("eventid")));
                    int stageNo = toInt(r.path("stageid"));
                    if (e == null || stage(e.id, stageNo) == null) return StandInServer.Reply.status(404, "no such stage");
                    return StandInServer.Reply.json(stageInfo(e, stageNo));
                }
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{pt}/getCurrentEventList.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(currentEvents(r.path("pt")));
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{pt}/getHistoryLucky.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(history(r.path("pt")));
            }
        });
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/{username}/{pt}/getMyOnePriceLog.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(myLog(r.path("username"), r.path("pt")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/oneprice/{username}/max_pay_no/qcodes.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(latestCodes(r.path("username"), toInt(r.param("eventId"))));
            }
        });
    }

    /**
     * A paid luck-buy order: one code per yuan of the order's original amount, each in the stage
     * open at that moment; a stage that fills is drawn and the next one opens.
     */
    static void join(String username, int eventId, double totalAmount, String orderNo) {
        synchronized (LOCK) {
            Event e = EVENTS.get(eventId);
            if (e == null) return;
            int count = Math.max(1, (int) Math.round(totalAmount / e.price));
            long now = System.currentTimeMillis();
            for (int i = 0; i < count; i++) {
                Pay p = new Pay();
                p.id = PAYS.size() + 1;
                p.event_id = e.id;
                p.stage_no = e.nowStage;
                p.user_name = username;
                p.pay_order_no = orderNo;
                p.timeser = now + i;
                p.pay_price = e.price;
                p.qcode = String.valueOf(FIRST_CODE + pays(e.id, e.nowStage).size());
                PAYS.add(p);
                if (pays(e.id, e.nowStage).size() >= e.peopleNum) {
                    draw(e, stage(e.id, e.nowStage), p.timeser);
                    Stage next = new Stage();
                    next.id = e.id * 10 + e.nowStage + 1;
                    next.event_id = e.id;
                    next.stage_no = e.nowStage + 1;
                    next.start_time = p.timeser;
                    STAGES.add(next);
                    e.nowStage = next.stage_no;
                }
            }
        }
    }

    private static void draw(Event e, Stage s, long time) {
        List<Pay> pays = pays(e.id, s.stage_no);
        long sum = 0;
        for (Pay p : pays) sum += p.timeser;
        String code = String.valueOf(FIRST_CODE + sum % pays.size());
        for (Pay p : pays) {
            if (p.qcode.equals(code)) s.lucky_user = p.user_name;
        }
        s.lucky_code = code;
        s.end_time = time;
    }

    private static List<Pay> pays(int eventId, int stageNo) {
        List<Pay> list = new ArrayList<Pay>();
        for (Pay p : PAYS) {
            if (p.event_id == eventId && p.stage_no == stageNo) list.add(p);
        }
        return list;
    }

    private static Stage stage(int eventId, int stageNo) {
        for (Stage s : STAGES) {
            if (s.event_id == eventId && s.stage_no == stageNo) return s;
        }
        return null;
    }

    /** The event as LuckyBean.EventBean reads it (nowStage as text). */
    private static Map<String, Object> eventBean(Event e) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", e.id);
        m.put("eventName", e.eventName);
        m.put("memo", e.memo);
        m.put("price", e.price);
        m.put("peopleNum", e.peopleNum);
        m.put("maxRechargeNum", e.maxRechargeNum);
        m.put("rechargeNum", e.rechargeNum);
        m.put("prizeId", e.prizeId);
        m.put("productType", e.productType);
        m.put("startTime", e.startTime);
        m.put("endTime", e.endTime);
        m.put("nowStage", String.valueOf(e.nowStage));
        return m;
    }

    private static Map<String, Object> stageInfo(Event e, int stageNo) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("event", eventBean(e));
        m.put("stage", stage(e.id, stageNo));
        m.put("payList", pays(e.id, stageNo));
        m.put("prize", PRIZES.get(e.prizeId));
        return m;
    }

    static Map<String, Object> currentEvents(String productType) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (LOCK) {
            for (Event e : EVENTS.values()) {
                if (e.productType.equals(productType)) list.add(eventBean(e));
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("currentEvent", list);
        return m;
    }

    static Map<String, Object> history(String productType) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (LOCK) {
            for (Stage s : STAGES) {
                Event e = EVENTS.get(s.event_id);
                if (s.lucky_user == null || !e.productType.equals(productType)) continue;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", s.id);
                m.put("event_id", s.event_id);
                m.put("stage_no", s.stage_no);
                m.put("lucky_user", s.lucky_user);
                m.put("lucky_code", s.lucky_code);
                m.put("start_time", s.start_time);
                m.put("end_time", s.end_time);
                m.put("price", PRIZES.get(e.prizeId).price);
                m.put("event_name", e.eventName);
                list.add(m);
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("list", list);
        return m;
    }

    /** The stages the user joined (with how many codes) and the stages the user won. */
    static Map<String, Object> myLog(String username, String productType) {
        List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
        List<Stage> won = new ArrayList<Stage>();
        synchronized (LOCK) {
            for (Stage s : STAGES) {
                Event e = EVENTS.get(s.event_id);
                if (!e.productType.equals(productType)) continue;
                int count = 0;
                for (Pay p : pays(s.event_id, s.stage_no)) {
                    if (p.user_name.equals(username)) count++;
                }
                if (count == 0) continue;
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("id", s.id);
                m.put("event_id", e.id);
                m.put("product_type", e.productType);
                m.put("stage_no", s.stage_no);
                m.put("now_stage", e.nowStage);
                m.put("people_num", e.peopleNum);
                m.put("count", count);
                m.put("price", e.price);
                m.put("start_time", s.start_time);
                m.put("end_time", s.end_time);
                m.put("prize_id", e.prizeId);
                m.put("event_name", e.eventName);
                m.put("memo", e.memo);
                joined.add(m);
                if (username.equals(s.lucky_user)) won.add(s);
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("remainmoney", String.valueOf(OrderArea.coupons(username)));
        m.put("allPayList", joined);
        m.put("myLuckyList", won);
        return m;
    }

    /** The codes of the user's latest paid order in the event (LuckBuyLatestLuckCodes). */
    static Map<String, Object> latestCodes(String username, int eventId) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (LOCK) {
            Pay latest = null;
            for (Pay p : PAYS) {
                if (p.event_id == eventId && p.user_name.equals(username)
                        && (latest == null || p.timeser >= latest.timeser)) {
                    latest = p;
                }
            }
            if (latest != null) {
                for (Pay p : PAYS) {
                    if (p.event_id == eventId && p.user_name.equals(username) && p.pay_order_no.equals(latest.pay_order_no)) {
                        Map<String, Object> m = new LinkedHashMap<String, Object>();
                        m.put("payOrderNo", p.pay_order_no);
                        m.put("qcode", p.qcode);
                        m.put("stageNo", p.stage_no);
                        list.add(m);
                    }
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("code", 1);
        m.put("list", list);
        return m;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
