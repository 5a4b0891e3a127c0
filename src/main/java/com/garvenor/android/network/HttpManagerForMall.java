/*
 * Builds and sends the mall's HTTP requests. Each static method joins a base URL with one of the
 * path constants, fills RequestParams from its arguments and the login state, and hands the
 * request and the caller's AsyncHttpResponseHandler to the inherited postClient (or syncPostClient
 * in one case). Replies arrive only through the handler; two methods also return the
 * RequestHandle. Three body styles appear: plain query or form fields, form fields holding JSON
 * text, and a single "json" stream part carrying a JSON object started by buildBaseJSON and sent
 * to a separate API host. The only shared state read here is the LoginManager session and two
 * Persist timestamps, and nothing in this class writes state.
 */
package com.garvenor.android.network;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.mall.model.ExpressAddress;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state: every field and method is static. Most methods add uid only when
 * LoginManager.isLogin() is true, so logged-out calls go out without it. The comment,
 * phone-binding and unpaid-order methods call getUid() unconditionally.
 */
public class HttpManagerForMall extends HttpManager {

    /**
     * Base for endpoint names with no leading slash. It already ends in "/v1/", so joining
     * GET_HOME_GOODS_LIST gives a path ending in "/v1/ec_index".
     */
    public static final String MALL_BASE_SERVER_URL = "https://api-ec.shopapp.example/v1/";

    /**
     * Host-only base with no trailing slash, used with the names that start with "/" and spell out
     * their own version. For example, GET_CART_LIST gives a path ending in "/v2/cart_list".
     */
    public static final String MALL_BASE_HOST = "https://api-ec.shopapp.example";

    /**
     * Starts with "v1/ecommerce/", like BIND_SEND_MSG, BIND_OR_UNBIND_USRE, DETAIL_FAVO_OPERATER
     * and GET_GOOD_STATE. These are appended to a separate API host literal written inside each
     * method, not to either base above.
     */
    public static final String MALL_COMMNET_URL = "v1/ecommerce/ecomment";

    public static final String MODIFY_CART = "modify_cart";

    public static final String CREATE_ORDER = "ec_order";

    public static final String MODIFY_ORDER_ADDRESS = "modify_address";

    public static final String GET_AREA_LISR = "get_area";

    public static final String GET_ORDER_TOKEN = "get_token";

    public static final String COMMIT_ORDER = "save_order";

    public static final String ORDER_PREPAY = "pay";

    public static final String CHECK_ORDER_PAY_STATUS = "pay_query";

    public static final String GET_USER_ADDRESS = "user_address";

    public static final String SAVE_USER_ADDRESS = "save_address";

    public static final String GET_BENEFIT_LIST = "benefit_list";

    /**
     * Unlike its neighbours, this name starts with "/v2/", so getMyOrderList joins it to
     * MALL_BASE_HOST rather than the /v1/ base.
     */
    public static final String GET_MY_ORDER_LIST = "/v2/order_list";

    public static final String GET_ORDER_DETAIL = "order_detail";

    public static final String CANCEL_ORDER = "cancel_order";

    public static final String GET_BENEFIT_GOODS_LIST = "benefit_goods";

    public static final String GET_ACT_GOODS_LIST = "act_goods";

    /**
     * These six names have no leading slash. The after-sales, receipt, logistics and
     * address-delete methods join them to MALL_BASE_SERVER_URL.
     */
    public static final String GET_CS_PROGRESS = "cs_history";
    public static final String COMMIT_APPLY_CS = "submit_cs";
    public static final String APPLY_LOGISTICS = "confirm_order";
    public static final String GET_CS_APPLY_DATA = "apply_cs";
    public static final String GET_LOGISTICS_PROGRESS = "query_logistics";
    public static final String DELETE_USER_ADDRESS = "del_address";


    public static final String SEARCH_GOODS = "ec_search";

    public static final String CHECK_MALL_COUNT = "check_count";

    public static final String BIND_SEND_MSG = "v1/ecommerce/send_msg";

    public static final String BIND_OR_UNBIND_USRE = "v1/ecommerce/bind_or_unbind_user";

    public static final String CHECK_USER_CART = "user_cart";

    public static final String DETAIL_FAVO_OPERATER = "v1/ecommerce/sync_user";

    public static final String GET_GOODS_FAVO_DETAIL = "goods_in_collection";

