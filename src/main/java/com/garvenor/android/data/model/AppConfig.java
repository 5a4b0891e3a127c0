/*
 * AppConfig holds the app's configuration as one lazily created shared instance whose public
 * fields are filled from a JSON string. getInstance builds the instance on its first call and
 * passes init the string stored by Persist, or the bundled default_conf.json asset when that
 * string is empty. init hands the text to JsonParser.setJson2Obj to populate the fields and sets
 * isInit only if that call returns normally. save writes the last raw text back through Persist
 * and load re-reads it, so the stored text and the parsed fields come from the same source. The
 * nested static classes give the shapes of the sections, and getRandomSearch samples words from
 * the search section.
 */
package com.garvenor.android.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.garvenor.android.util.Encryptor;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.Persist;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

public class AppConfig {

    /**
     * Created once by getInstance and never replaced afterwards; init and load change its fields
     * in place.
     */
    private static AppConfig appConfig;
    /**
     * Becomes true only after JsonParser.setJson2Obj returns without throwing, and stays false
     * while every string given so far was empty or failed to parse.
     */
    public boolean isInit = false;

    /**
     * Raw JSON text from the latest non-empty init call; save persists this exact text rather than
     * rebuilding it from the current field values.
     */
    private String jsonStr;
    public UrlPrefix url_prefix;
    public Search search;
    public MineConfig mine_config;

    public HashMap<String, String> ecom_config;
    public TokenConfig alwt_request_token_config;
    public ArrayList<String> share_forbidden_path_prefixes;
    public ControlVariables control_variables;
    public ArrayList<String> show_share_forbid_toolbar_path_prefixes;
    public List<Shua> shua;
    public ArrayList<PopupConfig> popup_config;

    /**
     * Plain int, so it reads 0 until something sets it.
     */
    public int use_newsearch;

    /**
     * Private so that instances come only from getInstance.
     */
    private AppConfig() {
    }

    /**
     * Returns the shared instance and loads it only on the first call. If both the persisted
     * string and the asset are empty, init returns early and isInit stays false; later calls still
     * return that same instance without trying again, because the null check is then false.
     */
    public static AppConfig getInstance(Context context) {
        if (null == appConfig) {
            appConfig = new AppConfig();

            if (!appConfig.isInit) {
                // The persisted string takes priority over the asset, so text written earlier by
                // save wins over the bundled default.
                String jsonStr = Persist.getAppConfig();
                if (!TextUtils.isEmpty(jsonStr)) {
                    appConfig.init(jsonStr);
                } else {
                    // fall back to the bundled default configuration
                    jsonStr = FileUtil.loadAssetsFileAsText(context, "default_conf.json");
                    appConfig.init(jsonStr);
                }
            }
        }

        return appConfig;
    }

