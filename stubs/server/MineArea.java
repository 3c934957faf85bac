/*
 * Stand-in for the services behind the app's Mine tab: profile edits and the avatar upload, the
 * system messages, the catalogue of exam subjects (tk_apk_detail.json), each subject's settings
 * (projectNew.properties) and question pack (Resource.zip, for the subjects resources.json lacks),
 * the user-data sync (favourites, wrong sets and notes) and share-unlock counts. Sample data:
 * messages.json, tkapk.json, userdata.json. Part of StandInServer.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineArea {

    public static final String DOWNLOAD = "download\\.studyhub\\.example";

    /** One system message; hoursAgo places its insertDate relative to the (re)load of the data. */
    static class Message {
        int id;
        String info;
        String url;
        long insertDate;
        long hoursAgo;
        /** null: every product */
        String productType;
        /** null: every user */
        String userName;
    }

    /** One product row of tk_apk_detail.json, named as TkApkDetail.DataBean.ProductDetail reads it. */
    static class ProductRow {
        String id;
        String name;
        String parentid;
        String productType;
        String apkname;
        String ishot;
        String status;
        String value;
    }

    /**
     * What one user keeps for one product: favourite and wrong question ids, share counts; notes are
     * kept under the question database instead of the product (see notesKey).
     */
    static class UserData {
        String username;
        String productType;
        Set<String> favorites = new LinkedHashSet<String>();
        Set<String> wrongs = new LinkedHashSet<String>();
        List<Note> notes = new ArrayList<Note>();
        Map<String, Integer> shares = new LinkedHashMap<String, Integer>();
    }

    /** Named as the app's NoteBean.ListBean reads it. */
    static class Note {
        String questionID;
        int favorite;
        String content;
        long time;
        int status = 1;
        transient long hoursAgo;
    }

    /** userdata.json row */
    static class UserDataSample {
        String username;
        String productType;
        String favorites;
        String wrongs;
        /** the question database (product server port) the notes belong to */
        String dbType;
        NoteSample[] notes;
        Map<String, Integer> shares;
    }

    static class NoteSample {
        String questionID;
        String content;
        long hoursAgo;
    }

    private static final List<Message> MESSAGES = new ArrayList<Message>();
    private static final List<ProductRow> PRODUCTS = new ArrayList<ProductRow>();
    private static final Map<String, UserData> DATA = new LinkedHashMap<String, UserData>();
    private static final Map<String, byte[]> AVATARS = new LinkedHashMap<String, byte[]>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                synchronized (DATA) {
                    MESSAGES.clear();
                    for (Message m : SampleData.load("messages.json", Message[].class)) {
                        m.insertDate = now - m.hoursAgo * 3600 * 1000L;
                        MESSAGES.add(m);
                    }
                    PRODUCTS.clear();
                    for (ProductRow p : SampleData.load("tkapk.json", ProductRow[].class)) PRODUCTS.add(p);
                    DATA.clear();
                    for (UserDataSample s : SampleData.load("userdata.json", UserDataSample[].class)) {
                        UserData d = data(s.username, s.productType);
                        d.favorites.addAll(ids(s.favorites));
                        d.wrongs.addAll(ids(s.wrongs));
                        if (s.notes != null) {
                            List<Note> notes = data(s.username, notesKey(s.dbType)).notes;
                            for (NoteSample n : s.notes) {
                                Note note = new Note();
                                note.questionID = n.questionID;
                                note.content = n.content;
                                note.time = now - n.hoursAgo * 3600 * 1000L;
                                notes.add(note);
                            }
                        }
                        if (s.shares != null) d.shares.putAll(s.shares);
                    }
                    AVATARS.clear();
                }
            }
        });

        // profile: nickname and gender (UserInfoActivity)
        StandInServer.route(StandInServer.WWW, "POST", "/member/modifyInformation.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(code(UserArea.modify(r.param("username"), r.param("name"), r.param("gender"))));
            }
        });
        // avatar: multipart username + file, then the address of the new picture (UserIcon)
        StandInServer.route(StandInServer.WWW, "POST", "/member/uploadAvatar.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) throws Exception {
                Map<String, byte[]> parts = r.multipart();
                byte[] user = parts.get("username");
                byte[] file = parts.get("file");
                if (user == null || file == null || file.length == 0) return StandInServer.Reply.json(code(false));
                String username = new String(user, "UTF-8");
                int version;
                synchronized (DATA) {
                    AVATARS.put(username, file);
                    version = AVATARS.size();
                }
                String img = "http://www.studyhub.example/upload/avatar/" + username + ".jpg?v=" + System.currentTimeMillis() + version;
                return StandInServer.Reply.json(code(UserArea.setImg(username, img)));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/member/getImgPath.jspx", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String img = UserArea.img(r.param("username"));
                return img == null ? StandInServer.Reply.status(404, "no such user") : StandInServer.Reply.text(img);
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/upload/avatar/{user}.jpg", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                byte[] picture;
                synchronized (DATA) {
                    picture = AVATARS.get(r.path("user"));
                }
                return picture == null ? StandInServer.Reply.status(404, "no avatar") : StandInServer.Reply.bytes(200, "image/jpeg", picture);
            }
        });

        // system messages of the last days for a product and user (AppMessageManager)
        StandInServer.route(StandInServer.WWW, "GET", "/xtk/cmsMessageInfo/list.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                long since = parseLong(r.param("time"), 0);
                String productType = r.param("productType");
                String user = r.param("userName");
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                synchronized (DATA) {
                    for (Message m : MESSAGES) {
                        if (m.insertDate < since) continue;
                        if (m.productType != null && !m.productType.equals(productType)) continue;
                        if (m.userName != null && !m.userName.equals(user)) continue;
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("id", m.id);
                        item.put("info", m.info);
                        item.put("url", m.url);
                        item.put("insertDate", m.insertDate);
                        list.add(item);
                    }
                }
                return StandInServer.Reply.json(list);
            }
        });

        // the subject catalogue (ProductSelectActivity)
        StandInServer.route(DOWNLOAD, "GET", "/{pt}/tk_apk_detail.json", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String pt = r.path("pt");
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                synchronized (DATA) {
                    boolean known = "ESCOLLECTION".equals(pt);
                    for (ProductRow p : PRODUCTS) known |= pt.equals(p.productType);
                    if (!known) return StandInServer.Reply.status(404, "no catalogue for " + pt);
                    data.put("row", new ArrayList<ProductRow>(PRODUCTS));
                }
                Map<String, Object> detail = new LinkedHashMap<String, Object>();
                detail.put("data", data);
                return StandInServer.Reply.json(detail);
            }
        });

        // a subject's settings, from its catalogue row (DownloadResourceTask reads them over its defaults)
        StandInServer.route(DOWNLOAD, "GET", "/{pt}/projectNew.properties", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                ProductRow p = subject(r.path("pt"));
                if (p == null || p.value == null) return StandInServer.Reply.status(404, "no properties for " + r.path("pt"));
                return StandInServer.Reply.text("runtime.productServerPort=" + p.value + "\n"
                        + "runtime.guestUsername=guestFor" + p.productType + "\n"
                        + "runtime.newsModuleEnable=true\nruntime.circleModuleEnable=true\n"
                        + "buildtime.runtime.videomodule_enable=true\nbuildtime.runtime.liveModuleEnable=true\n");
            }
        });

        // favourites and wrong sets (ObtainWrongSetAndCollectionsTask and the upload tasks)
        StandInServer.route(StandInServer.MOBILE, "GET", "/mobileUser/userDatas.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<String, String> reply = new LinkedHashMap<String, String>();
                if (!UserArea.exists(r.param("username"))) {
                    reply.put("code", "500");
                    return StandInServer.Reply.json(reply);
                }
                synchronized (DATA) {
                    UserData d = data(r.param("username"), r.param("productType"));
                    reply.put("code", "200");
                    reply.put("favorites", join(d.favorites));
                    reply.put("wrongs", join(d.wrongs));
                }
                return StandInServer.Reply.json(reply);
            }
        });
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/submitMyFavoriteOption.do", listChange(true, true));
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/deleteMyFavoriteOption.do", listChange(true, false));
        StandInServer.route(StandInServer.MOBILE, "POST", "/mobileUser/deleteMyWrongOption.do", listChange(false, false));

        // notes (FetchNotesTask, PutMyNoteTask)
        StandInServer.route(StandInServer.WWW, "GET", "/note/user/{user}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                long since = parseLong(r.param("time"), 0);
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                if (!UserArea.exists(r.path("user"))) {
                    reply.put("code", 0);
                    return StandInServer.Reply.json(reply);
                }
                List<Note> list = new ArrayList<Note>();
                synchronized (DATA) {
                    for (Note n : data(r.path("user"), notesKey(r.param("dbType"))).notes) {
                        if (n.time > since) list.add(n);
                    }
                }
                reply.put("code", 1);
                reply.put("list", list);
                return StandInServer.Reply.json(reply);
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/note/user/{user}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                Note[] posted = r.param("notes") == null ? null : SampleData.GSON.fromJson(r.param("notes"), Note[].class);
                if (!UserArea.exists(r.path("user")) || posted == null) {
                    reply.put("code", 0);
                    return StandInServer.Reply.json(reply);
                }
                long now = System.currentTimeMillis();
                synchronized (DATA) {
                    List<Note> notes = data(r.path("user"), notesKey(r.param("dbType"))).notes;
                    for (Note p : posted) {
                        Note stored = null;
                        for (Note n : notes) if (n.questionID.equals(p.questionID)) stored = n;
                        if (stored == null) {
                            stored = new Note();
                            stored.questionID = p.questionID;
                            notes.add(stored);
                        }
                        stored.content = p.content;
                        stored.status = p.status;
                        stored.time = now;
                    }
                }
                reply.put("code", 1);
                reply.put("time", String.valueOf(now));
                return StandInServer.Reply.json(reply);
            }
        });

        // share-unlock counts per chapter (TopicRoleType, TopicRoleInfo)
        StandInServer.route(StandInServer.WWW, "GET", "/user/{user}/sharec.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(shareCounts(r.path("user"), r.param("productType")));
            }
        });
        StandInServer.route(StandInServer.WWW, "POST", "/user/{user}/sharec.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String chapterId = r.param("chapterId");
                if (!UserArea.exists(r.path("user")) || chapterId == null || chapterId.isEmpty()) {
                    return StandInServer.Reply.json(code(false));
                }
                synchronized (DATA) {
                    Map<String, Integer> shares = data(r.path("user"), r.param("productType")).shares;
                    Integer count = shares.get(chapterId);
                    shares.put(chapterId, count == null ? 1 : count + 1);
                }
                return StandInServer.Reply.json(code(true));
            }
        });
    }

    /** The open catalogue row of a subject, or null. */
    static ProductRow subject(String productType) {
        synchronized (DATA) {
            for (ProductRow p : PRODUCTS) {
                if (p.productType != null && p.productType.equals(productType) && "1".equals(p.status)) return p;
            }
        }
        return null;
    }

    /**
     * The question pack of a subject without one of its own (QuestionArea serves those of
     * resources.json): the shipped sample pack, read from the app's assets, its question database
     * (the entry named after the shipped product) renamed after the subject and its version the sample
     * pack's (QuestionArea.packZip).
     */
    static StandInServer.Reply subjectZip(String productType) throws IOException {
        if (subject(productType) == null) return StandInServer.Reply.status(404, "unknown product " + productType);
        File shipped = null;
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null && shipped == null; d = d.getParentFile()) {
            if (new File(d, "src/main/assets/Resource.zip").isFile()) shipped = new File(d, "src/main/assets/Resource.zip");
        }
        if (shipped == null) throw new IOException("no src/main/assets/Resource.zip");
        return QuestionArea.packZip(shipped, productType);
    }

    /** Adds (add) or removes the posted ids of the favourites (favorites) or the wrong set. */
    private static StandInServer.Handler listChange(final boolean favorites, final boolean add) {
        return new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                List<String> ids = ids(r.param("optionInfo"));
                if (!UserArea.exists(r.param("username")) || ids.isEmpty()) return StandInServer.Reply.text("8425");
                synchronized (DATA) {
                    UserData d = data(r.param("username"), r.param("productType"));
                    Set<String> set = favorites ? d.favorites : d.wrongs;
                    if (add) set.addAll(ids);
                    else set.removeAll(ids);
                }
                return StandInServer.Reply.text("200");
            }
        };
    }

    /** For tests: the favourite question ids stored for a user and product, comma separated. */
    public static String favorites(String username, String productType) {
        synchronized (DATA) {
            return join(data(username, productType).favorites);
        }
    }

    private static Map<String, Object> shareCounts(String username, String productType) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (DATA) {
            for (Map.Entry<String, Integer> e : data(username, productType).shares.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("chapterId", e.getKey());
                item.put("scount", e.getValue());
                list.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("list", list);
        return reply;
    }

    /** Notes are kept per question database (dbType, the product's server port). */
    private static String notesKey(String dbType) {
        return "db" + dbType;
    }

    private static UserData data(String username, String productType) {
        String key = username + "/" + productType;
        UserData d = DATA.get(key);
        if (d == null) {
            d = new UserData();
            d.username = username;
            d.productType = productType;
            DATA.put(key, d);
        }
        return d;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        if (list == null) return ids;
        for (String id : list.split("[,#]")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    private static String join(Set<String> ids) {
        StringBuilder s = new StringBuilder();
        for (String id : ids) {
            if (s.length() > 0) s.append(',');
            s.append(id);
        }
        return s.toString();
    }

    private static Map<String, Integer> code(boolean ok) {
        Map<String, Integer> reply = new LinkedHashMap<String, Integer>();
        reply.put("code", ok ? 1 : 0);
        return reply;
    }

    private static long parseLong(String s, long def) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
