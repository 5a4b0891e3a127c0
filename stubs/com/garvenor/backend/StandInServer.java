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

        String str(String key) {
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
    private long nextId = 9000;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        comments.addAll(list("comments"));
        addresses.addAll(list("addresses"));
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
    private static Map<String, Object> m(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    private static boolean matches(Object item, String word, String... keys) {
        if (word == null || word.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            Object v = m(item).get(key);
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
            if (String.valueOf(m(item).get(key)).equals(id)) {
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
        on(API, "/startup_advertisement", r -> state("res", map("splash_ad")));
        on(DETAIL, "/view/app/android_jpg.json", r -> map("android_jpg"));
        on(API, "/v2/sync", this::sync);
        on(API, "/v2/user", this::login);
        on(API, "/v3/jf", this::jifen);
        on(API, "/v1/ecommerce/customer_service", r -> result(obj("data", obj("userinfos", new ArrayList<>()))));
        for (String log : new String[]{"/v2/expansion_log", "/expansion_log", "/v1/contvote", "/v1/contvote_log", "/v2/ubs"}) {
            on(API, log, r -> result(obj()));
        }
        on(ZDM, "/dd_zdm/check_update", r -> state("has_new", r.str("client_data_version").equals(String.valueOf(map("worth_buying").get("online_version"))) ? false : true));
        on(ZDM, "/dd_zdm/v5/get_feedlist", this::worthBuying);
        on(NEW_ZDM, "/dd_zdm/v5/get_feedlist", this::worthBuying);
        on(TOPIC, "/v2/topic/check_red_point", r -> result(obj("is_red", 0, "red_count", 0)));
        on(TOPIC, "/v3/topic/get_message", r -> result(obj("messages", new ArrayList<>())));
        on(MALL, "/v1/remind_benefit", r -> mall("benefit_list", new ArrayList<>()));
        on(MALL, "/v1/benefit_info", r -> mall("res", obj("has_new", 0, "available", list("benefits").size(), "time", System.currentTimeMillis() / 1000)));
        on(MALL, "/v3/has_new", r -> mall("new", obj("active", 0, "subject", 0, "goods", 0), "time", System.currentTimeMillis() / 1000));
        on(MALL, "/v1/order/unpaid", r -> mall("res", obj("unpaid_count", countOrders(0))));
        // home tab
        on(NEW_OSS, "/meta/homepagev2.json", r -> list("home"));
        on(NEW_OSS, "/meta/homepagegreyv2.json", r -> list("home"));
        on(MALL, "/v1/ec_index", r -> mall("new_goods", list("goods"), "ec_goods", list("goods")));
        on(MALL, "/v2/ec_tab", r -> mall("new_goods", list("goods"), "ec_goods", list("goods")));
        // community tab
        on(TOPIC, "/v1/EX/allfeed", r -> result(map("community_allfeed")));
        on(TOPIC, "/v1/EX/featured", r -> result(map("community_featured")));
        on(TOPIC, "/v1/SK/bestsku", r -> result(map("best_sku")));
        // mall tab
        on(MALL_OSS, "/meta/ec_home_v2.json", r -> list("mall_home"));
        on(MALL, "/v2/benefit_list", r -> mall("benefit_list", list("benefits")));
        on(MALL, "/v1/benefit_list", r -> mall("benefit_list", list("benefits")));
        on(MALL, "/v2/genre", r -> mall("genre_list", list("genres")));
        on(MALL, "/v1/user_cart", r -> mall("goods_count", cart.size()));
        on(MALL, "/v1/hot_sell", r -> mall("data", obj("update_time", System.currentTimeMillis() / 1000, "goods_list", list("goods"))));
        on(MALL, "/v1/new_sell", r -> mall("data", obj("update_time", System.currentTimeMillis() / 1000, "goods_list", list("goods"))));

        // (b) article detail, comments, favourites, search
        on(API, "/v1/comment", this::comment);
        on(API, "/v1/stat/all", r -> result(obj()));
        on(DETAIL, "/page_adv", r -> result(new ArrayList<>()));
        on(DETAIL, "/page_adv_dev", r -> result(new ArrayList<>()));
        on(NEW_API, "/v1/user/fav", this::favourite);
        on(NEW_API, "/v1/author/like", r -> result(obj()));
        on(SEARCH, "/v4_search/normal", r -> state("res", filter(list("articles"), r.str("query").isEmpty() ? r.str("q") : r.str("query"), "title", "summary")));
        on(SEARCH, "/v4_search/hot_queries", r -> state("res", map("app_config").get("search")));
        on(SEARCH, "/v4_search/gift_showtext", r -> state("res", obj("text", "送礼推荐")));
        on(SEARCH, "/v4_search/gift_search", r -> state("res", filter(list("articles"), r.str("query"), "title")));
        on(SEARCH, "/v4_search/clicked_log", r -> state());
        on(MALL, "/v1/ec_search", r -> mall("goods_list", filter(list("goods"), r.str("keywords").isEmpty() ? r.str("keyword") : r.str("keywords"), "title", "summary")));

        // (c) topics / community
        on(TOPIC, "/TP/alltopic", r -> state("res", list("topics")));
        on(TOPIC, "/v2/TP/gettopic", r -> result(pick(list("topics"), "id", r.str("tid"))));

        // (d) mall goods, cart, orders, addresses
        on(MALL, "/v1/goods_detail", r -> mall("res", pick(list("goods"), "id", r.str("id").isEmpty() ? r.str("gid") : r.str("id"))));
        on(MALL, "/v1/goods_in_genre", r -> mall("goods_list", list("goods")));
        on(MALL, "/v1/put_cart", this::putCart);
        on(MALL, "/v1/modify_cart", this::modifyCart);
        on(MALL, "/v2/cart_list", r -> mall("goods_list", cart, "res", obj("goods_list", cart)));
        on(MALL, "/v1/user_address", r -> mall("address_list", addresses));
        on(MALL, "/v1/save_address", this::saveAddress);
        on(MALL, "/v1/del_address", r -> {
            addresses.remove(pick(addresses, "id", r.str("id")));
            return mall();
        });
        on(MALL, "/v1/get_area", r -> mall("area_list", list("areas")));
        on(MALL, "/v1/get_token", r -> mall("token", "t" + (nextId++)));
        on(MALL, "/v1/save_order", this::saveOrder);
        on(MALL, "/v1/ec_order", this::saveOrder);
        on(MALL, "/v2/order_list", r -> mall("order_list", orders));
        on(MALL, "/v1/order_detail", r -> mall("order", pick(orders, "id", r.str("id").isEmpty() ? r.str("order_id") : r.str("id"))));
        on(MALL, "/v1/cancel_order", r -> {
            Object o = pick(orders, "id", r.str("id").isEmpty() ? r.str("order_id") : r.str("id"));
            if (o != null) {
                m(o).put("o_status", -1);
                m(o).put("o_status_str", "已取消");
            }
            return mall();
        });
        // payment is not done here: the order stays unpaid
        on(MALL, "/v1/pay", r -> obj("errcode", 1, "errmsg", "暂不支持支付"));
        on(MALL, "/v1/pay_query", r -> mall("pay_status", 0));
        on(MALL_API, "/v1/ecommerce/sync_user", this::mallFavourite);
        on(MALL_API, "/v1/ecommerce/get_ecomment_count", r -> result(obj("count", 0, "is_favo", pick(mallFavourites, "gid", r.str("gid")) != null ? 1 : 0)));
    }

    private int countOrders(int status) {
        int n = 0;
        for (Object o : orders) {
            if (Long.valueOf(status).equals(m(o).get("o_status")) || Integer.valueOf(status).equals(m(o).get("o_status"))) {
                n++;
            }
        }
        return n;
    }

    private Object login(Request r) {
        Map<String, Object> reg = m(r.json.get("user_register"));
        synchronized (user) {
            user.clear();
            user.put("uid", 10001);
            user.put("cid", 20001);
            user.put("auth_id", reg.get("auth_id"));
            user.put("auth_type", reg.get("auth_type"));
            user.put("auth_info", reg.get("auth_info"));
        }
        return obj("result", "SUCCESS", "s2c_user_register_result", user, "mobile_bind_info", obj("mobile", ""));
    }

    private Object sync(Request r) {
        Map<String, Object> sync = m(r.json.get("sync_data"));
        Object infos = sync.get("user_show_infos");
        if (infos instanceof List && !((List<?>) infos).isEmpty()) {
            synchronized (user) {
                user.put("user_show_info", ((List<?>) infos).get(0));
            }
        }
        return obj("result", "SUCCESS", "s2c_sync_result", obj("sync_status", "SUCCESS", "latest_update_sn", sync.get("client_update_sn"), "user_show_infos", infos),
                "device_report_result", obj("device_report_did", m(r.json.get("device_info")).get("did")));
    }

    private Object jifen(Request r) {
        Map<String, Object> jf = map("jifen");
        Object info = user.get("user_show_info");
        if (info != null) {
            m(jf.get("user")).put("nick_name", m(info).get("nick_name"));
        }
        return obj("state", "SUCCESS", "data", jf, "msg", "");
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
                    if (!String.valueOf(m(it.next()).get("article_id")).equals(r.str("article_id"))) {
                        it.remove();
                    }
                }
                Collections.reverse(of);
                return result(obj("top", new ArrayList<>(), "comments", of));
            }
            if ("add_comment".equals(action)) {
                Map<String, Object> data = m(r.json.get("data"));
                Map<String, Object> c = obj("comment_id", nextId++, "article_id", r.str("article_id"), "created_at", System.currentTimeMillis() / 1000,
                        "created_by", r.json.get("uid"), "content", data, "text", data.get("text"), "v", data.get("v"),
                        "reply_to_comment", r.json.get("reply_to_comment"), "vote_count", 0, "voted_up", 0, "comment_status", 0,
                        "nick_name", userName(), "created_username", userName(), "user_info", obj("nick_name", userName(), "head_pic", ""));
                if (r.json.get("image_main") != null) {
                    c.put("image_url_main", r.json.get("image_main"));
                }
                comments.add(c);
                return result(c);
            }
            Object c = pick(comments, "comment_id", r.str("comment_id"));
            if ("vote_up_comment".equals(action) && c != null) {
                m(c).put("vote_count", ((Number) m(c).get("vote_count")).longValue() + 1);
                m(c).put("voted_up", 1);
            } else if ("delete_comment".equals(action)) {
                comments.remove(c);
            }
            return result(obj());
        }
    }

    private String userName() {
        Object info = user.get("user_show_info");
        if (info != null && m(info).get("nick_name") != null) {
            return String.valueOf(m(info).get("nick_name"));
        }
        Object defined = m(m(user.get("auth_info")).get("user_defined")).get("nick_name");
        return defined == null ? "有调用户" : String.valueOf(defined);
    }

    private Object favourite(Request r) {
        String action = r.str("action");
        synchronized (favourites) {
            if ("fav".equals(action)) {
                favourites.remove(pick(favourites, "fav_obj", r.str("fav_obj")));
                favourites.add(obj("id", nextId++, "uid", r.json.get("uid"), "fav_obj", r.json.get("fav_obj"), "fav_type", r.json.get("fav_type"),
                        "content", r.json.get("content"), "fav_time", System.currentTimeMillis() / 1000, "status", 1));
            } else if ("unfav".equals(action)) {
                favourites.remove(pick(favourites, "fav_obj", r.str("fav_obj")));
            }
            return result(new ArrayList<>(favourites));
        }
    }

    private Object mallFavourite(Request r) {
        synchronized (mallFavourites) {
            String gid = r.str("gid");
            Object f = pick(mallFavourites, "gid", gid);
            if (!gid.isEmpty()) {
                if (f == null) {
                    mallFavourites.add(obj("gid", gid, "time", System.currentTimeMillis() / 1000));
                } else if (r.str("action").contains("del") || "0".equals(r.str("op"))) {
                    mallFavourites.remove(f);
                }
            }
            return result(obj("favo_list", new ArrayList<>(mallFavourites)));
        }
    }

    private Object putCart(Request r) {
        synchronized (cart) {
            String gid = r.str("gid").isEmpty() ? r.str("id") : r.str("gid");
            Object line = pick(cart, "gid", gid);
            long count = r.str("gcount").isEmpty() ? 1 : Long.parseLong(r.str("gcount"));
            if (line == null) {
                Map<String, Object> good = m(pick(list("goods"), "id", gid));
                line = new LinkedHashMap<>(good);
                m(line).put("gid", gid);
                m(line).put("gcount", 0L);
                m(line).put("put_cart_time", System.currentTimeMillis() / 1000);
                cart.add(line);
            }
            m(line).put("gcount", ((Number) m(line).get("gcount")).longValue() + count);
            return mall("goods_count", cart.size());
        }
    }

    private Object modifyCart(Request r) {
        synchronized (cart) {
            String gid = r.str("gid").isEmpty() ? r.str("id") : r.str("gid");
            Object line = pick(cart, "gid", gid);
            if (line != null) {
                String count = r.str("gcount");
                if (count.isEmpty() || "0".equals(count)) {
                    cart.remove(line);
                } else {
                    m(line).put("gcount", Long.parseLong(count));
                }
            }
            return mall("goods_count", cart.size());
        }
    }

    private Object saveAddress(Request r) {
        synchronized (addresses) {
            Map<String, Object> a = new LinkedHashMap<>(r.params);
            a.putAll(r.json);
            Object old = pick(addresses, "id", r.str("id"));
            if (old != null) {
                m(old).putAll(a);
                return mall("address", old);
            }
            a.put("id", nextId++);
            addresses.add(a);
            return mall("address", a);
        }
    }

    private Object saveOrder(Request r) {
        synchronized (orders) {
            Map<String, Object> o = obj("id", nextId, "order_number", "DD" + nextId, "o_status", 0, "o_status_str", "待付款",
                    "create_time", System.currentTimeMillis() / 1000, "goods_list", new ArrayList<>(cart), "order_sum", cart.size());
            nextId++;
            o.putAll(r.params);
            orders.add(o);
            return mall("order", o, "res", o);
        }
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
                return a == null ? obj("result", "FAIL", "errmsg", "文章不存在") : m(a).get("detail");
            };
        }
        if (DETAIL.equals(host) && path.startsWith("/view/app/recommend/")) {
            return r -> result(obj("metas", filter(list("articles"), null), "goods", new ArrayList<>()));
        }
        if (API.equals(host) && (path.startsWith("/v1/contvote/") || path.startsWith("/v1/contvote_log/"))) {
            return r -> result(obj());
        }
        if (NEW_OSS.equals(host) && path.startsWith("/meta/")) {
            return r -> list("home");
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
