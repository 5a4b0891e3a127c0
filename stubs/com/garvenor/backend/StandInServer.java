// Plain stand-in for the app's backend servers (api, c, zdm and search hosts, the mall and topic hosts,
// the OSS home files and OSS uploads): a small HTTP server on 127.0.0.1 answering from data/*.json.
package com.garvenor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    static final String API = "api.garvenor.com";
    static final String DETAIL = "c.garvenor.com";
    static final String ZDM = "zdm.garvenor.com";
    static final String NEW_API = "api.gadgetfeed.example";
    static final String NEW_OSS = "oss.gadgetfeed.example";
    static final String NEW_ZDM = "zdm.gadgetfeed.example";
    static final String MALL = "api-ec.shopapp.example";
    static final String MALL_API = "api.shopapp.example";
    static final String MALL_OSS = "oss.shopapp.example";
    static final String TOPIC = "api.shop.example";
    static final String SEARCH = "search.shop.example";

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> params;
        public final Map<String, Object> json;

        Request(String method, String host, String path, String query, String body, Map<String, String> params, Map<String, Object> json) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.params = params;
            this.json = json;
        }

        public String str(String key) {
            Object v = json.get(key);
            if (v == null) {
                v = params.get(key);
            }
            return v == null ? "" : String.valueOf(v);
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query);
        }
    }

    private interface Route {
        Object answer(Request r);
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, Object> data = new HashMap<>();
    private final List<Object> comments = new ArrayList<>();
    private final List<Object> favourites = new ArrayList<>();
    private final List<Object> mallFavourites = new ArrayList<>();
    private final List<Object> cart = new ArrayList<>();
    private final List<Object> addresses = new ArrayList<>();
    private final List<Object> orders = new ArrayList<>();
    private final Map<String, Object> user = new LinkedHashMap<>();
    /** The number and code of each text message sent, by its request id. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private long nextId = 9000;
    /** When the data files were published: the stand-in's start, in seconds. */
    private final long published = System.currentTimeMillis() / 1000;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        comments.addAll(list("comments"));
        addresses.addAll(list("addresses"));
        orders.addAll(list("orders"));
        routes();
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port, the value for the garvenor.backend system property. */
    public String address() {
        return server.getAddress().getHostString() + ":" + port();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in backend on http://" + s.address() + "  (-Dgarvenor.backend=" + s.address() + ")");
    }

    // ---- data files ----

    private synchronized Object file(String name) {
        if (!data.containsKey(name)) {
            try (InputStream in = StandInServer.class.getResourceAsStream("data/" + name + ".json")) {
                if (in == null) {
                    throw new IllegalStateException("missing data file " + name + ".json");
                }
                data.put(name, Json.parse(new String(readAll(in), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // a fresh copy each time, so answers never change the file's data
        return Json.parse(Json.write(data.get(name)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String name) {
        return (Map<String, Object>) file(name);
    }

    @SuppressWarnings("unchecked")
    private List<Object> list(String name) {
        return (List<Object>) file(name);
    }

    // ---- envelopes ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    private static Map<String, Object> result(Object res) {
        return obj("result", "SUCCESS", "res", res, "server_timestamp", System.currentTimeMillis() / 1000);
    }

    private static Map<String, Object> state(Object... kv) {
        Map<String, Object> m = obj(kv);
        m.put("state", "SUCCESS");
        return m;
    }

    private static Map<String, Object> mall(Object... kv) {
        Map<String, Object> m = obj("errcode", 0, "errmsg", "");
        m.putAll(obj(kv));
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    private static boolean matches(Object item, String word, String... keys) {
        if (word == null || word.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            Object v = asMap(item).get(key);
            if (v != null && String.valueOf(v).contains(word)) {
                return true;
            }
        }
        return false;
    }

    private List<Object> filter(List<Object> items, String word, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Object item : items) {
            if (matches(item, word, keys)) {
                out.add(item);
            }
        }
        return out;
    }

    private Object pick(List<Object> items, String key, String id) {
        for (Object item : items) {
            if (String.valueOf(asMap(item).get(key)).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static String tail(String path) {
        String t = path.substring(path.lastIndexOf('/') + 1);
        return t.endsWith(".json") ? t.substring(0, t.length() - 5) : t;
    }

    // ---- routes ----

    private void on(String host, String path, Route route) {
        routes.put(host + path, route);
    }

    private void routes() {
        // (a) start path: app config, splash ad, start-up and badge calls
        on(API, "/v3/app/config", r -> result(map("app_config")));
        on(API, "/startup_advertisement", this::splashAd);
        on(DETAIL, "/view/app/android_jpg.json", r -> map("android_jpg"));
        on(API, "/v2/sync", this::sync);
        on(API, "/v2/user", this::login);
        on(API, "/v3/jf", this::jifen);
        on(API, "/v1/ecommerce/customer_service", r -> result(obj("data", obj("userinfos", r.str("uid").matches("[1-9]\\d*")
                ? Collections.singletonList(obj("userid", r.str("uid"), "password", java.util.Base64.getEncoder().encodeToString(("im" + r.str("uid")).getBytes(StandardCharsets.UTF_8))))
                : new ArrayList<>()))));
        for (String log : new String[]{"/v2/expansion_log", "/expansion_log", "/v1/contvote", "/v1/contvote_log", "/v2/ubs"}) {
            on(API, log, r -> result(obj()));
        }
        on(ZDM, "/dd_zdm/check_update", r -> state("has_new", r.str("client_data_version").equals(String.valueOf(map("worth_buying").get("online_version"))) ? false : true));
        on(ZDM, "/dd_zdm/v5/get_feedlist", this::worthBuying);
        on(NEW_ZDM, "/dd_zdm/v5/get_feedlist", this::worthBuying);
        on(TOPIC, "/v2/topic/check_red_point", this::messageRedPoint);
        on(TOPIC, "/v3/topic/get_message", this::userMessages);
        on(MALL, "/v1/remind_benefit", r -> mall("benefit_list", list("remind_benefits")));
        on(MALL, "/v1/benefit_info", r -> mall("res", obj("has_new", 0, "available", list("benefits").size(), "time", System.currentTimeMillis() / 1000)));
        on(MALL, "/v3/has_new", this::mallNews);
        on(MALL, "/v1/order/unpaid", r -> mall("res", obj("unpaid_count", countOrders(0))));
        // home tab
        on(NEW_OSS, "/meta/homepagev2.json", r -> list("home"));
        on(NEW_OSS, "/meta/homepagegreyv2.json", r -> list("home"));
        // home tab jobs: categories, columns and authors, past daily articles
        on(NEW_API, "/v1/tag", this::homeTag);
        on(NEW_API, "/v1/tag_sku", this::homeTagSkus);
        on(NEW_API, "/v1/tag_meta", this::homeTagArticles);
        on(NEW_API, "/v2/zk", this::homeColumns);
        on(NEW_OSS, "/meta/datefeedv2.json", r -> map("home_datefeed").get("dates"));
        on(NEW_OSS, "/meta/datefeedgreyv2.json", r -> map("home_datefeed").get("dates"));
        // community tab
        on(TOPIC, "/v1/EX/allfeed", r -> result(map("community_allfeed")));
        on(TOPIC, "/v1/EX/featured", this::communityFeatured);
        on(TOPIC, "/v1/SK/bestsku", this::bestSku);
        // mall tab

        // (b) article detail, comments, favourites, search
        on(API, "/v1/comment", this::comment);
        on(API, "/v1/stat/all", this::metaStatus);
        on(DETAIL, "/page_adv", r -> result(new ArrayList<>()));
        on(DETAIL, "/page_adv_dev", r -> result(new ArrayList<>()));
        on(NEW_API, "/v1/user/fav", this::favourite);
        on(NEW_API, "/v1/author/like", this::authorLike);
        on(SEARCH, "/v4_search/normal", this::search);
        on(SEARCH, "/v4_search/hot_queries", r -> state("hot_queries", map("search").get("hot_queries")));
        on(SEARCH, "/v4_search/gift_showtext", r -> state("gift_show_text", map("search").get("gift_show_text")));
        on(SEARCH, "/v4_search/gift_search", this::giftSearch);
        on(SEARCH, "/v4_search/clicked_log", r -> state());

        // (c) topics / community
        on(TOPIC, "/TP/alltopic", r -> state("res", page(list("topics"), r)));
        on(TOPIC, "/v2/TP/gettopic", this::topicDetail);
        for (String feed : new String[]{"/TP/featured", "/TP/experience", "/TP/answer"}) {
            on(TOPIC, feed, this::topicFeed);
        }
        on(TOPIC, "/TP/allsku", this::topicSkus);
        on(TOPIC, "/TP/up", this::topicVote);
        on(TOPIC, "/v3/SK/getsku", this::skuDetail);
        for (String own : new String[]{"/SK/checkowner", "/SK/addowner", "/SK/delowner"}) {
            on(TOPIC, own, this::skuOwner);
        }
        on(TOPIC, "/SK/skulist", this::ownedSkus);
        on(TOPIC, "/v2/QE/questionlist", this::questionList);
        on(TOPIC, "/v2/QE/getquestion", this::questionDetail);
        on(TOPIC, "/QE/addquestion", this::saveQuestion);
        on(TOPIC, "/QE/modquestion", this::saveQuestion);
        on(TOPIC, "/QE/delquestion", r -> deleteOwn("questions", r));
        on(TOPIC, "/QE/getanswer", this::ownAnswer);
        on(TOPIC, "/AN/addanswer", this::saveAnswer);
        on(TOPIC, "/AN/modanswer", this::saveAnswer);
        on(TOPIC, "/AN/delanswer", r -> deleteOwn("answers", r));
        on(TOPIC, "/v2/AN/getanswer", this::answerDetail);
        on(TOPIC, "/v3/EX/getexperience", this::experienceDetail);
        on(TOPIC, "/EX/userexperience", this::userExperience);
        on(TOPIC, "/EX/addexperience", this::addExperience);
        on(TOPIC, "/EX/delexperience", r -> deleteOwn("experiences", r));
        on(TOPIC, "/CO/commentlist", this::commentList);
        on(TOPIC, "/CO/getcomment", this::commentDetail);
        on(TOPIC, "/CO/addcomment", this::addTopicComment);
        on(TOPIC, "/CO/delcomment", r -> deleteOwn("comments", r));
        on(TOPIC, "/v1/tip_off", r -> r.str("uid").isEmpty() ? fail("请先登录") : result(obj("tipped", true)));

        // (d) mall: goods, cart, orders, addresses, coupons, favourites, comments (handlers below, mallRoutes)
        mallRoutes();
    }

    private int countOrders(int status) {
        int n = 0;
        for (Object o : orders) {
            if (Long.valueOf(status).equals(asMap(o).get("o_status")) || Integer.valueOf(status).equals(asMap(o).get("o_status"))) {
                n++;
            }
        }
        return n;
    }

    // ---- my center: the accounts that logged in (by auth type and id), their profile and points ----

    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null || String.valueOf(o).isEmpty() ? 0 : Long.parseLong(String.valueOf(o));
    }

    private Object login(Request r) {
        Map<String, Object> reg = asMap(r.json.get("user_register"));
        String key = reg.get("auth_type") + ":" + reg.get("auth_id");
        synchronized (user) {
            Map<String, Object> account = accounts.get(key);
            if (account == null) {
                Map<String, Object> points = asMap(map("jifen").get("user"));
                points.put("auth_id", reg.get("auth_id"));
                points.put("invite_str", "YD" + (10001 + accounts.size()));
                points.put("last_checkin", 0);
                account = obj("key", key, "uid", 10001 + accounts.size(), "cid", 20001 + accounts.size(), "auth_id", reg.get("auth_id"),
                        "auth_type", reg.get("auth_type"), "jifen", points, "first_login", true);
                accounts.put(key, account);
            }
            // the profile the client sent, and the nick and head the user set here before
            Map<String, Object> info = new LinkedHashMap<>(asMap(reg.get("auth_info")));
            if (account.get("user_show_info") != null) {
                info.put("user_defined", account.get("user_show_info"));
            }
            account.put("auth_info", info);
            user.clear();
            user.putAll(account);
            return obj("result", "SUCCESS", "s2c_user_register_result", obj("uid", account.get("uid"), "cid", account.get("cid"),
                    "auth_id", account.get("auth_id"), "auth_info", info), "mobile_bind_info", obj("mobile", account.containsKey("mobile") ? account.get("mobile") : ""));
        }
    }

    private Object sync(Request r) {
        Map<String, Object> sync = asMap(r.json.get("sync_data"));
        Object infos = sync.get("user_show_infos");
        if (infos instanceof List && !((List<?>) infos).isEmpty()) {
            Map<String, Object> info = asMap(((List<?>) infos).get(0));
            if ("user_defined".equals(info.get("platform"))) {
                synchronized (user) {
                    user.put("user_show_info", info);
                    Map<String, Object> account = accounts.get(String.valueOf(user.get("key")));
                    if (account != null) {
                        account.put("user_show_info", info);
                    }
                }
            }
        }
        return obj("result", "SUCCESS", "s2c_sync_result", obj("sync_status", "SUCCESS", "latest_update_sn", sync.get("client_update_sn"), "user_show_infos", infos),
                "device_report_result", obj("device_report_did", asMap(r.json.get("device_info")).get("did")));
    }

    /** v3/jf: the points of the logged-in account; earn actions change them, failures answer state FAIL with data.msg. */
    private Object jifen(Request r) {
        Map<String, Object> jf = map("jifen");
        Map<String, Object> req = asMap(r.json.get("request_data"));
        Map<String, Object> earn = asMap(req.get("earn"));
        synchronized (user) {
            Map<String, Object> account = accounts.get(String.valueOf(user.get("key")));
            if (account == null) {
                return obj("state", "FAIL", "data", obj("msg", "请先登录"), "msg", "请先登录");
            }
            Map<String, Object> me = asMap(account.get("jifen"));
            String action = String.valueOf(earn.get("action"));
            String msg = "";
            if ("checkin".equals(action)) {
                if (num(me.get("can_check")) == 0) {
                    return obj("state", "FAIL", "data", obj("msg", "今天已经签过到了"), "msg", "");
                }
                java.util.Calendar now = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
                me.put("can_check", 0);
                me.put("continuous_check", num(me.get("continuous_check")) + 1);
                me.put("score", num(me.get("score")) + 10);
                me.put("last_checkin", now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100 + now.get(java.util.Calendar.DAY_OF_MONTH));
                msg = "签到成功，获得10积分";
            } else if ("setnotify".equals(action)) {
                // the app sends state "on" / "off"
                me.put("set_notify", "on".equals(String.valueOf(earn.get("state"))) ? 1 : 0);
                me.put("ever_set_notify", 1);
                msg = num(me.get("set_notify")) == 1 ? "已开启签到提醒" : "已关闭签到提醒";
            } else if ("set_autosign".equals(action)) {
                me.put("autosign_state", num(earn.get("autosign_state")));
                msg = num(earn.get("autosign_state")) == 1 ? "已开启自动签到" : "已关闭自动签到";
            } else if ("invitation".equals(action)) {
                Map<String, Object> inviter = null;
                for (Map<String, Object> other : accounts.values()) {
                    if (other != account && String.valueOf(asMap(other.get("jifen")).get("invite_str")).equals(String.valueOf(earn.get("invite_str")))) {
                        inviter = asMap(other.get("jifen"));
                    }
                }
                if (inviter == null || num(me.get("be_invited")) == 1) {
                    return obj("state", "FAIL", "data", obj("msg", "参数错误"), "msg", "");
                }
                me.put("be_invited", 1);
                me.put("score", num(me.get("score")) + 20);
                inviter.put("invite_num", num(inviter.get("invite_num")) + 1);
                msg = "邀请码使用成功，获得20积分";
            }
            Object info = account.get("user_show_info");
            if (info != null) {
                me.put("nick_name", asMap(info).get("nick_name"));
            }
            jf.put("user", me);
            jf.put("msg", msg);
            jf.remove("init");
            if (req.containsKey("query_state") && Boolean.TRUE.equals(account.remove("first_login"))) {
                jf.put("init", 0);
            }
            return obj("state", "SUCCESS", "data", jf, "msg", msg);
        }
    }

    // ---- start-up: the splash ads ----

    /** startup_advertisement: a client that already holds the current ad list version gets is_new_ad_list false. */
    private Object splashAd(Request r) {
        Map<String, Object> ads = map("splash_ad");
        if (r.str("client_ad_list_version").equals(String.valueOf(ads.get("ad_list_version")))) {
            return state("res", obj("is_new_ad_list", false, "ad_list_version", ads.get("ad_list_version")));
        }
        return state("res", ads);
    }

    private Object worthBuying(Request r) {
        Map<String, Object> feed = map("worth_buying");
        // a client that already has the online version gets no goods again
        if (r.str("version").equals(String.valueOf(feed.get("online_version")))) {
            feed.put("all_goods", new ArrayList<>());
        }
        feed.put("diff", obj("all", ((List<?>) feed.get("all_goods")).size()));
        feed.put("state", "SUCCESS");
        return feed;
    }

    private Object comment(Request r) {
        String action = r.str("action");
        synchronized (comments) {
            if ("get_comment_of_article".equals(action)) {
                List<Object> of = filter(comments, null);
                for (Iterator<Object> it = of.iterator(); it.hasNext(); ) {
                    if (!articleKey(String.valueOf(asMap(it.next()).get("article_id"))).equals(articleKey(r.str("article_id")))) {
                        it.remove();
                    }
                }
                // newest first; "start" is the id of the last comment the client holds, the page holds the next older ones
                long start = num(r.str("start"));
                of.removeIf(c -> start > 0 && num(asMap(c).get("comment_id")) >= start);
                of.sort((a, b) -> Long.compare(num(asMap(b).get("comment_id")), num(asMap(a).get("comment_id"))));
                int count = r.str("count").isEmpty() ? 20 : intOf(r.str("count"));
                return result(obj("top", new ArrayList<>(), "comments", new ArrayList<>(of.subList(0, Math.min(count, of.size())))));
            }
            if ("add_comment".equals(action)) {
                Map<String, Object> data = asMap(r.json.get("data"));
                Map<String, Object> c = obj("comment_id", nextId++, "article_id", r.str("article_id"), "created_at", System.currentTimeMillis() / 1000,
                        "created_by", r.json.get("uid"), "content", data, "text", data.get("text"), "v", data.get("v"),
                        "reply_to_comment", r.json.get("reply_to_comment"), "vote_count", 0, "voted_up", 0, "comment_status", 1,
                        "nick_name", userName(), "created_username", userName(), "user_info", obj("nick_name", userName(), "head_pic", ""));
                if (r.json.get("image_main") != null) {
                    c.put("image_url_main", r.json.get("image_main"));
                }
                comments.add(c);
                return result(c);
            }
            if ("tip_off".equals(action)) {
                return result(obj("tipped", true));
            }
            Object c = pick(comments, "comment_id", r.str("comment_id"));
            if (c == null) {
                return obj("result", "FAIL", "errmsg", "评论不存在");
            }
            if ("vote_up_comment".equals(action)) {
                asMap(c).put("vote_count", ((Number) asMap(c).get("vote_count")).longValue() + 1);
                asMap(c).put("voted_up", true);
                return result(obj("voted_up", true, "count", asMap(c).get("vote_count")));
            }
            if ("delete_comment".equals(action) && String.valueOf(asMap(c).get("created_by")).equals(r.str("uid"))) {
                comments.remove(c);
                return result(obj("deleted", true));
            }
            return result(obj());
        }
    }

    private String userName() {
        Object info = user.get("user_show_info");
        if (info != null && asMap(info).get("nick_name") != null) {
            return String.valueOf(asMap(info).get("nick_name"));
        }
        Object defined = asMap(asMap(user.get("auth_info")).get("user_defined")).get("nick_name");
        return defined == null ? "有调用户" : String.valueOf(defined);
    }

    private Object favourite(Request r) {
        String action = r.str("action");
        synchronized (favourites) {
            Object old = pick(favourites, "fav_obj", r.str("fav_obj"));
            if ("fav".equals(action)) {
                favourites.remove(old);
                Object content = r.json.get("content");
                Map<String, Object> f = obj("id", nextId++, "uid", r.json.get("uid"), "fav_obj", r.json.get("fav_obj"), "fav_type", r.json.get("fav_type"),
                        "content", content == null ? null : Json.write(content), "fav_time", System.currentTimeMillis() / 1000, "status", 1);
                favourites.add(f);
                return result(f);
            } else if ("unfav".equals(action)) {
                favourites.remove(old);
                return old == null ? obj("result", "FAIL", "errmsg", "未收藏") : result(old);
            }
            return result(new ArrayList<>(favourites));
        }
    }

    // ---- mall (goods, cart, orders, addresses, coupons, favourites, comments) ----

    private void mallRoutes() {
        on(MALL_OSS, "/meta/ec_home_v2.json", r -> list("mall_home"));
        on(MALL, "/v2/benefit_list", r -> mall("benefit_list", list("benefits")));
        on(MALL, "/v1/benefit_list", r -> mall("benefit_list", list("benefits")));
        on(MALL, "/v1/benefit_goods", r -> mall("goods_list", mallPage(mallGoodsWith("full", "btid", r.str("btid")), r)));
        on(MALL, "/v1/act_goods", r -> mall("goods_list", mallPage(mallGoodsWith("ship", "id", r.str("act_id")), r)));
        on(MALL, "/v2/genre", r -> mall("genre_list", list("genres")));
        on(MALL, "/v1/user_cart", r -> mall("goods_count", cart.size()));
        on(MALL, "/v1/check_count", r -> mall("count", 0));
        on(MALL, "/v1/hot_sell", r -> mall("data", obj("update_time", System.currentTimeMillis() / 1000, "goods_list", mallSort(list("goods"), "sale", ""))));
        on(MALL, "/v1/new_sell", r -> mall("data", obj("update_time", System.currentTimeMillis() / 1000, "goods_list", mallNew(list("goods")))));
        on(MALL, "/v1/meta", r -> mall("data", mallPage(mallArticles(), r)));
        on(MALL, "/v1/ec_search", r -> mall("all_goods", filter(list("goods"), r.str("goods_title"), "title", "summary")));
        on(MALL, "/v1/goods_in_genre", r -> mall("goods_list", mallSort(mallInGenre(r.str("genreid")), r.str("order"), r.str("desc"))));
        on(MALL, "/v1/ec_index", r -> mall("new_goods", mallPage(mallSort(list("goods"), r.str("order"), r.str("desc")), r), "ec_goods", mallPage(list("goods"), r)));
        on(MALL, "/v2/ec_tab", this::mallTab);
        on(MALL, "/v1/goods_detail", this::mallGoodDetail);
        on(MALL, "/v3/show", r -> {
            Map<String, Object> g = asMap(pick(list("goods"), "id", r.str("gid")));
            return g.isEmpty() ? obj("errcode", 1, "errmsg", "商品不存在")
                    : mall("contents", g.get("contents"), "goods_param", g.get("goods_param"), "goods_logistics", g.get("goods_logistics"), "goods_benefit", g.get("goods_benefit"));
        });
        on(MALL_API, "/v1/ecommerce/get_ecomment_count", this::mallGoodState);
        on(MALL_API, "/v1/ecommerce/sync_user", this::mallFavourite);
        on(MALL, "/v1/goods_in_collection", r -> {
            List<Object> out = new ArrayList<>();
            for (String gid : r.str("goods_list").split(",")) {
                if (pick(list("goods"), "id", gid) != null) {
                    out.add(pick(list("goods"), "id", gid));
                }
            }
            return mall("goods_list", out);
        });
        on(MALL_API, "/v1/ecommerce/ecomment", this::mallComment);
        on(MALL_API, "/v1/ecommerce/send_msg", r -> {
            if (!r.str("number").matches("1\\d{10}")) {
                return obj("result", "FAIL", "explain", obj("error_msg", "手机号码格式不正确"));
            }
            synchronized (smsCodes) {
                String requestId = "r" + (nextId++);
                String code = "246810";
                smsCodes.put(requestId, r.str("number") + "/" + code);
                return result(obj("request_id", requestId, "code", code));
            }
        });
        on(MALL_API, "/v1/ecommerce/bind_or_unbind_user", r -> {
            synchronized (smsCodes) {
                if (!(r.str("number") + "/" + r.str("code")).equals(smsCodes.remove(r.str("request_id")))) {
                    return obj("result", "FAIL", "errmsg", "验证码错误");
                }
            }
            synchronized (user) {
                user.put("mobile", "bind".equals(r.str("method")) ? r.str("number") : "");
            }
            return result(obj("mobile", user.get("mobile")));
        });
        on(MALL, "/v1/put_cart", this::putCart);
        on(MALL, "/v1/modify_cart", this::modifyCart);
        on(MALL, "/v2/cart_list", r -> {
            synchronized (cart) {
                return mall("data", cart.isEmpty() ? new ArrayList<>()
                        : Collections.singletonList(obj("title", "有调商城", "show_type", "valid", "put_cart_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()), "goods_list", new ArrayList<>(cart))));
            }
        });
        on(MALL, "/v1/user_address", r -> mall("address_list", addresses));
        on(MALL, "/v1/save_address", this::saveAddress);
        on(MALL, "/v1/del_address", r -> {
            synchronized (addresses) {
                addresses.remove(pick(addresses, "id", r.str("aid")));
            }
            return mall();
        });
        on(MALL, "/v1/get_area", r -> mall("area_list", list("areas")));
        on(MALL, "/v1/ec_order", this::mallPreview);
        on(MALL, "/v1/modify_address", r -> {
            Map<String, Object> p = asMap(mallPreview(r));
            return mall("express_fee", p.get("express_fee"), "discount", 0, "benefit_type", 0, "require_money", 0, "order_sum", p.get("order_sum"), "score_sum", p.get("score_sum"));
        });
        on(MALL, "/v1/get_token", r -> mall("token", "t" + (nextId++)));
        on(MALL, "/v1/save_order", this::saveOrder);
        on(MALL, "/v2/order_list", this::mallOrders);
        on(MALL, "/v1/order_detail", r -> {
            Object o = pick(orders, "id", r.str("oid"));
            if (o == null) {
                return obj("errcode", 1, "errmsg", "订单不存在");
            }
            Map<String, Object> a = mall();
            a.putAll(asMap(o));
            return a;
        });
        on(MALL, "/v1/cancel_order", r -> mallOrderStatus(r.str("oid"), 0, -1, "已取消"));
        on(MALL, "/v1/confirm_order", r -> mallOrderStatus(r.str("oid"), 2, 3, "已完成"));
        on(MALL, "/v1/cs_history", r -> {
            Map<String, Object> o = asMap(pick(orders, "id", r.str("oid")));
            return mall("cs_status_str", o.get("cs_status_str") == null ? "暂无售后" : o.get("cs_status_str"), "data", o.get("cs_history") == null ? new ArrayList<>() : o.get("cs_history"));
        });
        on(MALL, "/v1/apply_cs", r -> mall("goods_list", Json.parse(String.valueOf(asMap(pick(orders, "id", r.str("oid"))).get("goods_list")))));
        on(MALL, "/v1/submit_cs", r -> {
            Map<String, Object> o = asMap(pick(orders, "id", r.str("oid")));
            if (o.isEmpty()) {
                return obj("errcode", 1, "errmsg", "订单不存在");
            }
            o.put("cs_status", 1);
            o.put("o_status", 5);
            o.put("cs_status_str", "售后审核中");
            o.put("cs_order_number", "CS" + o.get("id"));
            o.put("cs_history", Collections.singletonList(obj("context", "已提交售后申请：" + r.str("cs_remark"), "time", "刚刚")));
            return mall();
        });
        on(MALL, "/v1/query_logistics", r -> mall("data", Collections.singletonList(obj("context", r.str("logistics_company") + " " + r.str("logistics_number") + " 已揽收", "time", "刚刚"))));
        // payment is not done here: the order stays unpaid
        on(MALL, "/v1/pay", r -> obj("errcode", 1, "errmsg", "暂不支持支付"));
        on(MALL, "/v1/pay_query", r -> mall("pay_success", 0, "oid", r.str("oid")));
    }

    private Object mallGoodDetail(Request r) {
        Object g = pick(list("goods"), "id", r.str("gid"));
        if (g == null) {
            return obj("errcode", 1, "errmsg", "商品不存在");
        }
        Map<String, Object> d = mall();
        d.putAll(asMap(g));
        d.put("description", "<p>" + asMap(g).get("summary") + "</p>");
        d.put("recommends", filter(list("goods"), null));
        d.put("share", obj("title", asMap(g).get("title"), "title_wb", asMap(g).get("title"), "pic", asMap(g).get("icon"), "url", "https://www.garvenor.com/ec/" + asMap(g).get("id"), "desc", asMap(g).get("summary")));
        return d;
    }

    private Object mallGoodState(Request r) {
        Map<String, Object> counts = obj();
        Object ids = r.json.get("article_id");
        for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
            String gid = String.valueOf(id);
            int n = 0;
            synchronized (comments) {
                for (Object c : comments) {
                    if (gid.equals(String.valueOf(asMap(c).get("article_id")))) {
                        n++;
                    }
                }
            }
            boolean favo;
            synchronized (mallFavourites) {
                favo = pick(mallFavourites, "gid", gid) != null;
            }
            counts.put(gid, obj("comment_count", n, "favo_count", favo ? 1 : 0, "is_favo", favo));
        }
        return state("res", Collections.singletonList(counts));
    }

    private List<Object> mallInGenre(String genre) {
        List<Object> out = new ArrayList<>();
        for (Object g : list("goods")) {
            if (genre.equals(String.valueOf(asMap(g).get("genreid"))) || genre.equals(String.valueOf(asMap(g).get("parentid")))) {
                out.add(g);
            }
        }
        return out;
    }

    private List<Object> mallSort(List<Object> goods, String order, String desc) {
        if ("price".equals(order)) {
            goods.sort((a, b) -> Double.compare(Double.parseDouble(String.valueOf(asMap(a).get("price"))), Double.parseDouble(String.valueOf(asMap(b).get("price")))));
            if ("1".equals(desc)) {
                Collections.reverse(goods);
            }
        } else if ("sale".equals(order)) {
            // the best sellers first
            goods.sort((a, b) -> Long.compare(num(asMap(b).get("sales")), num(asMap(a).get("sales"))));
        }
        return goods;
    }

    /**
     * The goods whose goods_benefit entry of this kind ("full": full-reduction coupons by btid, "ship": free-shipping
     * activities by id) holds the given id.
     */
    private List<Object> mallGoodsWith(String kind, String key, String id) {
        List<Object> out = new ArrayList<>();
        for (Object g : list("goods")) {
            Object entries = asMap(asMap(g).get("goods_benefit")).get(kind);
            if (entries instanceof List && pick(new ArrayList<Object>((List<?>) entries), key, id) != null) {
                out.add(g);
            }
        }
        return out;
    }

    /** The mall lists' paging: "page" from 1, "number" rows a page (20 when not sent). */
    private static List<Object> mallPage(List<Object> items, Request r) {
        return page(items, r, "page", "number", 20);
    }

    private List<Object> mallNew(List<Object> goods) {
        List<Object> out = new ArrayList<>();
        for (Object g : goods) {
            if (num(asMap(g).get("isnew")) == 1) {
                out.add(g);
            }
        }
        return out;
    }

    /** v2/ec_tab: a page of the goods of the tab asked for (tid "0" all goods), sorted; the first page also carries the tab's new goods. */
    private Object mallTab(Request r) {
        List<Object> goods = new ArrayList<>();
        for (Object g : list("goods")) {
            Object tabs = asMap(g).get("tabs");
            if ("0".equals(r.str("tid")) || tabs instanceof List && ((List<?>) tabs).contains(r.str("tid"))) {
                goods.add(g);
            }
        }
        List<Object> fresh = intOf(r.str("page")) <= 1 ? mallNew(goods) : new ArrayList<>();
        return mall("goods_list", mallPage(mallSort(goods, r.str("order"), r.str("desc")), r), "new_goods", fresh);
    }

    /** A subject's goods: the goods the mall home's subject module of that id lists; none for an unknown id. */
    private List<Object> mallSubjectGoods(String id) {
        List<Object> out = new ArrayList<>();
        for (Object module : list("mall_home")) {
            if ("subject".equals(asMap(module).get("key")) && id.equals(String.valueOf(asMap(module).get("subject_id")))) {
                for (Object item : (List<?>) asMap(module).get("data")) {
                    Object g = pick(list("goods"), "id", String.valueOf(asMap(item).get("gid")));
                    if (g != null) {
                        out.add(g);
                    }
                }
            }
        }
        return out;
    }

    private List<Object> mallArticles() {
        List<Object> out = new ArrayList<>();
        for (Object a : list("articles")) {
            out.add(obj("aid", asMap(a).get("cid"), "title", asMap(a).get("title"), "cover_image_url", asMap(a).get("cover_image_url")));
        }
        return out;
    }

    private Object mallComment(Request r) {
        String action = r.str("action");
        synchronized (comments) {
            Object c = pick(comments, "comment_id", r.str("comment_id"));
            if ("vote_up_comment".equals(action)) {
                if (c == null) {
                    return obj("result", "FAIL", "errmsg", "评论不存在");
                }
                asMap(c).put("vote_count", ((Number) asMap(c).get("vote_count")).longValue() + 1);
                asMap(c).put("voted_up", 1);
                return result(obj("voted_up", true, "count", asMap(c).get("vote_count")));
            }
            if ("delete_comment".equals(action)) {
                return result(obj("deleted", comments.remove(c)));
            }
            if ("tip_off".equals(action)) {
                return result(obj("tip_off", true));
            }
        }
        return comment(r);
    }

    // article id as the app sends it: the cid, or the cid packed twice into a long (cid + (cid << 32))
    private static String articleKey(String id) {
        try {
            return String.valueOf(Long.parseLong(id) & 0xffffffffL);
        } catch (NumberFormatException e) {
            return id;
        }
    }

    private Object metaStatus(Request r) {
        Map<String, Object> res = new LinkedHashMap<>();
        Object aids = r.json.get("aids");
        if (aids instanceof List) {
            for (Object aid : (List<?>) aids) {
                String key = articleKey(String.valueOf(aid));
                int comment = 0;
                synchronized (comments) {
                    for (Object c : comments) {
                        if (articleKey(String.valueOf(asMap(c).get("article_id"))).equals(key)) {
                            comment++;
                        }
                    }
                }
                synchronized (favourites) {
                    res.put(String.valueOf(aid), obj("comment", comment, "fav", pick(favourites, "fav_obj", key) == null ? 0 : 1));
                }
            }
        }
        return result(res);
    }

    private Object recommend(String id) {
        List<Object> out = new ArrayList<>();
        for (Object a : list("articles")) {
            if (!String.valueOf(asMap(a).get("cid")).equals(articleKey(id))) {
                out.add(obj("id", asMap(a).get("cid"), "title", asMap(a).get("title"), "titleex", asMap(a).get("tag"), "cover", asMap(a).get("thumb_image_url"),
                        "url", asMap(a).get("url"), "favo_count", "8"));
            }
        }
        return out;
    }

    // search results: res.ids lists {type, id}; each item is res[type][id]
    private Object search(Request r) {
        String word = r.str("query");
        Map<String, Object> articles = new LinkedHashMap<>();
        Map<String, Object> goods = new LinkedHashMap<>();
        List<Object> ids = new ArrayList<>();
        if ("1".equals(r.str("page_num")) && !word.isEmpty()) {
            for (Object a : filter(list("articles"), word, "title", "summary", "tag")) {
                String id = String.valueOf(asMap(a).get("cid"));
                articles.put(id, obj("cid", id, "type", "article", "act_type", "article", "title", asMap(a).get("title"), "thumb_image", asMap(a).get("thumb_image_url"),
                        "favorite_count", 8, "interact", asMap(a).get("url")));
                ids.add(obj("type", "article", "id", id));
            }
            for (Object g : filter(list("goods"), word, "title", "summary")) {
                String id = String.valueOf(asMap(g).get("id"));
                goods.put(id, obj("ec_id", asMap(g).get("id"), "type", "goodthing", "act_type", "dd_ec", "title", asMap(g).get("title"), "thumb_image", asMap(g).get("icon"),
                        "price_str", "¥" + asMap(g).get("price"), "interact", id));
                ids.add(obj("type", "goods", "id", id));
            }
        }
        return state("res", obj("ids", ids, "article", articles, "goods", goods));
    }

    // gift search: the word and the filter (relation, scene, category, price bounds) narrow the gifts; order_type sorts them
    private Object giftSearch(Request r) {
        Map<String, Object> search = map("search");
        Map<String, Object> filter = asMap(r.json.get("filter"));
        List<Object> metas = new ArrayList<>();
        if ("1".equals(r.str("page_num"))) {
            for (Object g : filter((List<Object>) search.get("gifts"), r.str("query"), "title")) {
                if (giftMatches(asMap(g), filter)) {
                    metas.add(g);
                }
            }
        }
        String order = r.str("order_type");
        if (order.startsWith("price")) {
            metas.sort((x, y) -> Double.compare(((Number) asMap(x).get("price")).doubleValue(), ((Number) asMap(y).get("price")).doubleValue()) * (order.equals("price_desc") ? -1 : 1));
        } else if (order.equals("timestamp")) {
            metas.sort((x, y) -> Long.compare(((Number) asMap(y).get("timestamp")).longValue(), ((Number) asMap(x).get("timestamp")).longValue()));
        }
        List<Object> guides = new ArrayList<>();
        for (Object g : (List<Object>) search.get("guides")) {
            if ("1".equals(r.str("page_num")) && matches(g, r.str("query"), "title") && giftMatches(asMap(g), obj("relation", filter.get("relation"), "category", filter.get("category")))) {
                guides.add(g);
            }
        }
        return state("res", obj("guide", guides, "meta_infos", metas));
    }

    private static boolean giftMatches(Map<String, Object> gift, Map<String, Object> filter) {
        for (String key : new String[]{"relation", "scene", "category"}) {
            Object want = filter.get(key);
            Object have = gift.get(key);
            if (want != null && !(have instanceof List ? ((List<?>) have).contains(want) : want.equals(have))) {
                return false;
            }
        }
        if (filter.get("price") instanceof List) {
            List<?> bounds = (List<?>) filter.get("price");
            double price = ((Number) gift.get("price")).doubleValue();
            if (bounds.size() > 0 && price < Double.parseDouble(String.valueOf(bounds.get(0)))) {
                return false;
            }
            if (bounds.size() > 1 && price > Double.parseDouble(String.valueOf(bounds.get(1)))) {
                return false;
            }
        }
        return true;
    }

    private Object mallFavourite(Request r) {
        synchronized (mallFavourites) {
            for (String key : new String[]{"favo_add_ids", "favo_del_ids"}) {
                Object ids = r.json.get(key);
                for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
                    mallFavourites.remove(pick(mallFavourites, "gid", String.valueOf(id)));
                    if ("favo_add_ids".equals(key)) {
                        mallFavourites.add(obj("gid", String.valueOf(id), "time", System.currentTimeMillis() / 1000));
                    }
                }
            }
            return result(obj("favo_list", new ArrayList<>(mallFavourites)));
        }
    }

    private Object putCart(Request r) {
        synchronized (cart) {
            String gid = r.str("gid");
            Map<String, Object> good = asMap(pick(list("goods"), "id", gid));
            Object sku = pick(good.get("sku") instanceof List ? new ArrayList<Object>((List<?>) good.get("sku")) : new ArrayList<>(), "id", r.str("skuid"));
            if (good.isEmpty() || sku == null) {
                return obj("errcode", 1, "errmsg", "商品不存在");
            }
            long count = r.str("gcount").isEmpty() ? 1 : Long.parseLong(r.str("gcount"));
            Object line = mallCartLine(gid, r.str("skuid"));
            if (line == null) {
                line = obj("id", good.get("id"), "gid", good.get("id"), "title", good.get("title"), "icon", good.get("icon"), "price", asMap(sku).get("price"),
                        "price_type", good.get("price_type"), "stock", asMap(sku).get("stock"), "sku", Json.write(sku), "skuid", asMap(sku).get("id"), "gcount", 0L,
                        "refer", r.str("refer").isEmpty() ? "{}" : r.str("refer"), "put_cart_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                cart.add(line);
            }
            asMap(line).put("gcount", ((Number) asMap(line).get("gcount")).longValue() + count);
            return mall("goods_count", cart.size());
        }
    }

    private Object mallCartLine(String gid, String skuid) {
        for (Object line : cart) {
            if (gid.equals(String.valueOf(asMap(line).get("id"))) && skuid.equals(String.valueOf(asMap(line).get("skuid")))) {
                return line;
            }
        }
        return null;
    }

    private Object modifyCart(Request r) {
        synchronized (cart) {
            Object list = Json.parse(r.str("goods_list").isEmpty() ? "[]" : r.str("goods_list"));
            for (Object g : list instanceof List ? (List<?>) list : new ArrayList<>()) {
                Object line = mallCartLine(String.valueOf(asMap(g).get("id")), String.valueOf(asMap(g).get("skuid")));
                if (line == null) {
                    return obj("errcode", 1, "errmsg", "购物车中没有该商品");
                }
                long count = asMap(g).get("gcount") == null ? 0 : ((Number) asMap(g).get("gcount")).longValue();
                if ("1".equals(String.valueOf(asMap(g).get("isdelete"))) || count <= 0) {
                    cart.remove(line);
                } else {
                    asMap(line).put("gcount", count);
                }
            }
            return mall("goods_count", cart.size());
        }
    }

    private Object saveAddress(Request r) {
        synchronized (addresses) {
            Map<String, Object> a = obj("consignee", r.str("consignee"), "phone", r.str("phone"), "areaname", r.str("areaname"), "address", r.str("address"),
                    "zipcode", r.str("zipcode"), "isdefault", r.str("isdefault").isEmpty() ? 0 : Integer.parseInt(r.str("isdefault")));
            if (r.str("consignee").isEmpty() || r.str("address").isEmpty()) {
                return obj("errcode", 1, "errmsg", "请填写完整的收货信息");
            }
            if ("1".equals(r.str("isdefault"))) {
                for (Object o : addresses) {
                    asMap(o).put("isdefault", 0);
                }
            }
            Object old = pick(addresses, "id", r.str("aid"));
            if (old != null) {
                asMap(old).putAll(a);
                return mall("address", old, "aid", asMap(old).get("id"));
            }
            a.put("id", nextId++);
            addresses.add(a);
            return mall("address", a, "aid", a.get("id"));
        }
    }

    /** The order preview: the chosen goods with their prices, the user's default (or first) address. */
    private Object mallPreview(Request r) {
        Object list = Json.parse(r.str("goods_list").isEmpty() ? "[]" : r.str("goods_list"));
        List<Object> goods = new ArrayList<>();
        double sum = 0;
        long score = 0;
        for (Object g : list instanceof List ? (List<?>) list : new ArrayList<>()) {
            Map<String, Object> good = asMap(pick(list("goods"), "id", String.valueOf(asMap(g).get("id"))));
            Object sku = pick(good.get("sku") instanceof List ? new ArrayList<Object>((List<?>) good.get("sku")) : new ArrayList<>(), "id", String.valueOf(asMap(g).get("skuid")));
            if (good.isEmpty() || sku == null) {
                return obj("errcode", 1, "errmsg", "商品不存在");
            }
            long count = asMap(g).get("gcount") == null ? 1 : ((Number) asMap(g).get("gcount")).longValue();
            goods.add(obj("id", good.get("id"), "gid", good.get("id"), "title", good.get("title"), "icon", good.get("icon"), "price", asMap(sku).get("price"),
                    "price_type", asMap(g).get("price_type"), "gcount", count, "sku", Json.write(sku), "skuid", asMap(sku).get("id"), "refer", Json.write(asMap(g).get("refer"))));
            sum += Double.parseDouble(String.valueOf(asMap(sku).get("price"))) * count;
            score += asMap(sku).get("score") == null ? 0 : Long.parseLong(String.valueOf(asMap(sku).get("score"))) * count;
        }
        Object address = null;
        synchronized (addresses) {
            address = pick(addresses, "id", r.str("aid"));
            for (Object a : addresses) {
                if (address == null && "1".equals(String.valueOf(asMap(a).get("isdefault")))) {
                    address = a;
                }
            }
            if (address == null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        }
        return mall("code", "c" + (nextId++), "goods_list", goods, "logistics", address == null ? obj() : address, "express_fee", sum >= 99 || sum == 0 ? 0 : 10,
                "benefit_list", new ArrayList<>(), "order_sum", sum, "score_sum", score);
    }

    private Object saveOrder(Request r) {
        Map<String, Object> p = asMap(mallPreview(r));
        if (!Integer.valueOf(0).equals(p.get("errcode"))) {
            return p;
        }
        if (r.str("token").isEmpty()) {
            return obj("errcode", 1, "errmsg", "订单已过期，请重新提交");
        }
        Object address;
        synchronized (addresses) {
            address = pick(addresses, "id", r.str("aid"));
        }
        if (address == null) {
            return obj("errcode", 1, "errmsg", "请添加收货地址");
        }
        synchronized (orders) {
            double sum = ((Number) p.get("order_sum")).doubleValue() + ((Number) p.get("express_fee")).doubleValue();
            long id = nextId++;
            Map<String, Object> o = obj("id", id, "oid", id, "order_number", "DD" + id, "o_status", 0, "o_status_str", "待付款", "time", System.currentTimeMillis() / 1000,
                    "create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "goods_list", Json.write(p.get("goods_list")), "logistics", Json.write(address),
                    "order_sum", p.get("order_sum"), "order_receivable", sum, "express_fee", p.get("express_fee"), "score", p.get("score_sum"),
                    "price_type", sum == 0 ? 2 : 1, "user_remark", r.str("user_remark"), "pay_time_limit", 30);
            orders.add(0, o);
            Map<String, Object> a = mall();
            a.putAll(o);
            return a;
        }
    }

    private Object mallOrders(Request r) {
        List<Object> out = new ArrayList<>();
        synchronized (orders) {
            for (Object o : orders) {
                if (r.str("o_status").isEmpty() || "-1".equals(r.str("o_status")) || r.str("o_status").equals(String.valueOf(asMap(o).get("o_status")))) {
                    out.add(o);
                }
            }
        }
        int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
        int number = r.str("number").isEmpty() ? 20 : Integer.parseInt(r.str("number"));
        List<Object> pageList = out.subList(Math.min(out.size(), (page - 1) * number), Math.min(out.size(), page * number));
        return mall("tab_list", Json.parse("[{\"o_status\":-1,\"o_status_str\":\"全部\"},{\"o_status\":0,\"o_status_str\":\"待付款\"},{\"o_status\":1,\"o_status_str\":\"待发货\"},{\"o_status\":2,\"o_status_str\":\"待收货\"},{\"o_status\":3,\"o_status_str\":\"已完成\"}]"),
                "order_list", new ArrayList<>(pageList), "pay_time_limit", 30);
    }

    private Object mallOrderStatus(String oid, int from, int to, String text) {
        synchronized (orders) {
            Object o = pick(orders, "id", oid);
            if (o == null || !String.valueOf(from).equals(String.valueOf(asMap(o).get("o_status")))) {
                return obj("errcode", 1, "errmsg", "订单状态已变化");
            }
            asMap(o).put("o_status", to);
            asMap(o).put("o_status_str", text);
            return mall();
        }
    }

    // ---- community and topics (K圈): topics, SKUs, experiences, questions, answers, comments ----

    private Map<String, Object> topicData;
    private final java.util.Set<String> topicLikes = new java.util.HashSet<>();
    private final java.util.Set<String> skuOwners = new java.util.HashSet<>();

    @SuppressWarnings("unchecked")
    private List<Object> topicList(String key) {
        if (topicData == null) {
            topicData = map("topic_community");
        }
        return (List<Object>) topicData.get(key);
    }

    private static int intOf(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> page(List<Object> items, Request r) {
        return page(items, r, "pagenumber", "pagesize", 10);
    }

    /** The page asked for by the page number (from 1) and page size under these keys. */
    private static List<Object> page(List<Object> items, Request r, String numberKey, String sizeKey, int defaultSize) {
        int size = r.str(sizeKey).isEmpty() ? defaultSize : intOf(r.str(sizeKey));
        int from = Math.max(0, (Math.max(1, intOf(r.str(numberKey))) - 1) * size);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    private static Map<String, Object> fail(String explain) {
        return obj("result", "FAIL", "explain", explain);
    }

    private List<Object> live(String key, String field, Object value) {
        List<Object> out = new ArrayList<>();
        for (Object item : topicList(key)) {
            if (intOf(asMap(item).get("status")) != 0 && (field == null || String.valueOf(asMap(item).get(field)).equals(String.valueOf(value)))) {
                out.add(item);
            }
        }
        return out;
    }

    private Map<String, Object> sku(Object sid) {
        Object s = pick(topicList("skus"), "sid", String.valueOf(intOf(sid)));
        return s == null ? null : new LinkedHashMap<>(asMap(s));
    }

    private boolean liked(String type, Object id, Request r) {
        return topicLikes.contains(type + ":" + id + ":" + r.str("uid"));
    }

    private static Map<String, Object> share(String title, String url) {
        return obj("title", title, "url", url, "title_wb", title, "desc", title, "pic", "");
    }

    /** The short form of rich content: its first text, its pictures and videos. */
    private static Map<String, Object> brief(Object content) {
        String text = "";
        List<Object> pics = new ArrayList<>();
        if (content instanceof List) {
            for (Object item : (List<?>) content) {
                if ("text".equals(asMap(item).get("type")) && text.isEmpty()) {
                    text = String.valueOf(asMap(item).get("value"));
                } else if (!"text".equals(asMap(item).get("type"))) {
                    pics.add(item);
                }
            }
        }
        return obj("text", text, "pic", pics, "more", 0);
    }

    private Map<String, Object> experienceView(Object e, Request r) {
        Map<String, Object> x = new LinkedHashMap<>(asMap(e));
        Map<String, Object> answers = asMap(x.remove("answers"));
        Map<String, Object> model = new LinkedHashMap<>(asMap(topicData.get("model")));
        Map<String, Object> questions = asMap(model.remove("questions"));
        Map<String, Object> question = new LinkedHashMap<>();
        Object text = null;
        for (Map.Entry<String, Object> q : questions.entrySet()) {
            if (answers.containsKey(q.getKey())) {
                Map<String, Object> item = new LinkedHashMap<>(asMap(q.getValue()));
                item.put("answer", obj("id", item.get("id"), "type", item.get("type"), "content", answers.get(q.getKey())));
                question.put(q.getKey(), item);
                if (text == null && answers.get(q.getKey()) instanceof List) {
                    text = answers.get(q.getKey());
                }
            }
        }
        x.put("sku", sku(x.get("sid")));
        x.put("model", model);
        x.put("question", question);
        x.put("answer", brief(text));
        x.put("comment_count", live("comments", "parentid", x.get("id")).size());
        x.put("like", liked("EX", x.get("id"), r) ? 1 : 0);
        x.put("share", share(asMap(x.get("sku")).get("title") + "的体验", "https://c.garvenor.com/topic/experience/" + x.get("id")));
        x.put("show_type", "experience");
        return x;
    }

    private List<Object> experienceViews(List<Object> items, Request r) {
        List<Object> out = new ArrayList<>();
        for (Object e : items) {
            out.add(experienceView(e, r));
        }
        return out;
    }

    private Map<String, Object> answerView(Object a) {
        Map<String, Object> x = new LinkedHashMap<>(asMap(a));
        Object q = pick(topicList("questions"), "id", String.valueOf(x.get("parentid")));
        x.put("title", asMap(q).get("title"));
        x.put("sku", sku(asMap(q).get("sid")));
        x.put("question_status", asMap(q).get("status"));
        x.put("comment_count", live("comments", "parentid", x.get("id")).size());
        return x;
    }

    /** An answer as the lists show it (topic.model.Question with show_type answer). */
    private Map<String, Object> answerItem(Object a) {
        Map<String, Object> x = answerView(a);
        x.put("content", Json.write(brief(asMap(a).get("content"))));
        x.put("answer_id", x.get("id"));
        x.put("show_type", "answer");
        return x;
    }

    private Map<String, Object> questionItem(Object q) {
        Map<String, Object> x = new LinkedHashMap<>(asMap(q));
        List<Object> answers = live("answers", "parentid", x.get("id"));
        x.put("sku", sku(x.get("sid")));
        x.put("answer_count", answers.size());
        if (!answers.isEmpty()) {
            Map<String, Object> last = asMap(answers.get(answers.size() - 1));
            Map<String, Object> b = brief(last.get("content"));
            b.put("pic", ((List<?>) b.get("pic")).isEmpty() ? obj() : ((List<?>) b.get("pic")).get(0));
            x.put("answer", Json.write(b));
            x.put("answer_author_nick_name", last.get("author_nickname"));
            x.put("answer_author_headpic", last.get("author_headpic"));
        }
        x.put("show_type", "question");
        return x;
    }

    private Map<String, Object> commentView(Object c) {
        Map<String, Object> x = new LinkedHashMap<>(asMap(c));
        List<Object> replies = live("comments", "parentid", x.get("id"));
        x.put("reply", replies);
        x.put("reply_count", replies.size());
        return x;
    }

    private List<Object> commentsOf(Object parentId) {
        List<Object> out = new ArrayList<>();
        for (Object c : live("comments", "parentid", parentId)) {
            out.add(commentView(c));
        }
        return out;
    }

    private synchronized Object communityFeatured(Request r) {
        Map<String, Object> res = map("community_featured");
        res.put("data", page(experienceViews(live("experiences", null, null), r), r));
        return result(res);
    }

    private Object bestSku(Request r) {
        List<Object> all = list("best_sku");
        return "category".equals(r.str("method")) ? result(pick(all, "key", r.str("key"))) : result(all);
    }

    private synchronized Object topicDetail(Request r) {
        Object t = pick(list("topics"), "id", r.str("id"));
        if (t == null) {
            return fail("频道不存在");
        }
        List<Object> skus = filter(topicList("skus"), null);
        skus.removeIf(s -> !String.valueOf(asMap(s).get("tid")).equals(r.str("id")));
        asMap(t).put("sku", skus);
        asMap(t).put("sku_count", skus.size());
        asMap(t).put("score_map", Json.write(obj("12", "综合评分", "11", "做工")));
        asMap(t).put("show_type", "featured");
        return result(t);
    }

    private synchronized Object topicFeed(Request r) {
        String what = tail(r.path);
        String tid = r.str("tid");
        List<Object> data = new ArrayList<>();
        if (!"answer".equals(what)) {
            data.addAll(experienceViews(live("experiences", "tid", tid), r));
        }
        for (Object q : live("questions", "parentid", tid)) {
            if ("answer".equals(what)) {
                data.add(questionItem(q));
            } else if ("featured".equals(what)) {
                for (Object a : live("answers", "parentid", asMap(q).get("id"))) {
                    data.add(answerItem(a));
                }
            }
        }
        return result(obj("data", page(data, r)));
    }

    private synchronized Object topicSkus(Request r) {
        List<Object> skus = filter(topicList("skus"), null);
        skus.removeIf(s -> !String.valueOf(asMap(s).get("tid")).equals(r.str("tid")));
        if ("score".equals(r.str("sort"))) {
            skus.sort((a, b) -> Double.compare(((Number) asMap(b).get("score")).doubleValue(), ((Number) asMap(a).get("score")).doubleValue()));
        }
        return result(skus);
    }

    private synchronized Object skuDetail(Request r) {
        Map<String, Object> s = sku(r.str("sid"));
        if (s == null) {
            return fail("商品不存在");
        }
        List<Object> exps = live("experiences", "sid", s.get("sid"));
        List<Object> questions = new ArrayList<>();
        for (Object q : live("questions", "sid", s.get("sid"))) {
            questions.add(questionItem(q));
        }
        s.put("experience_count", exps.size());
        s.put("experience", page(experienceViews(exps, r), r));
        s.put("questions_count", questions.size());
        s.put("questions", questions);
        s.put("share", share(String.valueOf(s.get("title")), "https://c.garvenor.com/topic/sku/" + s.get("sid")));
        return result(s);
    }

    private synchronized Object skuOwner(Request r) {
        String key = r.str("uid") + ":" + intOf(r.str("sid"));
        String op = tail(r.path);
        if ("addowner".equals(op)) {
            skuOwners.add(key);
        } else if ("delowner".equals(op)) {
            skuOwners.remove(key);
        }
        return result(obj("owner", skuOwners.contains(key) ? 1 : 0, "sid", intOf(r.str("sid"))));
    }

    private final java.util.Set<String> readMessages = new java.util.HashSet<>();

    /** What the mall home has that is new since the client's last_time: its activities, subjects and new goods. */
    private Object mallNews(Request r) {
        int active = 0;
        int subject = 0;
        int goods = 0;
        if (num(r.str("last_time")) < published) {
            for (Object module : list("mall_home")) {
                Object key = asMap(module).get("key");
                if ("active".equals(key)) {
                    active += ((List<?>) asMap(module).get("data")).size();
                } else if ("subject".equals(key)) {
                    subject++;
                }
            }
            goods = mallNew(list("goods")).size();
        }
        return mall("new", obj("active", active, "subject", subject, "goods", goods), "time", System.currentTimeMillis() / 1000);
    }

    /** The red point of the user's messages: how many of them the user has not been sent yet by get_message. */
    private Object messageRedPoint(Request r) {
        int unread = 0;
        synchronized (readMessages) {
            for (Object msg : r.str("uid").isEmpty() ? new ArrayList<>() : list("messages")) {
                if (!readMessages.contains(r.str("uid") + ":" + asMap(msg).get("message_id"))) {
                    unread++;
                }
            }
        }
        return result(obj("is_red", unread > 0 ? 1 : 0, "red_count", unread));
    }

    /** The user's messages, newest first, older than begin_time when that is given (the next page); those sent count as read. */
    private Object userMessages(Request r) {
        List<Object> out = new ArrayList<>();
        long before = r.str("begin_time").isEmpty() ? -1 : Long.parseLong(r.str("begin_time"));
        for (Object msg : list("messages")) {
            if (!r.str("uid").isEmpty() && (before <= 0 || ((Number) asMap(msg).get("message_time")).longValue() < before)) {
                out.add(msg);
            }
        }
        synchronized (readMessages) {
            for (Object msg : out) {
                readMessages.add(r.str("uid") + ":" + asMap(msg).get("message_id"));
            }
        }
        return result(obj("messages", out));
    }

    private synchronized Object ownedSkus(Request r) {
        List<Object> out = new ArrayList<>();
        for (Object s : topicList("skus")) {
            if (skuOwners.contains(r.str("uid") + ":" + asMap(s).get("sid"))) {
                out.add(s);
            }
        }
        return result(out);
    }

    private synchronized Object topicVote(Request r) {
        String type = r.str("parenttype");
        String id = r.str("parentid");
        Object target = pick("EX".equals(type) ? topicList("experiences") : topicList("answers"), "id", id);
        if (target == null) {
            return fail("内容不存在");
        }
        boolean was = liked(type, id, r);
        boolean now = "1".equals(r.str("like"));
        if (now != was) {
            if (now) {
                topicLikes.add(type + ":" + id + ":" + r.str("uid"));
            } else {
                topicLikes.remove(type + ":" + id + ":" + r.str("uid"));
            }
            asMap(target).put("up", intOf(asMap(target).get("up")) + (now ? 1 : -1));
        }
        return result(obj("like", now ? 1 : 0, "up", asMap(target).get("up")));
    }

    private synchronized Object questionList(Request r) {
        List<Object> out = new ArrayList<>();
        for (Object q : live("questions", r.str("sid").isEmpty() ? "parentid" : "sid", r.str("sid").isEmpty() ? r.str("tid") : r.str("sid"))) {
            out.add(questionItem(q));
        }
        return result(page(out, r));
    }

    private synchronized Object questionDetail(Request r) {
        Object q = pick(topicList("questions"), "id", r.str("id"));
        if (q == null) {
            return result(obj());
        }
        Map<String, Object> x = new LinkedHashMap<>(asMap(q));
        x.put("sku", sku(x.get("sid")));
        List<Object> answers = new ArrayList<>();
        for (Object a : live("answers", "parentid", x.get("id"))) {
            answers.add(answerItem(a));
        }
        x.put("answer", page(answers, r));
        return result(x);
    }

    private synchronized Object saveQuestion(Request r) {
        if (r.str("uid").isEmpty()) {
            return fail("请先登录");
        }
        if (r.str("title").trim().isEmpty()) {
            return fail("问题不能为空");
        }
        Object q = pick(topicList("questions"), "id", r.str("id"));
        if ("modquestion".equals(tail(r.path))) {
            if (q == null || !r.str("uid").equals(String.valueOf(asMap(q).get("author")))) {
                return fail("只能修改自己的问题");
            }
        } else {
            q = obj("id", nextId++, "parentid", intOf(r.str("tid")), "author", intOf(r.str("uid")), "author_nickname", userName(), "author_headpic", "",
                    "create", System.currentTimeMillis() / 1000, "status", 1);
            topicList("questions").add(q);
        }
        asMap(q).put("title", r.str("title"));
        if (!r.str("sid").isEmpty()) {
            asMap(q).put("sid", intOf(r.str("sid")));
        }
        return result(obj("id", asMap(q).get("id"), "parentid", asMap(q).get("parentid")));
    }

    /** Sets status 0 on the item with the request's id, if the requesting user wrote it. */
    private synchronized Object deleteOwn(String key, Request r) {
        Object item = pick(topicList(key), "id", r.str("id"));
        if (item == null || r.str("uid").isEmpty() || !r.str("uid").equals(String.valueOf(asMap(item).get("author")))) {
            return fail("只能删除自己发布的内容");
        }
        asMap(item).put("status", 0);
        return result(obj("id", asMap(item).get("id")));
    }

    private synchronized Object ownAnswer(Request r) {
        for (Object a : live("answers", "parentid", r.str("id"))) {
            if (!r.str("uid").isEmpty() && r.str("uid").equals(String.valueOf(asMap(a).get("author")))) {
                return result(answerView(a));
            }
        }
        return result(obj());
    }

    private synchronized Object saveAnswer(Request r) {
        if (r.str("uid").isEmpty()) {
            return fail("请先登录");
        }
        Object a;
        if ("modanswer".equals(tail(r.path))) {
            a = pick(topicList("answers"), "id", r.str("id"));
            if (a == null || !r.str("uid").equals(String.valueOf(asMap(a).get("author")))) {
                return fail("只能修改自己的回答");
            }
        } else {
            if (pick(live("answers", "parentid", r.str("parentid")), "author", r.str("uid")) != null) {
                return fail("一个问题下只能添加一个回答");
            }
            a = obj("id", nextId++, "parentid", intOf(r.str("parentid")), "author", intOf(r.str("uid")), "author_nickname", userName(), "author_headpic", "",
                    "create", System.currentTimeMillis() / 1000, "status", 1, "worth", 0, "up", 0);
            topicList("answers").add(a);
        }
        asMap(a).put("content", r.json.get("content"));
        return result(answerView(a));
    }

    private synchronized Object answerDetail(Request r) {
        Object a = pick(topicList("answers"), "id", r.str("id"));
        if (a == null) {
            return result(obj());
        }
        Map<String, Object> x = answerView(a);
        x.put("like", liked("AN", x.get("id"), r) ? 1 : 0);
        x.put("comment", commentsOf(x.get("id")));
        x.put("share", share(String.valueOf(x.get("title")), "https://c.garvenor.com/topic/answer/" + x.get("id")));
        return result(x);
    }

    private synchronized Object experienceDetail(Request r) {
        Object e = pick(topicList("experiences"), "id", r.str("id"));
        if (e == null) {
            return result(obj());
        }
        Map<String, Object> x = experienceView(e, r);
        x.put("comment", commentsOf(x.get("id")));
        return result(x);
    }

    private synchronized Object userExperience(Request r) {
        topicList("skus");
        Map<String, Object> model = new LinkedHashMap<>(asMap(topicData.get("model")));
        Map<String, Object> question = new LinkedHashMap<>(asMap(model.remove("questions")));
        for (Object e : live("experiences", "sid", r.str("sid"))) {
            if (r.str("uid").equals(String.valueOf(asMap(e).get("author")))) {
                question = asMap(experienceView(e, r).get("question"));
            }
        }
        return result(java.util.Arrays.asList(obj("model", model, "question", question)));
    }

    private synchronized Object addExperience(Request r) {
        if (r.str("uid").isEmpty()) {
            return fail("请先登录");
        }
        Map<String, Object> answers = new LinkedHashMap<>();
        double sum = 0;
        int scores = 0;
        if (r.json.get("answers") instanceof List) {
            for (Object a : (List<?>) r.json.get("answers")) {
                Object content = asMap(a).get("content");
                answers.put(String.valueOf(asMap(a).get("question_id")), content);
                if (content instanceof Number) {
                    sum += ((Number) content).doubleValue();
                    scores++;
                }
            }
        }
        Object e = null;
        for (Object old : live("experiences", "sid", r.str("sid"))) {
            if (r.str("uid").equals(String.valueOf(asMap(old).get("author")))) {
                e = old;
            }
        }
        if (e == null) {
            e = obj("id", nextId++, "tid", intOf(r.str("tid")), "sid", intOf(r.str("sid")), "status", 1, "create", System.currentTimeMillis() / 1000,
                    "author", intOf(r.str("uid")), "author_nickname", userName(), "author_headpic", "", "worth", 0, "up", 0);
            topicList("experiences").add(0, e);
        }
        asMap(e).put("answers", answers);
        asMap(e).put("answer_average", scores == 0 ? 0 : Math.round(sum / scores * 10) / 10.0);
        return result(obj("id", asMap(e).get("id")));
    }

    private synchronized Object commentList(Request r) {
        return result(obj("comment", page(commentsOf(r.str("parentid")), r)));
    }

    private synchronized Object commentDetail(Request r) {
        Object c = pick(topicList("comments"), "id", r.str("id"));
        return result(c == null ? new ArrayList<>() : java.util.Arrays.asList(commentView(c)));
    }

    private synchronized Object addTopicComment(Request r) {
        if (r.str("uid").isEmpty()) {
            return fail("请先登录");
        }
        if (asMap(r.json.get("content")).get("text") == null || String.valueOf(asMap(r.json.get("content")).get("text")).trim().isEmpty()) {
            return fail("评论不能为空");
        }
        Map<String, Object> c = obj("id", nextId++, "parenttype", r.str("parenttype"), "parentid", r.str("parentid"), "author", intOf(r.str("uid")),
                "author_nickname", userName(), "author_headpic", "", "create", System.currentTimeMillis() / 1000, "status", 1, "content", r.json.get("content"));
        topicList("comments").add(c);
        return result(commentView(c));
    }

    // ---- home tab: categories, columns and authors, past daily articles ----

    private final Map<String, Integer> authorLikes = new HashMap<>();

    private static List<Object> homePage(List<Object> items, Request r) {
        int size = r.str("number").isEmpty() ? 10 : intOf(r.str("number"));
        int from = Math.max(0, (Math.max(1, intOf(r.str("page"))) - 1) * size);
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    // an article of articles.json in the shape the home lists read
    private Map<String, Object> homeArticle(String aid) {
        Map<String, Object> a = asMap(pick(list("articles"), "aid", aid));
        Object fav = asMap(map("home_categories").get("fav")).get(aid);
        return obj("aid", aid, "nid", aid, "cid", a.get("cid"), "ctype", a.get("ctype"), "title", a.get("title"), "tag", a.get("tag"),
                "thumb_image_url", a.get("thumb_image_url"), "cover_image_url", a.get("cover_image_url"), "pub_time", a.get("pub_time"),
                "fav", fav == null ? 0 : fav, "author", asMap(asMap(a.get("detail")).get("header")).get("author"));
    }

    private List<Object> homeArticles(Object aids) {
        List<Object> out = new ArrayList<>();
        for (Object aid : (List<?>) aids) {
            out.add(homeArticle(String.valueOf(aid)));
        }
        return out;
    }

    private Object homeTag(Request r) {
        List<Object> tags = (List<Object>) map("home_categories").get("tags");
        Map<String, Object> tag = asMap(pick(tags, "tid", r.str("tid")));
        if (tag.isEmpty()) {
            return fail("分类不存在");
        }
        List<Object> childs = new ArrayList<>();
        for (Object t : tags) {
            if (r.str("tid").equals(asMap(t).get("parent"))) {
                childs.add(obj("tid", asMap(t).get("tid"), "name", asMap(t).get("name"), "pic", asMap(t).get("pic"), "HASPC", Boolean.TRUE.equals(asMap(t).get("HASPC"))));
            }
        }
        List<Object> articles = homeArticles(tag.get("aids"));
        List<Object> reports = new ArrayList<>();
        for (Object a : articles) {
            if ("评测".equals(asMap(a).get("tag"))) {
                reports.add(a);
            }
        }
        List<Object> topics = new ArrayList<>();
        for (Object id : (List<?>) tag.get("tids")) {
            topics.add(pick(list("topics"), "id", String.valueOf(id)));
        }
        return result(obj("tid", tag.get("tid"), "name", tag.get("name"), "pic", tag.get("pic"), "childs", childs,
                "article", articles, "article_count", articles.size(), "sku_count", ((List<?>) tag.get("sids")).size(),
                "topic", topics, "topic_count", topics.size(), "report", reports, "report_count", reports.size()));
    }

    private Object homeTagSkus(Request r) {
        Map<String, Object> tag = asMap(pick((List<Object>) map("home_categories").get("tags"), "tid", r.str("tid")));
        List<Object> skus = new ArrayList<>();
        for (Object sid : tag.isEmpty() ? new ArrayList<>() : (List<?>) tag.get("sids")) {
            skus.add(pick((List<Object>) map("home_categories").get("skus"), "sid", String.valueOf(sid)));
        }
        // "price" cheapest first, "price_desc" dearest first, else the editors' order
        if (r.str("sort").startsWith("price")) {
            skus.sort((a, b) -> Integer.compare(intOf(String.valueOf(asMap(a).get("price")).replace("元", "")), intOf(String.valueOf(asMap(b).get("price")).replace("元", ""))));
            if ("price_desc".equals(r.str("sort"))) {
                Collections.reverse(skus);
            }
        }
        return result(obj("sku_count", skus.size(), "data", homePage(skus, r)));
    }

    private Object homeTagArticles(Request r) {
        Map<String, Object> tag = asMap(pick((List<Object>) map("home_categories").get("tags"), "tid", r.str("tid")));
        return result(obj("data", tag.isEmpty() ? new ArrayList<>() : homePage(homeArticles(tag.get("aids")), r)));
    }

    private int authorFavo(Map<String, Object> column) {
        synchronized (authorLikes) {
            return intOf(column.get("favo_count")) + authorLikes.getOrDefault(String.valueOf(column.get("source")), 0);
        }
    }

    // without "source" the column list; with it one author's column, sorted by "order" (time or fav)
    private Object homeColumns(Request r) {
        if (r.str("source").isEmpty()) {
            List<Object> columns = new ArrayList<>();
            for (Object c : list("home_columns")) {
                columns.add(obj("source", asMap(c).get("source"), "title", asMap(c).get("title"), "summary", asMap(c).get("summary"),
                        "author", obj("name", asMap(c).get("author"), "pic", asMap(c).get("pic_url"), "intro", String.join("，", (List<String>) asMap(c).get("intro")))));
            }
            return result(obj("data", homePage(columns, r)));
        }
        Map<String, Object> column = asMap(pick(list("home_columns"), "source", r.str("source")));
        if (column.isEmpty()) {
            return fail("专栏不存在");
        }
        List<Object> articles = homeArticles(column.remove("aids"));
        String key = "fav".equals(r.str("order")) ? "fav" : "pub_time";
        articles.sort((a, b) -> Long.compare(num(asMap(b).get(key)), num(asMap(a).get(key))));
        column.put("data_count", articles.size());
        column.put("favo_count", authorFavo(column));
        column.put("data", homePage(articles, r));
        return result(column);
    }

    // "get" reads an author's likes; "post" adds one, for a logged-in user only
    private Object authorLike(Request r) {
        Map<String, Object> column = asMap(pick(list("home_columns"), "source", r.str("author")));
        if (column.isEmpty()) {
            return fail("作者不存在");
        }
        if ("post".equals(r.str("action"))) {
            if (r.str("uid").isEmpty() || "0".equals(r.str("uid"))) {
                return fail("请先登录");
            }
            synchronized (authorLikes) {
                authorLikes.merge(r.str("author"), 1, Integer::sum);
            }
        }
        return result(obj("favo_count", authorFavo(column)));
    }

    private Object authorPage(String source) {
        Map<String, Object> column = asMap(pick(list("home_columns"), "source", source));
        if (column.isEmpty()) {
            return fail("作者不存在");
        }
        List<Object> docs = new ArrayList<>();
        for (Object a : homeArticles(column.get("aids"))) {
            docs.add(obj("article_id", asMap(a).get("aid"), "title", asMap(a).get("title"), "image", asMap(a).get("thumb_image_url"), "read_cound", asMap(a).get("fav")));
        }
        return result(obj("author", obj("source", source, "name", column.get("author"), "header_image", column.get("header_image"),
                "sub_text", column.get("sub_text"), "introduction", column.get("introduction")), "articles", docs));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            form(query, params);
            Map<String, Object> json = new LinkedHashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, json);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            Request r = new Request(ex.getRequestMethod(), host, path, query, new String(body, StandardCharsets.UTF_8), params, json);
            requests.add(r);

            if ("PUT".equals(r.method)) {
                synchronized (uploads) {
                    uploads.put(path, body);
                }
                send(ex, 200, "application/octet-stream", new byte[0]);
                return;
            }
            byte[] uploaded;
            synchronized (uploads) {
                uploaded = uploads.get(path);
            }
            if (uploaded != null) {
                send(ex, 200, "application/octet-stream", uploaded);
                return;
            }
            Route route = routes.get(host + path);
            if (route == null) {
                route = prefixRoute(host, path);
            }
            if (route == null) {
                System.err.println("stand-in backend: no route for " + r);
                send(ex, 404, "application/json", Json.write(obj("result", "FAIL", "state", "FAIL", "errcode", 404, "errmsg", "unknown path " + host + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", Json.write(route.answer(r)).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", Json.write(obj("result", "FAIL", "errmsg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Paths that carry an id as their last segment. */
    private Route prefixRoute(String host, String path) {
        if (DETAIL.equals(host) && path.startsWith("/view/app/show/v2/")) {
            return r -> {
                Object a = pick(list("articles"), "cid", tail(path));
                return a == null ? obj("result", "FAIL", "errmsg", "文章不存在") : asMap(a).get("detail");
            };
        }
        if (DETAIL.equals(host) && path.startsWith("/view/app/recommend/")) {
            return r -> recommend(tail(path));
        }
        if (API.equals(host) && (path.startsWith("/v1/contvote/") || path.startsWith("/v1/contvote_log/"))) {
            return r -> result(obj());
        }
        if (MALL_OSS.equals(host) && path.startsWith("/meta/ec_subject/")) {
            return r -> obj("subject_id", tail(path), "goods_list", mallSubjectGoods(tail(path)));
        }
        if (NEW_OSS.equals(host) && path.startsWith("/meta/feed/")) {
            // one day's articles; a day with no file is not found, as on the OSS
            Object feed = asMap(map("home_datefeed").get("feeds")).get(tail(path));
            return feed == null ? null : r -> feed;
        }
        if (DETAIL.equals(host) && path.startsWith("/view/app/show/author/")) {
            return r -> authorPage(tail(path));
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Object> json) {
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if ("json".equals(name.group(1))) {
                Object parsed = Json.parse(value);
                if (parsed instanceof Map) {
                    json.putAll((Map<String, Object>) parsed);
                }
            } else {
                params.put(name.group(1), value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