    public static final String GET_GOOD_DETAIL = "goods_detail";

    /**
     * Joined to MALL_BASE_HOST by getGoodsDetailContent, while GET_GOOD_DETAIL goes under the /v1/
     * base. Both requests are sent with the same gid field.
     */
    public static final String GET_GOOD_DETAIL_CONTENT = "/v3/show";

    public static final String GET_GOOD_STATE = "v1/ecommerce/get_ecomment_count";

    public static final String GET_HOME_GOODS_LIST = "ec_index";

    public static final String GET_HOME_CATEGORY = "/v2/genre";

    public static final String GET_HOME_GOODS_IN_GENRE = "goods_in_genre";

    public static final String CHECK_MALL_HOME_NEW = "/v3/has_new";

    public static final String ADD_CART_TO_SERVER = "put_cart";

    public static final String GET_CART_LIST = "/v2/cart_list";

    /**
     * The version is spelled inside the name, so this is joined to MALL_BASE_HOST and not to the
     * /v1/ base, which would repeat the version segment.
     */
    public static final String GET_CAN_USE_BENEFITS = "/v1/benefit_info";

    public static final String GET_HOME_BENEFIT_LIST = "/v2/benefit_list";

    public static final String GET_HOT_SELL_GOODS = "/v1/hot_sell";

    public static final String GET_NEW_SELL_GOODS = "/v1/new_sell";

    /**
     * Takes the place of GET_HOME_GOODS_LIST in both paged getHomeGoodsList overloads whenever
     * their tid is non-empty.
     */
    public static final String GET_SUB_GOODS_LIST = "/v2/ec_tab";

    public static final String GET_PUSH_BENEFITS = "/v1/remind_benefit";
    public static final String GET_NO_PAY_ORDERS = "/v1/order/unpaid";

    public static final String GET_ALL_TOP_ARTICLE = "/v1/meta";


    /**
     * Absolute URL of a JSON file on a separate host, requested as-is by getMallHomeData.
     */
    public static final String GET_MALL_HOME_DATA = "https://oss.shopapp.example/meta/ec_home_v2.json";

    /**
     * Prefix for per-topic JSON files. getMallTopicGoodData appends the topic id and ".json", so
     * topic "12" ends in "ec_subject/12.json".
     */
    public static final String GET_MALL_TOPIC_GOOD_DATA = "https://oss.shopapp.example/meta/ec_subject/";


    /**
     * Pages through home goods. When tid is null or empty, the request goes to the /v1/ec_index
     * endpoint. Otherwise tid is added and the URL switches to the /v2/ec_tab endpoint on
     * MALL_BASE_HOST, keeping page, number and last_time. For example, tid "3" with page 2 sends
     * page=2, number, last_time and tid=3 to the tab endpoint.
     */
    public static void getHomeGoodsList(Context context, int page, int number, String lastTime, String tid, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_SERVER_URL + GET_HOME_GOODS_LIST;
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("number", number);
        params.put("last_time", lastTime);
        // TextUtils.isEmpty treats null and "" alike, so both keep the default /v1/ec_index URL.
        if (!TextUtils.isEmpty(tid)) {
            params.put("tid", tid);
            url = MALL_BASE_HOST + GET_SUB_GOODS_LIST;
        }
        postClient.get(context, url, params, responseHandler);
    }

    /**
     * Same routing as the shorter overload, plus sort fields. order and desc are always added, and
     * desc is sent even when negative, unlike the sorted getGoodsDataFromFilter, which drops desc
     * below zero.
     */
    public static void getHomeGoodsList(Context context, int page, int number, String lastTime, String tid, String order, int desc, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_SERVER_URL + GET_HOME_GOODS_LIST;
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("number", number);
        params.put("last_time", lastTime);
        if (!TextUtils.isEmpty(tid)) {
            params.put("tid", tid);
            url = MALL_BASE_HOST + GET_SUB_GOODS_LIST;
        }
        params.put("order", order);
        params.put("desc", desc);
        postClient.get(context, url, params, responseHandler);
    }



    /**
     * Passes null params, so the URL is requested exactly as the constant spells it, with no uid.
     */
    public static void getMallHomeData(Context context, AsyncHttpResponseHandler responseHandler) {
        postClient.get(context, GET_MALL_HOME_DATA, null, responseHandler);
    }


