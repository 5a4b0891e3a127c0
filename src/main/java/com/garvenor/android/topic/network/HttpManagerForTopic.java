/*
 * Builds and sends the requests of the topic community: topics, questions, answers, experiences,
 * goods (SK), comments, votes, messages and feeds. Every method except getCommunityDiao works the
 * same way. It starts from buildBaseJSON, which holds the uid when logged in, and adds its own
 * fields. It then turns the object into bytes and posts it as the parameter json with the caller's
 * handler. URLs join BASE_SERVER_HOST_TOPIC either to a module prefix plus a bare action name, or
 * directly to a path that already carries its version and module. No state is kept between calls,
 * and results reach the caller only through the handler.
 */
package com.garvenor.android.topic.network;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only constants and static request builders; the postClient and syncPostClient objects it
 * posts through come from HttpManager, not from this class.
 */
public class HttpManagerForTopic extends HttpManager {
    /**
     * Root of every URL in this class; the module prefixes below are derived from it when the
     * class loads, so changing it moves all endpoints together.
     */
    public static final String BASE_SERVER_HOST_TOPIC = "https://api.shop.example/";

    /**
     * Module prefixes: a method appends a bare action name to one of these, so GET_TOPIC_LIST on
     * this one gives TP/alltopic after the host.
     */
    public static final String BASE_SERVER_URL_TOPIC = BASE_SERVER_HOST_TOPIC + "TP/";
    public static final String BASE_SERVER_URL_QUESTION = BASE_SERVER_HOST_TOPIC + "QE/";
    public static final String BASE_SERVER_URL_ANSWER = BASE_SERVER_HOST_TOPIC + "AN/";
    public static final String BASE_SERVER_URL_GOOD = BASE_SERVER_HOST_TOPIC + "SK/";
    public static final String BASE_SERVER_URL_EXPERIENCE = BASE_SERVER_HOST_TOPIC + "EX/";
    public static final String BASE_SERVER_URL_COMMENT = BASE_SERVER_HOST_TOPIC + "CO/";

    /**
     * Bare action names with no module or version; the call site decides which prefix each one
     * follows.
     */
    public static final String ADD_GOOD_OWN = "addowner";
    public static final String DEL_GOOD_OWN = "delowner";
    public static final String CHECK_GOOD_OWN = "checkowner";
    public static final String ADD_QUESTION = "addquestion";
    public static final String ADD_QUESTION_ANSWER = "addanswer";
    public static final String UPDATE_QUESTION_ANSWER = "modanswer";
    public static final String UPDATE_QUESTION = "modquestion";
    public static final String ADD_USER_EXPERIENCE = "addexperience";
    public static final String DEL_USER_EXPERIENCE = "delexperience";
    public static final String ADD_COMEMENT = "addcomment";
    public static final String DEL_COMEMENT = "delcomment";
    /**
     * tipoffComment puts v1/ in front of this on the bare host, not the CO/ comment prefix.
     */
    public static final String TIPOFF_COMMENT = "tip_off";
    public static final String DEL_ANSWER= "delanswer";
    public static final String DELETE_QUESTION= "delquestion";
    /**
     * checkAnswer joins this to the question prefix, giving QE/getanswer. That is a different path
     * from the v2/AN/getanswer used by getAnswerDetail, although the action word matches.
     */
    public static final String CHECK_ANSWER= "getanswer";
    /**
     * These two paths carry no version. getUserMessage inserts v3/ and getUserMessageRedPoint
     * inserts v2/ between the host and the path.
     */
    public static final String GET_USER_MESSAGE= "topic/get_message";
    public static final String GET_USER_MESSAGE_RED_POINT= "topic/check_red_point";

    public static final String GET_TOPIC_LIST= "alltopic";
    /**
     * Constants that begin with a version segment, such as v2/TP/, already name their module, so
     * they are joined to BASE_SERVER_HOST_TOPIC directly. Adding BASE_SERVER_URL_TOPIC as well
     * would give TP/v2/TP/gettopic.
     */
    public static final String GET_TOPIC_DETAIL= "v2/TP/gettopic";
    public static final String GET_ALL_GOOD_LIST= "allsku";
    public static final String GET_QUESTION_LIST= "v2/QE/questionlist";
    public static final String GET_QUESTION_ANSWERS= "v2/QE/getquestion";
    public static final String GET_QUESTION_ANSWER_DETAIL= "v2/AN/getanswer";
    public static final String GET_EXPERIENCE_LIST= "experiencelist";
    public static final String GET_EXPERIENCE_DETAIL= "v3/EX/getexperience";
    public static final String GET_GOOD_LIST= "skulist";
    public static final String GET_GOOD_DETAIL= "v3/SK/getsku";
    public static final String USER_EXPERIENCE= "userexperience";
    public static final String GET_COMMENT_LIST= "commentlist";
    public static final String GET_COMMENT_DETAIL= "getcomment";
    public static final String TOPIC_VOTE= "up";

