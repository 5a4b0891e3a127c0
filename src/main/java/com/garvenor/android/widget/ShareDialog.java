/*
 * Shows a share dialog for one of three payloads (a content Meta, the app itself, or a
 * JsShareContent from a web page) and sends the chosen target to ShareSDK, an Android send intent
 * or ShareContentFragment. A public share or shareApp call records the payload and the shareType
 * mode, then shows the dialog. Each click handler dismisses it, reports the platform name to the
 * optional listener and branches on shareType. WeChat and Moments go through normalShare with
 * ShareParams from the static get*Params helpers, messages use a plain-text ACTION_SEND intent,
 * and Weibo opens ShareContentFragment. ShareSDK completion and errors come back as toasts and a
 * SHARE_FINISH broadcast.
 */
package com.garvenor.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvenor.android.R;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.fragment.ShareContentFragment;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Stat;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareDialog extends Dialog {

    public static final int SHARE_TYPE_CONTENT = 0;
    public static final int SHARE_TYPE_APP = 1;
    public static final int SHARE_TYPE_COMMODITY = 2;
    public static final int SHARE_TYPE_JS = 3;
    /**
     * Chooses which payload every click handler and text builder reads. share(Meta), shareApp and
     * share(JsShareContent) set it before showing the dialog, and it starts in content mode.
     */
    private int shareType = SHARE_TYPE_CONTENT;
    private ShareDialogOperationListenerImp shareOpertionListener;
    /**
     * Targets that share(JsShareContent) may fire directly without showing the dialog. They are
     * matched with String.contains, so any substring of this text also passes.
     */
    private String shareTypeStr = "groupmessage|timeline|weibo";

    @BindView(R.id.view_in_browser_btn)
    TextView viewInBrowserBtn;

    @BindView(R.id.share_title_text)
    TextView titleText;

    @BindView(R.id.share_score_rule_tv)
    View scoreRuleTv;

    /**
     * Platform name for the system send-intent path. In all three text builders it produces the
     * same text as ShortMessage.NAME.
     */
    private static final String systemShareName = "System";

    /**
     * Payload for content mode, set by share(Meta), which returns early on null.
     */
    private Meta content;
    /**
     * Payload for JS mode. share(JsShareContent) stores it even when it is null, and in that case
     * only shows the dialog.
     */
    private JsShareContent shareJson;

    /**
     * The constructor runs initView, so the bound fields exist before share, shareApp or
     * setIsShowScoreRule touch them.
     */
    public ShareDialog(Context context) {
        super(context, R.style.transparent_dialog);
        initData();
        initView();
    }


    private void initView() {
        setContentView(R.layout.dialog_share);
        // setContentView has to come first, because the binding searches the window's decor view
        // and throws on any missing required view.
        ButterKnife.bind(this);

    }

    private void initData() {

    }

    /**
     * Both the cancel button and the mask close the dialog without sharing and without notifying
     * the listener.
     */
    @OnClick({R.id.cancel_btn, R.id.mask})
    void onCancelClick(View target) {
        dismiss();
    }

    @OnClick(R.id.share_wechat_btn)
    void onShareWechatClick() {
        // Dismisses before sharing. share(JsShareContent) also calls this handler directly,
        // without the dialog ever being shown.
        dismiss();
        final Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (shareOpertionListener != null) {
            shareOpertionListener.onItemClick(Wechat.NAME);
        }
        // normalShare builds the params for the current shareType using this platform's name.
        normalShare(platform);
    }

    @OnClick(R.id.share_pengyouquan_btn)
    void onShareWeixinCircleClick() {
        dismiss();
        final Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        if (shareOpertionListener != null) {
            shareOpertionListener.onItemClick(WechatMoments.NAME);
        }
        normalShare(platform);
    }

    /**
     * Messages bypass ShareSDK: the text goes out through defaulShareStyle's ACTION_SEND intent,
     * although the listener still receives ShortMessage.NAME.
     */
    @OnClick(R.id.share_message_btn)
    void onShareMessageClick() {
        dismiss();
        if (shareOpertionListener != null) {
            shareOpertionListener.onItemClick(ShortMessage.NAME);
        }
        defaulShareStyle();
    }

    @OnClick(R.id.share_weibo_btn)
    void onShareWeiboClick() {
        dismiss();
        if (shareOpertionListener != null) {
            shareOpertionListener.onItemClick(SinaWeibo.NAME);
        }
        // weibo has special share style
        if (shareType == SHARE_TYPE_CONTENT) {
            // A null or non-positive cid, such as 0, falls through to the overload that takes the
            // whole Meta.
            if (content.getCid() != null && content.getCid() > 0) {
                ShareContentFragment.show(getContext(), content.getCid().longValue(), SinaWeibo.NAME);
            } else {
                ShareContentFragment.show(getContext(), content, SinaWeibo.NAME);
            }
        } else if (shareType == SHARE_TYPE_APP) {
            ShareContentFragment.showShareApp(getContext(), SinaWeibo.NAME);
        } else if (shareType == SHARE_TYPE_JS) {
            ShareContentFragment.show(getContext(), shareJson, SinaWeibo.NAME);
        }
    }

    @OnClick(R.id.view_in_browser_btn)
    void onViewInBrowserClick() {
        // Logs the "ois" event before dismissing. App mode has no branch here, and shareApp hides
        // this button.
        Stat.onEvent(getContext(), "ois");
        dismiss();
        if (shareType == SHARE_TYPE_CONTENT) {
            // In content mode the handler returns quietly when the Meta has no URL, while the JS
            // branch passes its URL on unchecked.
            if (TextUtils.isEmpty(content.getUrl())) return;
            NetUtil.openUrl(getContext(), content.getUrl());
        } else if (shareType == SHARE_TYPE_JS) {
            NetUtil.openUrl(getContext(), shareJson.getUrl());
        }
    }

    /**
     * share use default style
     */
    private void defaulShareStyle() {
        // Starts empty, so a mode with no branch still sends an intent, with empty text.
        String message = "";
        if (shareType == SHARE_TYPE_CONTENT) {
            message = getShareText(getContext(), systemShareName, content);
        } else if (shareType == SHARE_TYPE_APP) {
            message = getShareAppText(getContext(), systemShareName);
        } else if (shareType == SHARE_TYPE_JS) {
            message = getShareFromJsText(getContext(), systemShareName, shareJson);
        }
        // An implicit ACTION_SEND of type text/plain with no chooser, so the system decides which
        // app receives the text.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        getContext().startActivity(shareIntent);
    }

    /**
     * The browser button's visibility is not reset here, so it stays as the last call left it.
     */
    public void share(Meta sharedContent) {
        if (sharedContent == null) return;
        shareType = SHARE_TYPE_CONTENT;
        content = sharedContent;
        titleText.setText(R.string.share_content_title);
        show();
    }

    public void shareApp() {
        shareType = SHARE_TYPE_APP;
        // App mode has no branch in onViewInBrowserClick, so the button is hidden.
        viewInBrowserBtn.setVisibility(View.GONE);
        titleText.setText(R.string.share_app_title);
        show();
    }


    public void share(JsShareContent shareJson) {
        shareType = SHARE_TYPE_JS;
        this.shareJson = shareJson;
        titleText.setText(R.string.share_content_title);
        // A null payload, an empty target, or a target not found in shareTypeStr shows the dialog
        // so the user can pick. Otherwise the matching handler runs at once.
        if (shareJson == null || TextUtils.isEmpty(shareJson.getSharetarget()) || !shareTypeStr.contains(shareJson.getSharetarget())) {
            show();
        } else {
            if ("timeline".equals(shareJson.getSharetarget())) {
                onShareWeixinCircleClick();
            } else if ("groupmessage".equals(shareJson.getSharetarget())) {
                onShareWechatClick();
            } else {
                onShareWeiboClick();
            }
        }
    }

    private void normalShare(Platform platform) {
        // A new listener is attached on each share, so results from this platform reach this
        // dialog's toasts and broadcast.
        platform.setPlatformActionListener(new PlatformActionListenerImpl());
        if (shareType == SHARE_TYPE_CONTENT) {
            platform.share(getShareContentParams(getContext(), platform.getName(), content));
        } else if (shareType == SHARE_TYPE_APP) {
            platform.share(getShareAppParams(getContext(), platform.getName()));
        } else if (shareType == SHARE_TYPE_JS) {
            platform.share(getShareFromJsParams(getContext(), platform.getName(), shareJson));
        }

    }

    /**
     * Turns ShareSDK results into a broadcast plus a toast. Cancellation produces neither.
     */
    private class PlatformActionListenerImpl implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Stat.onEvent(getContext(), "ss");
            sendShareBroadcast(platform.getName(), true);
            // Only ShortMessage completions skip the success toast. The statistic and the
            // broadcast are sent for every platform.
            if (!ShortMessage.NAME.equals(platform.getName()))
                AlertToast.showSuccessToast(getContext(), R.string.share_success);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // The failure is broadcast before the stack trace is printed and the failure toast is
            // shown.
            sendShareBroadcast(platform.getName(), false);
            if (throwable != null) {
                throwable.printStackTrace();
            }
            AlertToast.showFailedToast(getContext(), R.string.share_failed);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

    /**
     * send share result broadcast
     */
    private void sendShareBroadcast(String platformName, boolean success) {
        // Receivers read the extras "plat" (String) and "isSuccess" (boolean) from the action
        // com.garvenor.android.SHARE_FINISH.
        Intent shareBroadcast = new Intent();
        shareBroadcast.putExtra("plat", platformName);
        shareBroadcast.putExtra("isSuccess", success);
        shareBroadcast.setAction("com.garvenor.android.SHARE_FINISH");
        getContext().sendBroadcast(shareBroadcast);
    }

    /**
     * Builds plain share text for a platform name. Names without a branch, WechatMoments among
     * them, give an empty string.
     */
    public static String getShareText(Context context, String platName, Meta content) {
        // Holds the share_content_new string resource, which is appended after the "from" line.
        // The item's own link comes from content.getUrl().
        String url = context.getString(R.string.share_content_new);
        StringBuilder message = new StringBuilder();

        // A title that is not valid JSON is kept as it is, because title is only reset to "" after
        // the array has parsed.
        String title = content.getTitle();
        if (!TextUtils.isEmpty(content.getTitle())) {
            JSONArray json = null;
            try {
                json = new JSONArray(content.getTitle());
                int jsonLength = json.length();
                // When ctype is 3 the last element is dropped: ["A","B","C"] gives "ABC", or "AB"
                // for ctype 3. An empty array with ctype 3 gives -1, so the loop never runs and
                // the title is "".
                if (content.getCtype() == 3) {
                    jsonLength = json.length() - 1;
                }
                title = "";
                for (int i = 0; i < jsonLength; i++) {
                    title += json.optString(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Ctype 7 uses its own worth_buying strings and leaves out share_content_new. Its WeChat
        // text has neither title nor URL.
        if (content.getCtype() == 7) {
            if (SinaWeibo.NAME.equals(platName)) {
                message.append(context.getString(R.string.share_content_worth_buying_weibo) + "\n");
                message.append(content.getUrl() + "\n");
                message.append("「" + title + "」");
            } else if (Wechat.NAME.equals(platName)) {
                message.append(context.getString(R.string.share_content_worth_buying_wx));
            } else if (ShortMessage.NAME.equals(platName) || systemShareName.equals(platName)) {
                message.append(context.getString(R.string.share_content_worth_buying_text));
                message.append("\n");
                message.append(content.getUrl());
            }
        } else {
            if (SinaWeibo.NAME.equals(platName)) {
                // Weibo output: 「title」, newline, item URL, a space and newline, then the
                // from-text, ", " and share_content_new.
                message.append("「" + title + "」\n");
                message.append(content.getUrl());
                message.append(" \n");
                message.append(context.getString(R.string.share_content_from_garvenor_weibo));
                message.append(", ");
                message.append(url);
            } else if (ShortMessage.NAME.equals(platName)) {
                message.append("「" + title + "」");
                message.append("\n");
                message.append(content.getUrl());
                message.append(" \n");
                message.append(context.getString(R.string.share_content_from_garvenor));
                message.append(", ");
                message.append(url);
            } else if (Wechat.NAME.equals(platName)) {
                // WeChat text leaves out the title and item URL, because getShareContentParams
                // passes them separately as title and url.
                message.append(context.getString(R.string.share_content_from_garvenor));
                message.append("\n");
                message.append(url);
            } else if (systemShareName.equals(platName)) {
                // Gives exactly the same text as the ShortMessage branch above.
                message.append("「" + title + "」");
                message.append("\n");
                message.append(content.getUrl());
                message.append(" \n");
                message.append(context.getString(R.string.share_content_from_garvenor));
                message.append(", ");
                message.append(url);
            }
        }
        return message.toString();
    }


    public static String getShareAppText(Context context, String platName) {
        StringBuilder message = new StringBuilder();
        // Weibo, ShortMessage and System share the weibo text, while Wechat and WechatMoments
        // share the weixin text. Each appends the site address, and any other name gives "".
        if (SinaWeibo.NAME.equals(platName) || ShortMessage.NAME.equals(platName) || systemShareName.equals(platName)) {
            message.append(context.getString(R.string.share_app_weibo_text));
            message.append("https://www.sharehost.example/");
        } else if (Wechat.NAME.equals(platName)) {
            message.append(context.getString(R.string.share_app_weixin_text));
            message.append("https://www.sharehost.example/");
        } else if (WechatMoments.NAME.equals(platName)) {
            message.append(context.getString(R.string.share_app_weixin_text));
            message.append("https://www.sharehost.example/");
        }

        return message.toString();
    }

    /**
     * Takes the platform-specific field and falls back to the title when that field is empty.
     * WeChat reads the wechat field, and Weibo, ShortMessage and System read the weibo field.
     * Other names, WechatMoments included, give "", and a null title appends the text "null".
     */
    public static String getShareFromJsText(Context context, String platName, JsShareContent shareJson) {
        StringBuilder message = new StringBuilder();
        if (SinaWeibo.NAME.equals(platName)) {
            if (TextUtils.isEmpty(shareJson.getWeibo())) {
                message.append(shareJson.getTitle());
            } else {
                message.append(shareJson.getWeibo());
            }
        } else if (Wechat.NAME.equals(platName)) {
            if (TextUtils.isEmpty(shareJson.getWechat())) {
                message.append(shareJson.getTitle());
            } else {
                message.append(shareJson.getWechat());
            }
        } else if (ShortMessage.NAME.equals(platName) || systemShareName.equals(platName)) {
            if (TextUtils.isEmpty(shareJson.getWeibo())) {
                message.append(shareJson.getTitle());
            } else {
                message.append(shareJson.getWeibo());
            }
        }
        return message.toString();
    }

    /**
     * Combines getShareText with image URLs and a joined title into ShareSDK params for one
     * platform.
     */
    public static Platform.ShareParams getShareContentParams(Context context, String platName, Meta meta) {

        String shareText = getShareText(context, platName, meta);
        String imageUrl = null;
        String wxThumnailUrl = null;
        if (meta != null) {
            // The cover image is resized through proccessImgUrl for Weibo. Both WeChat targets use
            // the thumbnail URL unchanged.
            imageUrl = proccessImgUrl(meta.getCover_image_url());
            wxThumnailUrl = meta.getThumb_image_url();
        }

        // Unlike getShareText, the title starts empty and falls back to the raw title only when
        // JSON parsing fails.
        String title = "";

        if (!TextUtils.isEmpty(meta.getTitle())) {
            JSONArray json = null;
            try {
                json = new JSONArray(meta.getTitle());
                int jsonLength = json.length();
                if (meta.getCtype() == 3) {
                    jsonLength = json.length() - 1;
                }
                for (int i = 0; i < jsonLength; i++) {
                    title += json.optString(i);
                }
            } catch (JSONException e) {
                title = meta.getTitle();
                e.printStackTrace();
            }
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        if (SinaWeibo.NAME.equals(platName)) {

            sp.setText(shareText);
            sp.setImageUrl(imageUrl);
            sp.setUrl(meta.getUrl());

        } else if (Wechat.NAME.equals(platName)) {

            sp.setText(shareText);
            // Without a thumbnail, a bundled drawable is turned into a bitmap and sent as image
            // data instead of an image URL.
            if (TextUtils.isEmpty(wxThumnailUrl)) {
                Bitmap b = ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.bg_default_activities_tool));
                sp.setImageData(b);
            } else {
                sp.setImageUrl(wxThumnailUrl);
            }
            sp.setTitle(title);
            sp.setUrl(meta.getUrl());
            sp.setShareType(Platform.SHARE_WEBPAGE);

        } else if (WechatMoments.NAME.equals(platName)) {
            // Moments gets the joined title as its text, because getShareText has no Moments
            // branch and would return "".
            sp.setText(title);
            if (TextUtils.isEmpty(wxThumnailUrl)) {
                Bitmap b = ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.bg_default_activities_tool));
                sp.setImageData(b);
            } else {
                sp.setImageUrl(wxThumnailUrl);
            }
            if (meta.getCtype() == 7) {
                // For ctype 7, the Moments title is the share_content_worth_buying_wxpyq string
                // followed by the joined title.
                sp.setTitle(context.getString(R.string.share_content_worth_buying_wxpyq) + title);
            } else {
                sp.setTitle(title);
            }
            sp.setUrl(meta.getUrl());
            sp.setShareType(Platform.SHARE_WEBPAGE);
        } else if (ShortMessage.NAME.equals(platName)) {
            // Messages need only the text.
            sp.setText(shareText);
        }
        return sp;

    }

    /**
     * Wechat gets plain text with a title and no image. Weibo and Moments add the fixed icon, and
     * Moments also sets the site URL and shares it as a web page.
     */
    public static Platform.ShareParams getShareAppParams(Context context, String platName) {

        String shareText = getShareAppText(context, platName);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(shareText);
        if (SinaWeibo.NAME.equals(platName)) {
            sp.setImageUrl("http://www.sharehost.example/icon.png");
        } else if (Wechat.NAME.equals(platName)) {
            sp.setTitle(context.getString(R.string.share_from_garvenor));
            sp.setShareType(Platform.SHARE_TEXT);
        } else if (WechatMoments.NAME.equals(platName)) {
            sp.setImageUrl("http://www.sharehost.example/icon.png");
            sp.setTitle(shareText);
            sp.setUrl("https://www.sharehost.example/");
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        return sp;
    }

    public static Platform.ShareParams getShareFromJsParams(Context context, String platName, JsShareContent shareJson) {
        String shareText = getShareFromJsText(context, platName, shareJson);
        String imageUrl = proccessImgUrl(shareJson.getPic());
        // True when xcx_pic is non-empty. For both WeChat targets it then replaces the pic image
        // and sets share type 2 instead of SHARE_WEBPAGE.
        boolean isXcxShare = !TextUtils.isEmpty(shareJson.getXcx_pic());
        Platform.ShareParams sp = new Platform.ShareParams();
        if (SinaWeibo.NAME.equals(platName)) {
            sp.setText(shareText);
            sp.setImageUrl(imageUrl);
            sp.setUrl(shareJson.getUrl());
        } else if (Wechat.NAME.equals(platName)) {
            // A non-empty desc takes precedence. Otherwise Moments ends up with empty text, since
            // getShareFromJsText has no Moments branch.
            if (!TextUtils.isEmpty(shareJson.getDesc())) {
                sp.setText(shareJson.getDesc());
            } else {
                sp.setText(shareText);
            }
            sp.setImageUrl(imageUrl);
            sp.setTitle(shareJson.getTitle());
            sp.setUrl(shareJson.getUrl());
            if (isXcxShare) {
                // Overwrites the pic URL set a few lines above.
                sp.setImageUrl(proccessImgUrl(shareJson.getXcx_pic()));
                sp.setShareType(2);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        } else if (WechatMoments.NAME.equals(platName)) {
            if (!TextUtils.isEmpty(shareJson.getDesc())) {
                sp.setText(shareJson.getDesc());
            } else {
                sp.setText(shareText);
            }
            sp.setImageUrl(imageUrl);
            sp.setTitle(shareJson.getTitle());
            sp.setUrl(shareJson.getUrl());
            if (isXcxShare) {
                sp.setImageUrl(proccessImgUrl(shareJson.getXcx_pic()));
                sp.setShareType(2);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
        } else if (ShortMessage.NAME.equals(platName)) {
            sp.setText(shareText);
        }
        return sp;
    }

    /**
     * 处理分享图片链接，以适应小图分享的需要。
     */
    public static String proccessImgUrl(String originalUrl) {
        // Rewrites image URLs on two recognised hosts and returns every other URL unchanged. A
        // null or empty URL is returned as it is.
        if (TextUtils.isEmpty(originalUrl)) return originalUrl;
        String imageUrl = originalUrl;
        if (originalUrl.contains("alimmdn")) {
            // Everything from the first "@" is replaced with "@500w", so "x.jpg@100h" and "x.jpg"
            // both become "x.jpg@500w".
            if (originalUrl.contains("@")) {
                int index = originalUrl.indexOf("@");
                imageUrl = originalUrl.substring(0, index) + "@500w";
            } else {
                imageUrl = originalUrl + "@500w";
            }
        } else if (originalUrl.contains("oss.sharehost")) {
            if (originalUrl.contains("x-oss-process=image")) {
                // Everything from the first "?" is dropped before the resize query is appended.
                // For example, "p.png?a=1&x-oss-process=image/crop" becomes
                // "p.png?x-oss-process=image/resize,m_lfit,h_1000,w_1000".
                int index = originalUrl.indexOf("?");
                imageUrl = originalUrl.substring(0, index) + "?x-oss-process=image/resize,m_lfit,h_1000,w_1000";
            } else {
                imageUrl = originalUrl + "?x-oss-process=image/resize,m_lfit,h_1000,w_1000";
            }
        }
        return imageUrl;
    }

    public ShareDialogOperationListenerImp getShareOpertionListener() {
        return shareOpertionListener;
    }

    /**
     * The listener is optional: every click handler checks it for null before calling onItemClick.
     */
    public void setShareOpertionListener(ShareDialogOperationListenerImp shareOpertionListener) {
        this.shareOpertionListener = shareOpertionListener;
    }

    public void setIsShowScoreRule(boolean isShow) {
        // scoreRuleTv is bound in the constructor, so this can be called before share or shareApp.
        scoreRuleTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public interface ShareDialogOperationListenerImp {
        /**
         * Receives Wechat.NAME, WechatMoments.NAME, ShortMessage.NAME or SinaWeibo.NAME before
         * that share starts.
         */
        void onItemClick(String shareItemName);

        void onFinish(String shareItemName, boolean success);
    }
}