    /**
     * Only the exact string "hot" selects the hot-sellers endpoint. Any other value, including
     * null, "HOT" or "", falls through to the new-sellers endpoint, because equals is called on
     * the literal and is case-sensitive.
     */
    public static void getMallHotOrNewSellGoodsData(Context context, String type, AsyncHttpResponseHandler responseHandler) {
        String url;
        if ("hot".equals(type)) {
            url =  MALL_BASE_HOST + GET_HOT_SELL_GOODS;
        }else {
            url =  MALL_BASE_HOST + GET_NEW_SELL_GOODS;
        }
        postClient.get(context, url, null, responseHandler);
    }


    /**
     * The topic id is concatenated without encoding, so a null topicId produces a file name of
     * "null.json".
     */
    public static void getMallTopicGoodData(Context context, String topicId,  AsyncHttpResponseHandler responseHandler) {
        String url = GET_MALL_TOPIC_GOOD_DATA + topicId + ".json";
        postClient.get(context, url, null, responseHandler);
    }

    /**
     * Parameterless variant that sends an empty RequestParams to the /v1/ec_index endpoint. It
     * returns the RequestHandle so the caller can track or cancel this request; the paged
     * overloads return nothing.
     */
    public static RequestHandle getHomeGoodsList(Context context, AsyncHttpResponseHandler responseHandler) {

        String url = MALL_BASE_SERVER_URL + GET_HOME_GOODS_LIST;
        RequestParams params = new RequestParams();
        return postClient.get(context, url, params, responseHandler);
    }

    //获得商品详情
    public static void getGoodsDetail(Context context, String gid, AsyncHttpResponseHandler responseHandler) {
        // gid is the only field and no uid is attached, so the request is identical whether or not
        // the user is logged in. URL and params are logged before sending.
        String url = MALL_BASE_SERVER_URL + GET_GOOD_DETAIL;
        L.d(url);
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        L.d(params.toString());
        postClient.get(context, url, params, responseHandler);
    }

    //获得商品详情content
    public static void getGoodsDetailContent(Context context, String gid, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_HOST + GET_GOOD_DETAIL_CONTENT;
        L.d(url);
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        // uid is added only for logged-in users, so the same gid yields an anonymous request
        // otherwise.
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        L.d(params.toString());
        postClient.get(context, url, params, responseHandler);
    }



    //查询商品评论数和是否收藏
    public static void getGoodsStateInfo(Context context, JSONArray article_id, AsyncHttpResponseHandler responseHandler) {
        // Posts to the separate API host with a body whose single "json" part is a stream of the
        // JSON text. article_id is sent as a JSON array, so one call can ask about several goods,
        // e.g. [101,102].
        String url = "https://api.shopapp.example/" + GET_GOOD_STATE;
        RequestParams params = new RequestParams();
        // buildBaseJSON comes from HttpManager; the action and arguments below are added on top of
        // whatever object it returns.
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "get_ecomment_count");
            jsonObject.put("article_id", article_id);
            if(LoginManager.isLogin()) {
                jsonObject.put("uid", LoginManager.getUid());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        // Unlike the other JSON posts, this one calls post without the Context argument.
        postClient.post(url, params, responseHandler);
    }


    //获取商城分类
    public static void getHomeCategory(Context context, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_HOST + GET_HOME_CATEGORY;
        // Uses the get overload that takes no RequestParams, so neither uid nor any other field is
        // sent.
        postClient.get(context, url, responseHandler);
    }


    //获取分类商品数据
    public static void getGoodsDataFromFilter(Context context, String genreId, String parentId, AsyncHttpResponseHandler responseHandler) {
        // Both ids are sent as given; this overload sends no order or desc.
        String url = MALL_BASE_SERVER_URL + GET_HOME_GOODS_IN_GENRE;
        RequestParams params = new RequestParams();
        params.put("genreid", genreId);
        params.put("parentid", parentId);
        postClient.get(context, url, params, responseHandler);
    }

    //获取排序后的分类商品数据
    public static void getGoodsDataFromFilter(Context context, String genreId, String parentId, String order, int desc, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_SERVER_URL + GET_HOME_GOODS_IN_GENRE;
        RequestParams params = new RequestParams();
        params.put("genreid", genreId);
        params.put("parentid", parentId);
        params.put("order", order);
        // desc is sent only when it is zero or positive. Passing a negative value such as -1 omits
        // the field while order is still sent.
        if (desc >= 0) {
            params.put("desc", desc);
        }
        postClient.get(context, url, params, responseHandler);
    }