    /**
     * All three community paths include version and module and are joined to the bare host.
     */
    public static final String GET_COMMUNUTY_TOPIC = "v1/EX/featured";
    public static final String GET_COMMUNUTY_DIAO_TOP = "v1/SK/bestsku";
    public static final String GET_COMMUNITY_DIAO = "v1/EX/allfeed";

    /**
     * Returns a new object on each call, so callers can add fields without affecting one another.
     * It holds uid only when LoginManager reports a login and is empty otherwise. Every JSON
     * request in this class starts from it.
     */
    public static JSONObject buildBaseJSON() {
        JSONObject ret;
        try {
            ret = new JSONObject();
            if (LoginManager.isLogin()) {
                ret.put("uid", LoginManager.getUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If putting uid throws, the partly built object is dropped and an empty one is
            // returned, so the request still goes out, just without uid.
            ret = new JSONObject();
        }
        return ret;
    }

    // 获取所有的频道
    public static void getAllTopic(Context context, int pageNumber, int pageSize, AsyncHttpResponseHandler handler) {
        // Gives TP/alltopic on the host. Nothing is returned, so the caller gets no RequestHandle
        // for this request, unlike getTopicDetail.
        String url = BASE_SERVER_URL_TOPIC + GET_TOPIC_LIST;
        L.d(url);

        JSONObject postData = buildBaseJSON();
        // A JSONException in this block is only printed. The request is still sent with whatever
        // fields were put before the failure, and every method below handles it the same way.
        try {
            postData.put("pagesize", pageSize);
            postData.put("pagenumber", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        // String.getBytes() encodes the text in the platform default charset; the bytes are
        // wrapped in a stream so they can be attached as a parameter.
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        // With an InputStream attached, RequestParams sends a multipart body whose part named json
        // holds the JSON text, rather than a URL-encoded form.
        params.put("json", is);
        // The response and any failure are reported only through handler; this method has no
        // return value.
        postClient.post(context, url, params, handler);
    }

    public static RequestHandle getTopicDetail(Context context, String topicId, AsyncHttpResponseHandler handler) {
        // Uses the versioned path v2/TP/gettopic on the bare host. This is the only method here
        // that returns the RequestHandle from the post, so callers can cancel or track it.
        String url = BASE_SERVER_HOST_TOPIC + GET_TOPIC_DETAIL;
        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        return postClient.post(context, url, params, handler);
    }

    public static void addNewQuestion(Context context, String topicId, String sid ,String title, AsyncHttpResponseHandler handler) {
        // Creates a question under topicId at QE/addquestion. author is read from LoginManager on
        // every call, whatever the login state, while the base uid appears only when logged in.
        String url = BASE_SERVER_URL_QUESTION + ADD_QUESTION;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            postData.put("author", LoginManager.getUid());
            // The fixed type value 21 is sent by both addNewQuestion and modifyQuestion.
            postData.put("type", 21);
            postData.put("title", title);
            // sid is optional: TextUtils.isEmpty is true for null and for "", and in both cases
            // the key is left out rather than sent empty.
            if(!TextUtils.isEmpty(sid)) {
                postData.put("sid", sid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void modifyQuestion(Context context, String id, String topicId, String sid ,String title, AsyncHttpResponseHandler handler) {
        // Sends the same body as addNewQuestion plus id, posted to QE/modquestion; a field added
        // to one of the two methods must also be added to the other to stay consistent.
        String url = BASE_SERVER_URL_QUESTION + UPDATE_QUESTION;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
            postData.put("tid", topicId);
            postData.put("author", LoginManager.getUid());
            postData.put("type", 21);
            postData.put("title", title);
            if(!TextUtils.isEmpty(sid)) {
                postData.put("sid", sid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void delQuestion(Context context, String id, AsyncHttpResponseHandler handler) {
        // The body is only id plus the uid that buildBaseJSON adds when logged in.
        String url = BASE_SERVER_URL_QUESTION + DELETE_QUESTION;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void checkAnswer(Context context, String id, AsyncHttpResponseHandler handler) {
        String url = BASE_SERVER_URL_QUESTION + CHECK_ANSWER;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
            // author is sent alongside the answer id, taken from LoginManager at call time.
            postData.put("author", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getUserExperience(Context context, String topicId, String sid, AsyncHttpResponseHandler handler) {
        // Asks for the current user's experience in a topic. author comes from LoginManager, and
        // sid narrows the request only when it is non-empty.
        String url = BASE_SERVER_URL_EXPERIENCE + USER_EXPERIENCE;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            postData.put("author", LoginManager.getUid());
            if(!TextUtils.isEmpty(sid)) {
                postData.put("sid", sid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getExperienceDetail(Context context, String id, AsyncHttpResponseHandler handler) {
        // The versioned path v3/EX/getexperience goes on the bare host, and author is sent
        // together with id.
        String url = BASE_SERVER_HOST_TOPIC + GET_EXPERIENCE_DETAIL;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
            postData.put("author", LoginManager.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void delUserExperience(Context context, String id, AsyncHttpResponseHandler handler) {
        // Posts to EX/delexperience with id and the optional base uid only.
        String url = BASE_SERVER_URL_EXPERIENCE + DEL_USER_EXPERIENCE;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void addUserExperience(Context context, String topicId, String sid, JSONArray content, AsyncHttpResponseHandler handler) {
        String url = BASE_SERVER_URL_EXPERIENCE + ADD_USER_EXPERIENCE;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            postData.put("author", LoginManager.getUid());
            if(!TextUtils.isEmpty(sid)) {
                postData.put("sid", sid);
            }
            // The array goes under the key answers. When it is null the key is left out, so the
            // request still goes out with tid, author and sid only.
            if(content != null) {
                postData.put("answers", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取体验列表
    public static void getExperienceList(Context context, String topicId, String sid, int pageNumber, int pageSize, AsyncHttpResponseHandler handler) {
        // Joins the bare action experiencelist to the EX/ prefix, in contrast to getQuestionList
        // below, which uses a versioned path.
        String url = BASE_SERVER_URL_EXPERIENCE + GET_EXPERIENCE_LIST;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            // pageNumber and pageSize are passed through unchecked, so zero or negative values
            // reach the request unchanged.
            if(!TextUtils.isEmpty(sid)) {
                postData.put("sid", sid);
            }
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取问题列表
    public static void getQuestionList(Context context,String topicId, String sid, int pageNumber, int pageSize,AsyncHttpResponseHandler handler) {
        // Sends the same fields as getExperienceList but uses the versioned v2/QE/questionlist on
        // the host instead of a module prefix.
        String url = BASE_SERVER_HOST_TOPIC + GET_QUESTION_LIST;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            if(!TextUtils.isEmpty(sid)) {
                postData.put("sid", sid);
            }
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取提问的回复列表
    public static void getQuestionAnswers(Context context,String id, int pageNumber, int pageSize,AsyncHttpResponseHandler handler) {
        // Pages through the replies to question id via v2/QE/getquestion; no tid or sid is sent.
        String url = BASE_SERVER_HOST_TOPIC + GET_QUESTION_ANSWERS;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取某个回答的详情
    public static void getAnswerDetail(Context context,String id, AsyncHttpResponseHandler handler) {
        // Fetches one answer by id from v2/AN/getanswer, with no author field.
        String url = BASE_SERVER_HOST_TOPIC + GET_QUESTION_ANSWER_DETAIL;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 发回答
    public static void addQuestionAnswers(Context context, String parentId, JSONArray content, AsyncHttpResponseHandler handler) {
        // Posts to AN/addanswer, with parentid naming the question the answer belongs to.
        String url = BASE_SERVER_URL_ANSWER + ADD_QUESTION_ANSWER;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("parentid", parentId);
            postData.put("author", LoginManager.getUid());
            // Answers send their array under content, while addUserExperience uses answers.
            // JSONObject.put with a null value removes the key, so a null content produces no
            // content field.
            postData.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void modifyAnswers(Context context, String parentId, String id, JSONArray content, AsyncHttpResponseHandler handler) {
        // Sends the same body as addQuestionAnswers plus id, posted to AN/modanswer.
        String url = BASE_SERVER_URL_ANSWER + UPDATE_QUESTION_ANSWER;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("parentid", parentId);
            postData.put("id", id);
            postData.put("author", LoginManager.getUid());
            postData.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void delAnswer(Context context, String id, AsyncHttpResponseHandler handler) {
        // Posts to AN/delanswer with id and the optional base uid.
        String url = BASE_SERVER_URL_ANSWER + DEL_ANSWER;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取某个diao的详情
    public static void getGoodDetail(Context context,String topicId, String sid, AsyncHttpResponseHandler handler) {
        // GET_GOOD_DETAIL already begins with "v3/SK/", so it is joined to the bare host, as
        // getGoodDetailNew does with the same constant.
        String url = BASE_SERVER_HOST_TOPIC + GET_GOOD_DETAIL;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            if(!TextUtils.isEmpty(sid)) {
                // Here sid is parsed to an int, unlike the string sid sent by other methods. A
                // non-numeric sid throws NumberFormatException, which the JSONException handler
                // does not catch, so the exception leaves this method and no request is sent.
                postData.put("sid", Integer.parseInt(sid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取某个diao的详情
    public static void getGoodDetailNew(Context context,String skuId, int pageNumber, int pageSize,  AsyncHttpResponseHandler handler) {
        // Hits the same endpoint as getGoodDetail, but keyed only by sid, sent as the string
        // skuId, together with paging and no tid.
        String url = BASE_SERVER_HOST_TOPIC + GET_GOOD_DETAIL;
        L.d(url);
        JSONObject postData = buildBaseJSON();
        try {
            postData.put("sid", skuId);
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // 获取所有的skuid列表
    public static void getGoodList(Context context, AsyncHttpResponseHandler handler) {
        // The body is only the base object: uid when logged in, otherwise {}.
        String url = BASE_SERVER_URL_GOOD + GET_GOOD_LIST;

        JSONObject postData = buildBaseJSON();

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    // operation : add del check
    public static void operationGoodOwn(Context context, int skuId, String operation, AsyncHttpResponseHandler handler) {
        String url;

        // The match is exact and case-sensitive: check, add and del select SK/checkowner,
        // SK/addowner and SK/delowner. Calling equals on the literal keeps a null operation from
        // throwing here.
        if ("check".equals(operation)) {
            url = BASE_SERVER_URL_GOOD + CHECK_GOOD_OWN;
        } else if ("add".equals(operation)) {
            url = BASE_SERVER_URL_GOOD + ADD_GOOD_OWN;
        } else if ("del".equals(operation)) {
            url = BASE_SERVER_URL_GOOD + DEL_GOOD_OWN;
        } else {
            // Any other value, including null, returns before a body is built, so handler gets no
            // callback at all.
            return;
        }

        JSONObject postData = buildBaseJSON();
        try {
            // Putting uid again overwrites the one buildBaseJSON may have added, so uid is present
            // even when no login was detected. skuId is sent as a number.
            postData.put("uid", LoginManager.getUid());
            postData.put("sid", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    /*******************comment operation****************************/
    public static void getCommentList(Context context,String parentType, String parentId, int pageNumber, int pageSize, AsyncHttpResponseHandler handler) {
        // Comments are addressed by the pair parenttype and parentid, the same pair that
        // addComment and voteUpDetail use.
        String url = BASE_SERVER_URL_COMMENT + GET_COMMENT_LIST;
        JSONObject postData = buildBaseJSON();
        try {
            postData.put("parenttype", parentType);
            postData.put("parentid", parentId);
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getCommentDetail(Context context,String id, AsyncHttpResponseHandler handler) {
        // Fetches one comment by id from CO/getcomment.
        String url = BASE_SERVER_URL_COMMENT + GET_COMMENT_DETAIL;
        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void addComment(Context context, String parentId, String parent_type, JSONObject content, AsyncHttpResponseHandler handler) {
        String url = BASE_SERVER_URL_COMMENT + ADD_COMEMENT;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("parentid", parentId);
            postData.put("parenttype", parent_type);
            // content here is a single object, not the JSONArray that the answer and experience
            // methods take.
            postData.put("content", content);
            // author is added only when logged in. The question, answer and experience methods put
            // it whatever the login state.
            if(LoginManager.isLogin()) {
                postData.put("author", LoginManager.getUid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void delComment(Context context, String id, AsyncHttpResponseHandler handler) {

        // Posts to CO/delcomment with id and the optional base uid.
        String url = BASE_SERVER_URL_COMMENT + DEL_COMEMENT;
        JSONObject postData = buildBaseJSON();
        try {
            postData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void tipoffComment(Context context, int id, String type, String text, AsyncHttpResponseHandler handler) {
        // The path is v1/tip_off on the bare host, outside the CO/ comment prefix.
        String url = BASE_SERVER_HOST_TOPIC + "v1/" + TIPOFF_COMMENT;
        JSONObject postData = buildBaseJSON();
        try {
            // The body nests two objects beside uid. For id 7, type "comment" and text "spam", it
            // holds tip_content {id:7, type:"comment"} and content {text:"spam"}.
            JSONObject tipContent = new JSONObject();
            tipContent.put("id", id);
            tipContent.put("type", type);

            postData.put("tip_content", tipContent);

            JSONObject content = new JSONObject();
            content.put("text", text);

            postData.put("content", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getUserMessage(Context context, int count, long begin_time, AsyncHttpResponseHandler handler) {
        String url = GET_USER_MESSAGE;
        // GET_USER_MESSAGE has no version, so v3/ is inserted, giving v3/topic/get_message after
        // the host.
        String realUrl = BASE_SERVER_HOST_TOPIC + "v3/" + url;

        JSONObject postData = buildBaseJSON();
        try {
            // count and begin_time are sent as given; begin_time is a long and keeps its full
            // value in the JSON text.
            postData.put("count", count);
            postData.put("begin_time", begin_time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, realUrl, params, handler);
    }

    public static void getUserMessageRedPoint(Context context, boolean isSyn, AsyncHttpResponseHandler handler) {
        String url = GET_USER_MESSAGE_RED_POINT;
        // v2/ is inserted here, while getUserMessage uses v3/ for its sibling path.
        String realUrl = BASE_SERVER_HOST_TOPIC + "v2/" + url;

        // The body is only the base object; the request carries no other fields.
        JSONObject postData = buildBaseJSON();

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        // isSyn selects syncPostClient instead of postClient; the URL, body and handler are the
        // same in both branches.
        if(isSyn) {
            syncPostClient.post(context, realUrl, params, handler);
        } else {
            postClient.post(context, realUrl, params, handler);
        }
    }

    public static void getTopicMainDetailData(Context context, String apiName, String topicId, int pageNumber, int pageSize, AsyncHttpResponseHandler handler) {
        // apiName is appended to TP/ as given, with no check, so the caller picks the action; tid
        // and paging are sent whatever that action is.
        String url = BASE_SERVER_URL_TOPIC + apiName;
        L.d(url);

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getAllSkuList(Context context, String topicId, String orderParam, AsyncHttpResponseHandler handler) {
        // Posts to TP/allsku, and orderParam is sent unchanged under the key sort.
        String url = BASE_SERVER_URL_TOPIC + GET_ALL_GOOD_LIST;
        L.d(url);

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("tid", topicId);
            postData.put("sort", orderParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void voteUpDetail(Context context,int likeType, String parentType, String parentId, AsyncHttpResponseHandler handler) {
        // Posts to TP/up. likeType goes out as the integer field like, and the target is named by
        // parenttype and parentid.
        String url = BASE_SERVER_URL_TOPIC + TOPIC_VOTE;

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("like", likeType);
            postData.put("parenttype", parentType);
            postData.put("parentid", parentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getCommunityDiao(Context context, AsyncHttpResponseHandler handler) {
        // The only GET in this class: no JSON body and no uid are sent, because the request skips
        // buildBaseJSON.
        String url = BASE_SERVER_HOST_TOPIC + GET_COMMUNITY_DIAO;
        L.d(url);

        // The params argument is null, and the single header sets Content-Type to text/html on the
        // request.
        postClient.get(context, url, new Header[]{new BasicHeader("Content-Type", "text/html")}, null, handler);
    }

    public static void getCommunityTopic(Context context, int pageNumber, int pageSize, AsyncHttpResponseHandler handler) {
        // Sends paging only, on v1/EX/featured; no topic or sku id is included.
        String url = BASE_SERVER_HOST_TOPIC + GET_COMMUNUTY_TOPIC;
        L.d(url);

        JSONObject postData = buildBaseJSON();
        try {
            postData.put("pagenumber", pageNumber);
            postData.put("pagesize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }

    public static void getCommunityDiaoTop(Context context, String category, AsyncHttpResponseHandler handler) {
        String url = BASE_SERVER_HOST_TOPIC + GET_COMMUNUTY_DIAO_TOP;
        L.d(url);

        JSONObject postData = buildBaseJSON();
        try {
            // A null or empty category sends method all with no key; any other value sends method
            // category and the category as key. For example, null gives {method:"all"} and "shoes"
            // gives {method:"category", key:"shoes"}, each beside the base uid.
            if(TextUtils.isEmpty(category)) {
                postData.put("method", "all");
            } else {
                postData.put("method", "category");
                postData.put("key", category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams();
        L.d(postData.toString());
        InputStream is = new ByteArrayInputStream((postData.toString().getBytes()));
        params.put("json", is);
        postClient.post(context, url, params, handler);
    }
}
