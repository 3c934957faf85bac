/*
 * Stand-in for the app's news service (www /qinfomation/...): the news tab's pages, a channel's
 * pages, keyword search, an article's detail (its page address and the ad or course under it),
 * the community feed id of an article, and the article pages themselves as HTML. Articles come
 * from news.json; reading a page counts a view, and a feed id asked for is kept. Part of
 * StandInServer.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsArea {

    /** Rows per page, for every list. */
    static final int PAGE_SIZE = 10;
    static final String BASEPATH = "http://www.studyhub.example/qinfomation/";

    /** One article as stored; the list rows carry the fields of the app's NewsItemBean. */
    static class Article {
        int id;
        String productType;
        String channelId;
        String channelName;
        String title;
        String description;
        String img;
        String pdate;
        int views;
        int comments;
        String feedId;
        int labelType;
        String content;
        String adtype;
        JsonObject adInfo;
    }

    /** A list row, named as NewsFgtBean.NewsItemBean reads it. */
    static class Item {
        int id;
        String img;
        String title;
        String pdate;
        String description;
        int views;
        String url;
        int comments;
        String feedId;
        int labelType;
        String channelId;
        String channelName;
    }

    private static final Map<Integer, Article> ARTICLES = new LinkedHashMap<Integer, Article>();

    static void register() {
        SampleData.onReset(new Runnable() {
            @Override
            public void run() {
                synchronized (ARTICLES) {
                    ARTICLES.clear();
                    for (Article a : SampleData.load("news.json", Article[].class)) ARTICLES.put(a.id, a);
                }
            }
        });
        // the news tab: every article of the product
        StandInServer.route(StandInServer.WWW, "GET", "/qinfomation/{pt}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(page(select(r.path("pt"), null, null), r.param("pageNo"), true));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/qinfomation/{pt}/channel/{channel}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                return StandInServer.Reply.json(page(select(r.path("pt"), r.path("channel"), null), r.param("pageNo"), false));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/qinfomation/{pt}/search.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                String keyword = r.param("keyword");
                if (keyword == null || keyword.trim().isEmpty()) {
                    // nothing to look for: an empty page
                    return StandInServer.Reply.json(page(new ArrayList<Article>(), "1", true));
                }
                return StandInServer.Reply.json(page(select(r.path("pt"), r.param("channelId"), keyword.trim()), r.param("pageNo"), true));
            }
        });
        StandInServer.route(StandInServer.WWW, "GET", "/qinfomation/{pt}/content/{id}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Article a = article(r.path("id"));
                if (a == null || !a.productType.equals(r.path("pt"))) {
                    return StandInServer.Reply.status(404, "no article " + r.path("id"));
                }
                Map<String, Object> detail = new LinkedHashMap<String, Object>();
                detail.put("basepath", BASEPATH);
                detail.put("adtype", a.adtype);
                detail.put("adInfo", a.adInfo);
                Map<String, Object> content = new LinkedHashMap<String, Object>();
                content.put("id", a.id);
                content.put("title", a.title);
                content.put("url", pagePath(a));
                detail.put("content", content);
                return StandInServer.Reply.json(detail);
            }
        });
        // the community feed that holds an article's comments; made (and kept) on first request
        StandInServer.route(StandInServer.WWW, "GET", "/qinfomation/feed/{id}.do", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Article a = article(r.path("id"));
                if (a == null) {
                    return StandInServer.Reply.status(404, "no article " + r.path("id"));
                }
                Map<String, Object> feed = new LinkedHashMap<String, Object>();
                synchronized (ARTICLES) {
                    if (a.feedId == null || a.feedId.isEmpty()) a.feedId = "news_" + a.id;
                    feed.put("feedId", a.feedId);
                }
                return StandInServer.Reply.json(feed);
            }
        });
        StandInServer.route("www\\.(studyhub|newsportal|edu-site)\\.example", "GET", "/qinfomation/page/{id}.html", new StandInServer.Handler() {
            @Override
            public StandInServer.Reply handle(StandInServer.Request r) {
                Article a = article(r.path("id"));
                if (a == null) {
                    return StandInServer.Reply.status(404, "no article " + r.path("id"));
                }
                String html;
                synchronized (ARTICLES) {
                    a.views++;
                    html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body>"
                            + "<h2>" + a.title + "</h2><p style=\"color:#999\">" + a.pdate + " · " + a.views + "次阅读</p>"
                            + a.content + "</body></html>";
                }
                return new StandInServer.Reply(200, "text/html", html);
            }
        });
    }

    /** The product's articles, newest first, of one channel and matching a keyword when given. */
    static List<Article> select(String productType, String channelId, String keyword) {
        List<Article> found = new ArrayList<Article>();
        synchronized (ARTICLES) {
            for (Article a : ARTICLES.values()) {
                if (!a.productType.equals(productType)) continue;
                if (channelId != null && !channelId.isEmpty() && !channelId.equals(a.channelId)) continue;
                if (keyword != null && !a.title.contains(keyword) && !a.description.contains(keyword)) continue;
                found.add(a);
            }
        }
        Collections.sort(found, new Comparator<Article>() {
            @Override
            public int compare(Article l, Article r) {
                int byDate = r.pdate.compareTo(l.pdate);
                return byDate != 0 ? byDate : r.id - l.id;
            }
        });
        return found;
    }

    /** Page pageNo (from 1; absent or bad means 1) of the rows; past the end an empty list. */
    static Map<String, Object> page(List<Article> articles, String pageNo, boolean withBasepath) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException | NullPointerException ignored) {
            // first page
        }
        List<Item> rows = new ArrayList<Item>();
        synchronized (ARTICLES) {
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(articles.size(), page * PAGE_SIZE); i++) {
                rows.add(item(articles.get(i)));
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        if (withBasepath) reply.put("basepath", BASEPATH);
        reply.put("pageNo", page);
        reply.put("list", rows);
        return reply;
    }

    static Item item(Article a) {
        Item item = new Item();
        item.id = a.id;
        item.img = a.img;
        item.title = a.title;
        item.pdate = a.pdate;
        item.description = a.description;
        item.views = a.views;
        item.url = BASEPATH + pagePath(a);
        item.comments = a.comments;
        item.feedId = a.feedId;
        item.labelType = a.labelType;
        item.channelId = a.channelId;
        item.channelName = a.channelName;
        return item;
    }

    static String pagePath(Article a) {
        return "page/" + a.id + ".html";
    }

    static Article article(String id) {
        try {
            synchronized (ARTICLES) {
                return ARTICLES.get(Integer.parseInt(id));
            }
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
