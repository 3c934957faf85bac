/*
 * Stand-in for the app's order and payment services: prepared orders (/xtk/prepared_order.do),
 * Alipay's payment notification (the notify_url the app puts into the order info, called by the
 * Alipay stand-in only when a test lets its user pay), the coupons left (getRemainMoney.do), the
 * VIP check after paying (/xtk/prices/{id}/ok.do, true for a paid order of that product or a course
 * the user owns), the book orders (/xtk/books.do) and the logistics service's route query. A paid
 * course or upgrade order makes the course the user's in VideoArea and CourseArea. Sample data:
 * orders.json. Part of StandInServer.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderArea {

    static final String LOGISTICS = "logistics\\.studyhub\\.example";

    /** Order types as the app's OrderType numbers them. */
    static final int TYPE_COURSE = 0;
    static final int TYPE_BOOK = 2;
    static final int TYPE_LUCK_BUY = 4;
    static final int TYPE_COURSE_UPDATE = 5;

    /** One order posted to prepared_order.do; paid once Alipay's notification arrives. */
    static class Order {
        long userId;
        String orderNo;
        String username;
        double totalAmount;
        double actualAmount;
        int type;
        String source;
        int coupons;
        String paymentPlatform;
        boolean paid;
        /** from the Alipay notification */
        String subject;
        String phone;
        String productId;
        String mail;
    }

    /** A book order as StuffOrderBean.BookOrderBean reads it. */
    static class BookItem {
        String exchangeName;
        String exchangeImg;
        String money;
        String payment;
        String paymentAddr;
        String logisticCode;
        String logisticName;
        String logisticNo;
    }

    /** A stored book order: the item plus whose it is. */
    static class Book extends BookItem {
        String username;
        String productType;

        BookItem item() {
            BookItem i = new BookItem();
            i.exchangeName = exchangeName;
            i.exchangeImg = exchangeImg;
            i.money = money;
            i.payment = payment;
            i.paymentAddr = paymentAddr;
            i.logisticCode = logisticCode;
            i.logisticName = logisticName;
            i.logisticNo = logisticNo;
            return i;
        }
    }

    static class Trace {
        String AcceptTime;
        String AcceptStation;
    }

    /** A shipment as EbusinessOrderHandleBean reads it. */
    static class Shipment {
        String ShipperCode;
        String LogisticCode;
        boolean Success = true;
        String Reason;
        String State;
        List<Trace> Traces;
    }

    static class Sample {
        Map<String, Integer> coupons;
        List<Book> books;
        List<Shipment> shipments;
    }

    static final String BOOK_BASEPATH = "http://www.studyhub.example/upload/";

    private static final Object LOCK = new Object();
    private static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
    private static final Map<String, Integer> COUPONS = new LinkedHashMap<String, Integer>();
    private static final List<Book> BOOKS = new ArrayList<Book>();
    private static final Map<String, Shipment> SHIPMENTS = new LinkedHashMap<String, Shipment>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                Sample sample = SampleData.load("orders.json", Sample.class);
                synchronized (LOCK) {
                    ORDERS.clear();
                    COUPONS.clear();
                    COUPONS.putAll(sample.coupons);
                    BOOKS.clear();
                    BOOKS.addAll(sample.books);
                    SHIPMENTS.clear();
                    for (Shipment s : sample.shipments) SHIPMENTS.put(s.ShipperCode + ":" + s.LogisticCode, s);
                }
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/xtk/prepared_order.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(code(prepare(r)));
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/xtk/alipay_notify.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                boolean ok = "TRADE_SUCCESS".equals(r.param("trade_status"))
                        && paid(r.param("out_trade_no"), r.param("subject"), r.param("body"));
                return StandInServer.Reply.text(ok ? "success" : "fail");
            }
        });
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/getRemainMoney.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(coupons(r.param("username")));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/prices/{id}/ok.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                reply.put("vip", hasPaid(r.param("username"), r.path("id")) || VideoArea.owns(r.param("username"), Integer.parseInt(r.path("id"))));
                return StandInServer.Reply.json(reply);
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/books.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(books(r.param("productType"), r.param("username")));
            }
        });
        StandInServer.route(LOGISTICS, "POST", "/Ebusiness/EbusinessOrderHandle.aspx", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<?, ?> data = SampleData.GSON.fromJson(r.param("RequestData"), Map.class);
                return StandInServer.Reply.json(shipment(data == null ? null : (String) data.get("ShipperCode"),
                        data == null ? null : (String) data.get("LogisticCode")));
            }
        });
    }

    private static Map<String, Object> code(boolean ok) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", ok ? 1 : 0);
        return reply;
    }

    /** Stores an unpaid order; a second post of the same order number replaces an unpaid one. */
    static boolean prepare(StandInServer.Request r) {
        String orderNo = r.param("orderNo");
        String username = r.param("payName");
        if (UserArea.isEmpty(orderNo) || UserArea.isEmpty(username)) return false;
        try {
            Order o = new Order();
            o.userId = Long.parseLong(r.param("userId"));
            o.orderNo = orderNo;
            o.username = username;
            o.totalAmount = Double.parseDouble(r.param("totalAmount"));
            o.actualAmount = Double.parseDouble(r.param("actualAmount"));
            o.type = Integer.parseInt(r.param("type"));
            o.source = r.param("source");
            o.coupons = Integer.parseInt(r.param("coupons"));
            o.paymentPlatform = r.param("paymentPlatform");
            synchronized (LOCK) {
                Order old = ORDERS.get(orderNo);
                if (old != null && old.paid) return false;
                if (o.coupons > coupons(username)) return false;
                ORDERS.put(orderNo, o);
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Alipay's notification that an order was paid. The body is the app's OrderBody:
     * "phone,productId,serverPort[,name,phone,address]". Coupons used are taken off; a book order
     * becomes a book waiting for delivery; a luck-buy order joins the draw; a course or upgrade order
     * makes the course the user's.
     */
    static boolean paid(String orderNo, String subject, String body) {
        if (orderNo == null || body == null) return false;
        String[] parts = body.split(",", 4);
        if (parts.length < 3) return false;
        Order o;
        synchronized (LOCK) {
            o = ORDERS.get(orderNo);
            if (o == null || o.paid) return false;
            o.paid = true;
            o.subject = subject;
            o.phone = parts[0];
            o.productId = parts[1];
            o.mail = parts.length > 3 ? parts[3] : null;
            COUPONS.put(o.username, coupons(o.username) - o.coupons);
            if (o.type == TYPE_BOOK) {
                Book b = new Book();
                b.username = o.username;
                b.exchangeName = subject;
                b.exchangeImg = "book/" + o.productId + ".jpg";
                b.money = String.valueOf(o.actualAmount);
                b.payment = "支付宝";
                b.paymentAddr = o.mail;
                BOOKS.add(b);
            }
        }
        if (o.type == TYPE_LUCK_BUY) {
            LuckBuyArea.join(o.username, Integer.parseInt(o.productId), o.totalAmount, o.orderNo);
        }
        if (o.type == TYPE_COURSE || o.type == TYPE_COURSE_UPDATE) {
            VideoArea.grantCourse(o.username, Integer.parseInt(o.productId));
            CourseArea.setBought(o.username, Integer.parseInt(o.productId), true);
        }
        return true;
    }

    static int coupons(String username) {
        synchronized (LOCK) {
            Integer c = username == null ? null : COUPONS.get(username);
            return c == null ? 0 : c;
        }
    }

    /** True when the user (by user name or by the phone in the order body) paid for the product. */
    static boolean hasPaid(String username, String productId) {
        if (username == null || productId == null) return false;
        synchronized (LOCK) {
            for (Order o : ORDERS.values()) {
                if (o.paid && productId.equals(o.productId)
                        && (username.equals(o.username) || username.equals(o.phone))) {
                    return true;
                }
            }
            return false;
        }
    }

    static Map<String, Object> books(String productType, String username) {
        List<BookItem> list = new ArrayList<BookItem>();
        synchronized (LOCK) {
            for (Book b : BOOKS) {
                if (b.username.equals(username) && (b.productType == null || b.productType.equals(productType))) {
                    list.add(b.item());
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("basepath", BOOK_BASEPATH);
        reply.put("list", list);
        return reply;
    }

    static Shipment shipment(String shipperCode, String logisticCode) {
        synchronized (LOCK) {
            Shipment s = SHIPMENTS.get(shipperCode + ":" + logisticCode);
            if (s != null) return s;
        }
        Shipment none = new Shipment();
        none.ShipperCode = shipperCode;
        none.LogisticCode = logisticCode;
        none.Success = false;
        none.Reason = "暂无此运单的物流信息";
        none.State = "0";
        return none;
    }
}