    /**
     * Null or empty input is ignored, leaving jsonStr, isInit and every field as they were. Parse
     * exceptions are printed and not rethrown, so callers get no signal of failure apart from
     * isInit keeping its earlier value.
     */
    public void init(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        // Stored before parsing, so save will write this text even if the parse below throws.
        this.jsonStr = jsonStr;

        try {
            JsonParser.setJson2Obj(this, jsonStr);

            isInit = true;

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until init has received a non-empty string.
     */
    public void save() {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        Persist.setAppConfig(jsonStr);
    }

    /**
     * Parses the persisted string onto this same instance; with nothing persisted, init returns
     * early and the current values stay.
     */
    public void load() {
        init(Persist.getAppConfig());
    }

    /**
     * Picks amount distinct words at random from hot_slide_search_word, or every distinct word when
     * there are fewer; returns null when search
     * or that list is missing or empty.
     */
    public List<String> getRandomSearch(int amount) {
        List<String> temp = new ArrayList<>();
        if (search == null)
            return null;

        int searchAmount = (search.getHot_slide_search_word() == null ? 0 :
                search.getHot_slide_search_word().size());

        if (searchAmount <= 0) {
            return null;
        }
        // The target is capped at the number of distinct words because the loop below only
        // advances on a new word and would otherwise never finish. For example, with the list [a,
        // b, a] and amount 5 the cap is 2; a zero or negative amount skips the loop and returns an
        // empty list.
        amount = Math.min(amount, new HashSet<>(search.getHot_slide_search_word()).size());
        int i = 0;
        while (i < amount) {
            // The index spans the whole list, duplicates included, so with [a, b, a] the word a is
            // drawn on two of every three tries; a draw of 0.7 gives index (int) 2.1 = 2.
            int random = (int) (Math.random() * searchAmount);
            String actString = search.getHot_slide_search_word().get(random);
            // A repeated pick does not count, so the result holds no duplicates and has exactly
            // amount entries, capped at the number of distinct words, when it returns.
            if (!temp.contains(actString)) {
                temp.add(actString);
            } else {
                // Cancels the increment below so the same slot is drawn again.
                i--;
            }
            i++;
        }
        return temp;
    }


    public UrlPrefix getUrl_prefix() {
        return url_prefix;
    }

    public void setUrl_prefix(UrlPrefix url_prefix) {
        this.url_prefix = url_prefix;
    }

    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }


    public ArrayList<String> getShare_forbidden_path_prefixes() {
        return share_forbidden_path_prefixes;
    }

    public void setShare_forbidden_path_prefixes(ArrayList<String> share_forbidden_path_prefixes) {
        this.share_forbidden_path_prefixes = share_forbidden_path_prefixes;
    }

    public ControlVariables getControl_variables() {
        return control_variables;
    }

    public void setControl_variables(ControlVariables control_variables) {
        this.control_variables = control_variables;
    }

    public ArrayList<String> getShow_share_forbid_toolbar_path_prefixes() {
        return show_share_forbid_toolbar_path_prefixes;
    }

    public void setShow_share_forbid_toolbar_path_prefixes(ArrayList<String> show_share_forbid_toolbar_path_prefixes) {
        this.show_share_forbid_toolbar_path_prefixes = show_share_forbid_toolbar_path_prefixes;
    }

    public MineConfig getMine_config() {
        return mine_config;
    }

    public void setMine_config(MineConfig mine_config) {
        this.mine_config = mine_config;
    }

    public HashMap<String, String> getEcom_config() {
        return ecom_config;
    }

    public void setEcom_config(HashMap<String, String> ecom_config) {
        this.ecom_config = ecom_config;
    }

    public TokenConfig getAlwt_request_token_config() {
        return alwt_request_token_config;
    }

    public void setAlwt_request_token_config(TokenConfig alwt_request_token_config) {
        this.alwt_request_token_config = alwt_request_token_config;
    }

    public List<Shua> getShua() {
        return shua;
    }

    public void setShua(List<Shua> shua) {
        this.shua = shua;
    }

    public int getUse_newsearch() {
        return use_newsearch;
    }

    public void setUse_newsearch(int use_newsearch) {
        this.use_newsearch = use_newsearch;
    }

    public ArrayList<PopupConfig> getPopup_config() {
        return popup_config;
    }

    public void setPopup_config(ArrayList<PopupConfig> popup_config) {
        this.popup_config = popup_config;
    }

    /**
     * Host and prefix strings held by the url_prefix field; each of the fourteen public fields has
     * a plain getter and setter.
     */
    public static class UrlPrefix {
        public String api_host;
        public String author_head_pic_host;
        public String img_host;
        public String article_host;
        public String buylink_host;
        public String zhuankan_host;

        public String tag_url_prefix;
        public String article_url_prefix;
        public String buylink_url_prefix;
        public String img_url_prefix;
        public String auhor_head_pic_prefix;
        public String zhuankan_url_prefix;
        public String tool_url_prefix;
        public String aliyun_img_host;

        public String getArticle_url_prefix() {
            return article_url_prefix;
        }

        public void setArticle_url_prefix(String article_url_prefix) {
            this.article_url_prefix = article_url_prefix;
        }


        public String getImg_url_prefix() {
            return img_url_prefix;
        }

        public void setImg_url_prefix(String img_url_prefix) {
            this.img_url_prefix = img_url_prefix;
        }


        public String getApi_host() {
            return api_host;
        }

        public void setApi_host(String api_host) {
            this.api_host = api_host;
        }

        public String getBuylink_url_prefix() {
            return buylink_url_prefix;
        }

        public void setBuylink_url_prefix(String buylink_url_prefix) {
            this.buylink_url_prefix = buylink_url_prefix;
        }

        public String getAuthor_head_pic_host() {
            return author_head_pic_host;
        }

        public void setAuthor_head_pic_host(String author_head_pic_host) {
            this.author_head_pic_host = author_head_pic_host;
        }

        public String getArticle_host() {
            return article_host;
        }

        public void setArticle_host(String article_host) {
            this.article_host = article_host;
        }

        public String getTag_url_prefix() {
            return tag_url_prefix;
        }

        public void setTag_url_prefix(String tag_url_prefix) {
            this.tag_url_prefix = tag_url_prefix;
        }


        public String getBuylink_host() {
            return buylink_host;
        }

        public void setBuylink_host(String buylink_host) {
            this.buylink_host = buylink_host;
        }

        public String getImg_host() {
            return img_host;
        }

        public void setImg_host(String img_host) {
            this.img_host = img_host;
        }

        public String getAuhor_head_pic_prefix() {
            return auhor_head_pic_prefix;
        }

        public void setAuhor_head_pic_prefix(String auhor_head_pic_prefix) {
            this.auhor_head_pic_prefix = auhor_head_pic_prefix;
        }

        public String getZhuankan_url_prefix() {
            return zhuankan_url_prefix;
        }


        public void setZhuankan_url_prefix(String zhuankan_url_prefix) {
            this.zhuankan_url_prefix = zhuankan_url_prefix;
        }

        public String getZhuankan_host() {
            return zhuankan_host;
        }

        public void setZhuankan_host(String zhuankan_host) {
            this.zhuankan_host = zhuankan_host;
        }

        public String getTool_url_prefix() {
            return tool_url_prefix;
        }

        public void setTool_url_prefix(String tool_url_prefix) {
            this.tool_url_prefix = tool_url_prefix;
        }

        public String getAliyun_img_host() {
            return aliyun_img_host;
        }

        public void setAliyun_img_host(String aliyun_img_host) {
            this.aliyun_img_host = aliyun_img_host;
        }
    }

    /**
     * hot_slide_search_word is the list getRandomSearch samples; it may contain repeated words,
     * which that method counts only once.
     */
    public static class Search {
        public ArrayList<String> hot_search_word;
        public ArrayList<String> hot_slide_search_word;
        public String hint_word;
        public String url;

        public ArrayList<String> getHot_search_word() {
            return hot_search_word;
        }

        public void setHot_search_word(ArrayList<String> hot_search_word) {
            this.hot_search_word = hot_search_word;
        }

        public String getHint_word() {
            return hint_word;
        }

        public void setHint_word(String hint_word) {
            this.hint_word = hint_word;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ArrayList<String> getHot_slide_search_word() {
            return hot_slide_search_word;
        }

        public void setHot_slide_search_word(ArrayList<String> hot_slide_search_word) {
            this.hot_slide_search_word = hot_slide_search_word;
        }
    }

    /**
     * The boolean starts false and the map and string start null until set.
     */
    public static class ControlVariables {
        public boolean enable_suggest_app_score;
        public String words_suggest_app_score;
        public HashMap<String, String> feedback_msg_list_system_info;

        public boolean isEnable_suggest_app_score() {
            return enable_suggest_app_score;
        }

        public void setEnable_suggest_app_score(boolean enable_suggest_app_score) {
            this.enable_suggest_app_score = enable_suggest_app_score;
        }

        public String getWords_suggest_app_score() {
            return words_suggest_app_score;
        }

        public void setWords_suggest_app_score(String words_suggest_app_score) {
            this.words_suggest_app_score = words_suggest_app_score;
        }

        public HashMap<String, String> getFeedback_msg_list_system_info() {
            return feedback_msg_list_system_info;
        }

        public void setFeedback_msg_list_system_info(HashMap<String, String> feedback_msg_list_system_info) {
            this.feedback_msg_list_system_info = feedback_msg_list_system_info;
        }
    }

    /**
     * Each URL starts with a preset value, so an instance holds usable strings even if nothing
     * sets them later.
     */
    public static class MineConfig {
        public String mine_invite_friends_url = "http://h5.app.example/view/app/tool/self.html";
        public String mine_integral_heart_gift_url = "http://h5.app.example/view/app/?m=jfitem";
        public String mine_integral_description_url = "http://h5.app.example/view/app/tool/jf.html";
        public String mine_integral_shop_url = "http://h5.app.example/view/app/?m=jfmall";

        public String getMine_invite_friends_url() {
            return mine_invite_friends_url;
        }

        public void setMine_invite_friends_url(String mine_invite_friends_url) {
            this.mine_invite_friends_url = mine_invite_friends_url;
        }

        public String getMine_integral_heart_gift_url() {
            return mine_integral_heart_gift_url;
        }

        public void setMine_integral_heart_gift_url(String mine_integral_heart_gift_url) {
            this.mine_integral_heart_gift_url = mine_integral_heart_gift_url;
        }

        public String getMine_integral_description_url() {
            return mine_integral_description_url;
        }

        public void setMine_integral_description_url(String mine_integral_description_url) {
            this.mine_integral_description_url = mine_integral_description_url;
        }

        public String getMine_integral_shop_url() {
            return mine_integral_shop_url;
        }

        public void setMine_integral_shop_url(String mine_integral_shop_url) {
            this.mine_integral_shop_url = mine_integral_shop_url;
        }
    }

    /**
     * Both strings start empty rather than null, so reading them before any assignment never
     * yields null.
     */
    public static class TokenConfig {
        public String comment = "";
        public String head = "";

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }

    public static class Shua {
        public String url;
        public int v;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getV() {
            return v;
        }

        public void setV(int v) {
            this.v = v;
        }
    }

    /**
     * ontime and offtime are longs starting at 0; pic, type and value start null.
     */
    public static class PopupConfig {
        public long ontime;
        public long offtime;

        public String pic;
        public String type;
        public String value;

        public long getOntime() {
            return ontime;
        }

        public void setOntime(long ontime) {
            this.ontime = ontime;
        }

        public long getOfftime() {
            return offtime;
        }

        public void setOfftime(long offtime) {
            this.offtime = offtime;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Concatenates pic, ontime, type, offtime and value in that fixed order before hashing, so
         * the digest changes if any of the five changes. For example, pic "p", ontime 10, type
         * "t", offtime 20, value "v" give the input "p10t20v"; a null string field appears as the
         * text null.
         */
        public String getMD5() {
            return Encryptor.md5(pic + ontime + type + offtime + value);
        }
    }
}