    public static void searchGoodsForKeywords(Context context, String keywords, AsyncHttpResponseHandler responseHandler) {
        // Sends keywords as goods_title on a GET, with no paging and no uid.
        String url = MALL_BASE_SERVER_URL + SEARCH_GOODS;
        RequestParams params = new RequestParams();
        params.put("goods_title", keywords);
        postClient.get(context, url, params, responseHandler);
    }


    /**
     * method selects the change. 0 puts gid in favo_del_ids; 1 puts it in favo_add_ids and also
     * attaches refer when non-null. Any other value sends the action with neither list. gid always
     * goes in a one-element array, e.g. "55" becomes ["55"].
     */
    public static void operationDetailFavo(Context context, String gid, int method, JSONObject refer, AsyncHttpResponseHandler responseHandler) {
        String url = "https://api.shopapp.example/" + DETAIL_FAVO_OPERATER;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "change_favo");
            JSONArray array = new JSONArray();
            array.put(gid);
            if (method == 0) {
                jsonObject.put("favo_del_ids", array);
            }else if (method == 1) {
                jsonObject.put("favo_add_ids", array);
                if (refer != null) {
                    jsonObject.put("refer", refer);
                }
            }
            if(LoginManager.isLogin()) {
                jsonObject.put("uid", LoginManager.getUid());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }


    public static void getGoodFavoList(Context context, AsyncHttpResponseHandler responseHandler) {
        // Posts the get_favo action to the same sync endpoint that operationDetailFavo uses. A
        // logged-out call carries no uid.
        String url = "https://api.shopapp.example/" + DETAIL_FAVO_OPERATER;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "get_favo");
            if(LoginManager.isLogin()) {
                jsonObject.put("uid", LoginManager.getUid());
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }

    public static void getGoodFavosDetail(Context context, String gidList, AsyncHttpResponseHandler responseHandler) {
        // gidList is sent as one form field, so the caller joins the ids into a single string
        // beforehand. Like the cart and order calls, this is a plain form POST rather than a json
        // stream part.
        String url = MALL_BASE_SERVER_URL + GET_GOODS_FAVO_DETAIL;
        RequestParams params = new RequestParams();
        params.put("goods_list", gidList);
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }


    //获得微社区商品评论列表
    public static void getMallComment(Context context, String gid, String start, AsyncHttpResponseHandler responseHandler) {
        // Requests one page of comments from position start, with top comments included. uid is
        // added even when logged out, with whatever getUid returns then.
        String url = "https://api.shopapp.example/" + MALL_COMMNET_URL;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "get_comment_of_article");
            jsonObject.put("article_id", gid);
            jsonObject.put("with_top_comment", 1);
            // count is fixed at 20, so callers page only by changing start.
            jsonObject.put("count", 20);
            jsonObject.put("start", start);
            jsonObject.put("method", 0);
            jsonObject.put("uid", LoginManager.getUid());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }

    //点赞商品评论
    public static void voteUpMallComment(Context context, String comment_id, AsyncHttpResponseHandler responseHandler) {
        // Identifies the vote only by comment_id and uid, posted to the same endpoint as the other
        // comment calls.
        String url = "https://api.shopapp.example/" + MALL_COMMNET_URL;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "vote_up_comment");
            jsonObject.put("comment_id", comment_id);
            jsonObject.put("uid", LoginManager.getUid());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }

    //删除商品评论
    public static void deleteMallComment(Context context, String comment_id, AsyncHttpResponseHandler responseHandler) {
        // Same body shape as voteUpMallComment, with the delete_comment action instead.
        String url = "https://api.shopapp.example/" + MALL_COMMNET_URL;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "delete_comment");
            jsonObject.put("comment_id", comment_id);
            jsonObject.put("uid", LoginManager.getUid());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }




    //添加商品评论
    public static void addMallComment(Context context, String articleId, String content, String reply_to_comment, JSONObject commentImage, AsyncHttpResponseHandler responseHandler) {
        // The text is wrapped in a data object with version 1, e.g. {"v":1,"text":"hi"}.
        // image_main is attached only when commentImage is non-null and has at least one key, so
        // an empty {} is dropped.
        String url = "https://api.shopapp.example/" + MALL_COMMNET_URL;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "add_comment");
            jsonObject.put("uid", LoginManager.getUid());
            jsonObject.put("article_id", articleId);
            JSONObject data = new JSONObject();
            data.put("v", 1);
            data.put("text", content);
            jsonObject.put("data", data);
            jsonObject.put("reply_to_comment", reply_to_comment);
            if (commentImage != null && commentImage.length() > 0) {
                jsonObject.put("image_main", commentImage);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }

    public static void mallCommentTipoff(Context context, String articleId, String content, String reply_to_comment, JSONObject commentImage, AsyncHttpResponseHandler responseHandler) {
        // Builds the same body as addMallComment but with the tip_off action. Here any non-null
        // commentImage is attached, even an empty one.
        String url = "https://api.shopapp.example/" + MALL_COMMNET_URL;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("action", "tip_off");
            jsonObject.put("uid", LoginManager.getUid());
            jsonObject.put("article_id", articleId);
            JSONObject data = new JSONObject();
            data.put("v", 1);
            data.put("text", content);
            jsonObject.put("data", data);
            jsonObject.put("reply_to_comment", reply_to_comment);
            if (commentImage != null) {
                jsonObject.put("image_main", commentImage);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }


    //获取购物车列表
    public static void getCartList(Context context, AsyncHttpResponseHandler responseHandler) {
        // GET on the /v2/cart_list endpoint under MALL_BASE_HOST. The only field is uid, and only
        // when logged in.
        String url = MALL_BASE_HOST + GET_CART_LIST;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }

    //添加购物车缓存
    public static void putCart(Context context, int gid, int skuid, int price_type, int gcount, JSONObject refer, AsyncHttpResponseHandler responseHandler) {
        // The four ints go as plain form fields on a POST. refer is flattened to its JSON text, so
        // the server receives it as one string field.
        String url = MALL_BASE_SERVER_URL + ADD_CART_TO_SERVER;
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        params.put("skuid", skuid);
        params.put("price_type", price_type);
        params.put("gcount", gcount);
        if (refer != null) {
            params.put("refer", refer.toString());
        }
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }

    //修改购物车商品状态
    public static void modifyCartGoods(Context context, JSONArray goodsList, AsyncHttpResponseHandler responseHandler) {
        // goodsList is serialized to JSON text in one field. A null goodsList throws a
        // NullPointerException before any request is made.
        String url = MALL_BASE_SERVER_URL + MODIFY_CART;
        RequestParams params = new RequestParams();
        params.put("goods_list", goodsList.toString());
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }

    //创建订单
    public static void createOrder(Context context, int cart, JSONArray buyGoodsList, AsyncHttpResponseHandler responseHandler) {
        // Sends the chosen goods as JSON text together with the cart int. As in modifyCartGoods, a
        // null list throws before sending.
        String url = MALL_BASE_SERVER_URL + CREATE_ORDER;
        RequestParams params = new RequestParams();
        params.put("goods_list", buyGoodsList.toString());
        params.put("cart", cart);
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }

    public static void modifyOrderAddress(Context context, int aid, String code, JSONArray buyGoodsList, AsyncHttpResponseHandler responseHandler) {
        // Sends the goods list again with address id aid and code. The same aid and code keys are
        // read from commitArgs by commitOrder.
        String url = MALL_BASE_SERVER_URL + MODIFY_ORDER_ADDRESS;
        RequestParams params = new RequestParams();
        params.put("goods_list", buyGoodsList.toString());
        params.put("code", code);
        params.put("aid", aid);
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }


    //获取订单令牌
    public static void getOrderToken(Context context, AsyncHttpResponseHandler responseHandler) {
        // GET carrying only uid when logged in; no order data is sent.
        String url = MALL_BASE_SERVER_URL + GET_ORDER_TOKEN;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }

    //提交创建订单
    public static void commitOrder(Context context, JSONObject commitArgs, AsyncHttpResponseHandler responseHandler) {
        // Fields are copied out of commitArgs with opt getters, so missing keys raise no error.
        // Missing goods_list, token, aid or code are sent as empty strings, and a missing
        // express_fee is sent as NaN.
        String url = MALL_BASE_SERVER_URL + COMMIT_ORDER;
        RequestParams params = new RequestParams();
        params.put("goods_list", commitArgs.optString("goods_list"));
        params.put("token", commitArgs.optString("token"));
        params.put("express_fee", commitArgs.optDouble("express_fee"));
        // has() is checked first, so an absent discount, bid, benefit_type or user_remark is
        // omitted rather than sent as NaN, 0 or "".
        if (commitArgs.has("discount")) {
            params.put("discount", commitArgs.optDouble("discount"));
        }
        if (commitArgs.has("bid")) {
            params.put("bid", commitArgs.optInt("bid"));
        }
        if (commitArgs.has("benefit_type")) {
            params.put("benefit_type", commitArgs.optInt("benefit_type"));
        }
        if(commitArgs.has("user_remark")) {
            params.put("user_remark", commitArgs.optString("user_remark"));
        }
        params.put("aid", commitArgs.optString("aid"));
        params.put("code", commitArgs.optString("code"));

        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }

    //订单支付
    public static void prepayOrder(Context context, int payMode, int oid, AsyncHttpResponseHandler responseHandler) {
        // POSTs oid and pay_mode. checkOrderPayStatus posts the same oid and pay_mode pair to the
        // pay_query endpoint.
        String url = MALL_BASE_SERVER_URL + ORDER_PREPAY;
        RequestParams params = new RequestParams();
        params.put("oid", oid);
        params.put("pay_mode", payMode);
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.post(context, url, params, responseHandler);
    }



    //获取地址列表
    public static void getAddressList(Context context, AsyncHttpResponseHandler responseHandler) {
        // GET with only uid; no argument narrows the list.
        String url = MALL_BASE_SERVER_URL + GET_USER_ADDRESS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }

    //获取物流地区信息
    public static void getAreaList(Context context, AsyncHttpResponseHandler responseHandler) {
        // Also a uid-only GET, on the get_area endpoint under the /v1/ base.
        String url = MALL_BASE_SERVER_URL + GET_AREA_LISR;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }


    public static void delUserAddress(Context context, int aid, AsyncHttpResponseHandler responseHandler) {
        // Deletes by address id aid, the same field saveUserAddress sends for an existing address.
        String url = MALL_BASE_SERVER_URL + DELETE_USER_ADDRESS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("aid", aid);
        postClient.post(context, url, params, responseHandler);
    }

    //保存地址
    public static void saveUserAddress(Context context, ExpressAddress addressInfo, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_SERVER_URL + SAVE_USER_ADDRESS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        // A null address returns after uid is set but before posting, so nothing is sent and the
        // handler receives no callback.
        if (addressInfo == null) {
            return;
        }
       // An id of -1 leaves aid out of the request. Any other id, including 0, is sent as aid.
       if (addressInfo.getId() != -1) {
            params.put("aid", addressInfo.getId());
        }
        params.put("consignee", addressInfo.getConsignee());
        params.put("areaname", addressInfo.getAreaname());
        params.put("address", addressInfo.getAddress());
        params.put("phone", addressInfo.getPhone());
        params.put("zipcode", addressInfo.getZipcode());
        params.put("isdefault", addressInfo.getIsdefault());
        postClient.post(context, url, params, responseHandler);
    }


    //取消订单
    public static void cancelOrder(Context context, int oid, AsyncHttpResponseHandler responseHandler) {
        // Posts only uid and oid.
        String url = MALL_BASE_SERVER_URL + CANCEL_ORDER;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        postClient.post(context, url, params, responseHandler);
    }

    //查询订单支付状态
    public static void checkOrderPayStatus(Context context, int oid, int payMode, AsyncHttpResponseHandler responseHandler) {
        // Posted rather than fetched, with the same oid and pay_mode pair that prepayOrder sends.
        String url = MALL_BASE_SERVER_URL + CHECK_ORDER_PAY_STATUS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        params.put("pay_mode", payMode);
        postClient.post(context, url, params, responseHandler);
    }

    //获取我的订单列表
    public static void getMyOrderList(Context context, Integer orderState, int page, int number, AsyncHttpResponseHandler responseHandler) {
        // Uses MALL_BASE_HOST because the name starts with "/v2/". The boxed orderState lets
        // callers omit the filter: (null, 1, 20) sends only page=1 and number=20, plus uid when
        // logged in.
        String url = MALL_BASE_HOST + GET_MY_ORDER_LIST;
        L.d(url);
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        if (orderState != null) {
            params.put("o_status", orderState);
        }
        params.put("page", page);
        params.put("number", number);
        postClient.get(context, url, params, responseHandler);
    }

    //获取我的订单详情
    public static void getOrderDetail(Context context, int oid, int orderState, AsyncHttpResponseHandler responseHandler) {
        // orderState is a primitive here, so o_status is always sent, unlike in getMyOrderList.
        String url = MALL_BASE_SERVER_URL + GET_ORDER_DETAIL;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        params.put("o_status", orderState);
        postClient.get(context, url, params, responseHandler);
    }




    //获取验证码
    public static void getValidateCode(Context context, String number, AsyncHttpResponseHandler responseHandler) {
        // The body carries number and uid on top of buildBaseJSON, with no action field, unlike
        // the comment calls to the same host.
        String url = "https://api.shopapp.example/" + BIND_SEND_MSG;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("number", number);
            jsonObject.put("uid", LoginManager.getUid());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }

    //绑定手机号
    public static void bindPhoneNum(Context context, boolean ifBind, String number, String code, String requestId, AsyncHttpResponseHandler responseHandler) {
        // One endpoint handles both directions: ifBind true sends method "bind" and false sends
        // "unbind". Both send number, code and request_id as given.
        String url = "https://api.shopapp.example/" + BIND_OR_UNBIND_USRE;
        RequestParams params = new RequestParams();
        JSONObject jsonObject = buildBaseJSON(context);
        try {
            jsonObject.put("number", number);
            jsonObject.put("code", code);
            jsonObject.put("request_id", requestId);
            jsonObject.put("method", ifBind ? "bind" : "unbind");
            jsonObject.put("uid", LoginManager.getUid());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        L.d(jsonObject.toString());
        params.put("json", new ByteArrayInputStream(jsonObject.toString().getBytes()));
        postClient.post(context, url, params, responseHandler);
    }


    //获取优惠信息列表
    public static void getBenefitList(Context context, AsyncHttpResponseHandler responseHandler) {
        // Uses the relative benefit_list name under the /v1/ base, while getHomeBenefitList uses
        // the separate "/v2/benefit_list" name on MALL_BASE_HOST.
        String url = MALL_BASE_SERVER_URL +GET_BENEFIT_LIST;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }

    /**
     * Returns the RequestHandle so the caller can track or cancel the home benefit request.
     */
    public static RequestHandle getHomeBenefitList(Context context, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_HOST + GET_HOME_BENEFIT_LIST;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        return postClient.get(context, url, params, responseHandler);
    }

    //获取折扣商品列表
    public static void getBenefitGoodsList(Context context, int btId, int page, int number, String shortUrl, AsyncHttpResponseHandler responseHandler) {
        // shortUrl "ship" switches both the endpoint and the id field: act_goods with act_id,
        // otherwise benefit_goods with btid. For example, btId 7 with "ship" sends act_id=7; with
        // null or any other value it sends btid=7.
        String url;
        if("ship".equals(shortUrl)) {
            url = MALL_BASE_SERVER_URL + GET_ACT_GOODS_LIST;
        }else {
            url = MALL_BASE_SERVER_URL + GET_BENEFIT_GOODS_LIST;
        }
        L.d(url);
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        // Repeats the test above so that the id field always matches the endpoint chosen there.
        if("ship".equals(shortUrl)) {
            params.put("act_id", btId);
        }else {
            params.put("btid", btId);
        }
        params.put("page", page);
        params.put("number", number);
        postClient.get(context, url, params, responseHandler);
    }

    //获取售后进度
    public static void getCsProgress(Context context, int oid, String cs_order_number, AsyncHttpResponseHandler responseHandler) {
        // Sends both oid and cs_order_number, each as given, on a GET.
        String url = MALL_BASE_SERVER_URL + GET_CS_PROGRESS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        params.put("cs_order_number", cs_order_number);
        postClient.get(context, url, params, responseHandler);
    }

    //获取售后申请数据
    public static void getCsApplyData(Context context, int oid, AsyncHttpResponseHandler responseHandler) {
        // GET keyed by oid; applyForCs posts to a separate endpoint with the same oid.
        String url = MALL_BASE_SERVER_URL + GET_CS_APPLY_DATA;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        postClient.get(context, url, params, responseHandler);
    }
    //提交申请售后

    public static void applyForCs(Context context, int oid, int cs_type, String cs_remark, String cs_goods_list, AsyncHttpResponseHandler responseHandler) {
        // cs_goods_list arrives already formatted as a string and is sent under goods_list, the
        // same field name the cart and order calls use.
        String url = MALL_BASE_SERVER_URL + COMMIT_APPLY_CS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        params.put("cs_type", cs_type);
        params.put("cs_remark", cs_remark);
        params.put("goods_list", cs_goods_list);
        postClient.post(context, url, params, responseHandler);
    }



    //确认收货
    public static void applyLogistics(Context context, int oid, AsyncHttpResponseHandler responseHandler) {
        // POSTs uid and oid to the confirm_order endpoint.
        String url = MALL_BASE_SERVER_URL + APPLY_LOGISTICS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("oid", oid);
        postClient.post(context, url, params, responseHandler);
    }


    //查询物流
    public static void getLogisticsProgress(Context context, String logistics_company, String logistics_number, AsyncHttpResponseHandler responseHandler) {
        // Identifies the shipment by logistics company and number instead of an order id, and is
        // sent as a POST.
        String url = MALL_BASE_SERVER_URL + GET_LOGISTICS_PROGRESS;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("logistics_company", logistics_company);
        params.put("logistics_number", logistics_number);
        postClient.post(context, url, params, responseHandler);
    }

    //检查用户购物车
    public static void checkUserCart(Context context, AsyncHttpResponseHandler responseHandler) {
        String url = MALL_BASE_SERVER_URL + CHECK_USER_CART;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }

    //检查商城上新数据
    public static void checkMallCount(Context context, long onoffline_time, AsyncHttpResponseHandler responseHandler) {
        // onoffline_time is a long sent as given, alongside uid when logged in.
        String url = MALL_BASE_SERVER_URL + CHECK_MALL_COUNT;
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("onoffline_time", onoffline_time);
        postClient.get(context, url, params, responseHandler);
    }

    //检查可使用优惠信息
    public static void getCanUseBenefits(Context context, AsyncHttpResponseHandler responseHandler) {
        // last_time is read from Persist under "user_can_user_benefit_last_time" and defaults to 0
        // when never stored. Nothing here updates it, so the value changes only when other code
        // writes that key.
        String url = MALL_BASE_HOST + GET_CAN_USE_BENEFITS;
        L.d(url);
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("last_time", Persist.getLong("user_can_user_benefit_last_time", 0L));
        postClient.get(context, url, params, responseHandler);
    }

    //检查商城首页是否有新东西
    public static void checkMallHomeNew(Context context, boolean isSync, AsyncHttpResponseHandler responseHandler) {
        // Uses the same stored-timestamp pattern under "mall_home_new_last_time", defaulting to 0.
        String url = MALL_BASE_HOST + CHECK_MALL_HOME_NEW;
        L.d(url);
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        params.put("last_time", Persist.getLong("mall_home_new_last_time", 0L));
        // isSync chooses the client: false sends through postClient, true through syncPostClient,
        // both inherited from HttpManager.
        if (!isSync) {
            postClient.get(context, url, params, responseHandler);
        }else {
            syncPostClient.get(context,url, params, responseHandler);
        }
    }

    //获取推荐的优惠信息列表
    public static void getPushBenefits(Context context, AsyncHttpResponseHandler responseHandler) {
        // GET on the "/v1/remind_benefit" name under MALL_BASE_HOST, with only uid when logged in.
        String url = MALL_BASE_HOST +GET_PUSH_BENEFITS;
        L.d(url);
        RequestParams params = new RequestParams();
        if(LoginManager.isLogin()) {
            params.put("uid", LoginManager.getUid());
        }
        postClient.get(context, url, params, responseHandler);
    }

    public static void getNoPayOrders(Context context, AsyncHttpResponseHandler responseHandler) {
        // Posts uid unconditionally, unlike most calls here, so a logged-out call still sends
        // whatever getUid returns.
        String url = MALL_BASE_HOST + GET_NO_PAY_ORDERS;
        L.d(url);
        RequestParams params = new RequestParams();
        params.put("uid", LoginManager.getUid());
        postClient.post(context, url, params, responseHandler);
    }

    public static void getAllTopArticle(Context context, int page, int number, AsyncHttpResponseHandler responseHandler) {
        // Paged GET on the "/v1/meta" name under MALL_BASE_HOST, with page and number only and no
        // uid, so the reply cannot vary by user.
        String url = MALL_BASE_HOST + GET_ALL_TOP_ARTICLE;
        L.d(url);
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("number", number);
        postClient.get(context, url, params, responseHandler);
    }
}
