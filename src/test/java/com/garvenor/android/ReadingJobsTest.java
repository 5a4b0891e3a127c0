package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.data.FavoriteNewDaoManager;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.widget.LoginDialog;
import com.garvenor.backend.StandInServer;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading jobs: read an article, favourite it, share it, its comments, its buy links in the web page. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {
    private static final String TITLE = "一周通勤降噪耳机横评";

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /** From the start: searches the home search box and taps the article in the results. */
    static Activity openArticle() {
        Activity search = SearchJobsTest.openSearch();
        SearchJobsTest.search(search, "耳机");
        clickText(search.getWindow().getDecorView(), TITLE);
        Activity detail = AppHost.follow(search);
        assertTrue(detail instanceof NewDetailActivity);
        return detail;
    }

    /** Taps the clickable view holding the given text, as a finger on that text would. */
    static void clickText(View root, String text) {
        View view = AppHost.findText(root, text);
        assertNotNull("no view shows " + text + " in " + AppHost.texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppHost.settle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppHost.settle();
    }

    static List<String> texts(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    // the article page shows the stand-in's article: title, author, body and related articles
    @Test
    public void readArticle() {
        Activity detail = openArticle();
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains(TITLE));
        assertTrue(texts.contains("小调"));
        assertTrue(texts.contains("地铁里的噪音常常超过八十分贝，一副好的降噪耳机能让通勤安静下来。"));
        assertTrue(texts.contains("新手也能做好的手冲咖啡"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_to_buy).getVisibility());
        assertNotNull(AppHost.last("/view/app/show/v2/3001"));
    }

    // error path: an article the server does not have shows the empty page, not a half-drawn one
    @Test
    public void missingArticleShowsEmptyPage() {
        Activity main = AppHost.launch();
        NewDetailActivity.show(main, "9999", null);
        Activity detail = AppHost.follow(main);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.style_gone_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_bottom_bar_inner).getVisibility());
    }

    // favouriting needs a login; once logged in the favourite reaches the server, shows in
    // My center's favourites, and a second tap removes it
    @Test
    public void favouriteArticle() {
        Activity detail = openArticle();
        int favRequests = AppHost.requests("/v1/user/fav").size();
        click(detail, R.id.detail_favo);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(favRequests, AppHost.requests("/v1/user/fav").size());

        assertTrue(AppHost.login(detail, false));
        click(detail, R.id.detail_favo);
        StandInServer.Request fav = AppHost.last("/v1/user/fav");
        assertEquals("fav", fav.json.get("action"));
        assertEquals(3001L, ((Number) fav.json.get("fav_obj")).longValue());
        assertTrue(detail.findViewById(R.id.detail_favo_iv).isSelected());
        assertTrue(FavoriteNewDaoManager.isFavorite(detail, 3001));

        // My center -> favourites shows it
        Activity main = AppHost.launch();
        click(main, R.id.tab_mycenter_menu_item);
        click(main, R.id.personal_favorite_layout);
        Activity favourites = AppHost.follow(main);
        assertTrue(texts(favourites).toString(), texts(favourites).contains(TITLE));

        click(detail, R.id.detail_favo);
        assertEquals("unfav", AppHost.last("/v1/user/fav").json.get("action"));
        assertFalse(FavoriteNewDaoManager.isFavorite(detail, 3001));
        assertFalse(detail.findViewById(R.id.detail_favo_iv).isSelected());
    }

    // sharing to WeChat goes through the ShareSDK stand-in, and a finished share earns share points
    @Test
    public void shareArticleEarnsPoints() {
        Activity detail = openArticle();
        assertTrue(AppHost.login(detail, false));
        int jf = AppHost.requests("/v3/jf").size();
        click(detail, R.id.detail_to_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_wechat_btn).performClick();
        AppHost.settle();
        List<StandInServer.Request> points = AppHost.requests("/v3/jf");
        assertTrue(points.size() > jf);
        assertTrue(points.get(points.size() - 1).body, points.get(points.size() - 1).body.contains("share"));

        // only the app itself can tell the page that a share finished
        int receivers = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("com.garvenor.android.SHARE_FINISH")) {
                receivers++;
                assertTrue(w.toString(), (w.flags & android.content.Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertTrue(receivers > 0);
    }

    // the comments of the article show; voting needs a login; a posted comment with a picture shows in the
    // next read and its author can delete it; another's comment can be reported
    @Test
    public void articleComments() throws Exception {
        Activity detail = openArticle();
        click(detail, R.id.detail_to_comment);
        Activity comments = AppHost.follow(detail);
        assertTrue(texts(comments).toString(), texts(comments).contains("希望下次加上骨传导耳机。"));

        View row = findRow(comments, "希望下次加上骨传导耳机。");
        int votes = Integer.parseInt(((TextView) row.findViewById(R.id.comment_vote_tv)).getText().toString());
        assertTrue(row.findViewById(R.id.comment_vote_layout).isEnabled() && row.findViewById(R.id.comment_operate_iv).isShown());
        row.findViewById(R.id.comment_vote_layout).performClick();
        AppHost.settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(AppHost.login(comments, false));
        row.findViewById(R.id.comment_vote_layout).performClick();
        AppHost.settle();
        assertEquals("vote_up_comment", AppHost.last("/v1/comment").json.get("action"));
        assertEquals("" + (votes + 1), ((TextView) row.findViewById(R.id.comment_vote_tv)).getText().toString());

        // another user's comment can be reported with a reason; the server's answer shows
        row.findViewById(R.id.comment_operate_iv).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_report_btn).performClick();
        AppHost.settle();
        Activity report = AppHost.follow(comments);
        ((EditText) report.findViewById(R.id.content_edit)).setText("广告");
        click(report, R.id.commit_btn);
        StandInServer.Request tipOff = AppHost.last("/v1/comment");
        assertEquals("tip_off", tipOff.json.get("action"));
        assertEquals("802", tipOff.json.get("reply_to_comment"));
        assertEquals("提交成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertTrue(report.isFinishing());

        AppHost.galleryPhoto("gallery.png", 400, 300);
        click(comments, R.id.publish_comment_btn);
        Activity publish = AppHost.follow(comments);
        ((EditText) publish.findViewById(R.id.comment_content_et)).setText("通勤党表示很有用");
        // the add cell opens the picture popup; its gallery button opens the app's picker
        GridView pics = publish.findViewById(R.id.comment_images_gv);
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_picture_btn_bottom).performClick();
        AppHost.pickPhoto(publish);
        click(publish, R.id.comment_publish_btn);
        StandInServer.Request add = AppHost.last("/v1/comment");
        assertEquals("add_comment", add.json.get("action"));
        // the Wantu stand-in kept the upload under <cid>/<uid>, and the comment carries its URL
        File uploaded = new File(URI.create((String) ((List<?>) ((Map<?, ?>) add.json.get("image_main")).get("pics")).get(0)));
        assertTrue(uploaded.isFile());
        assertEquals(new File(publish.getFilesDir(), "wantu/" + add.json.get("article_id") + "/" + LoginManager.getUid()), uploaded.getParentFile());

        click(detail, R.id.detail_to_comment);
        Activity again = AppHost.follow(detail);
        assertTrue(texts(again).toString(), texts(again).contains("通勤党表示很有用"));
        View mine = findRow(again, "通勤党表示很有用");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.single_image_view).getVisibility());
        mine.findViewById(R.id.comment_operate_iv).performClick();
        AppHost.settle();
        View deleteBtn = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_delete_btn);
        assertEquals(View.VISIBLE, deleteBtn.getVisibility());
        deleteBtn.performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("delete_comment", AppHost.last("/v1/comment").json.get("action"));
        assertTrue(texts(again).contains("该评论已删除"));
    }

    // rule: an empty comment can't be sent
    @Test
    public void emptyCommentIsNotSent() {
        Activity detail = openArticle();
        assertTrue(AppHost.login(detail, false));
        click(detail, R.id.detail_to_comment);
        Activity comments = AppHost.follow(detail);
        click(comments, R.id.publish_comment_btn);
        Activity publish = AppHost.follow(comments);
        // with nothing typed the publish button can't be tapped; typing turns it on, clearing off again
        View publishBtn = publish.findViewById(R.id.comment_publish_btn);
        assertFalse(publishBtn.isEnabled());
        EditText content = publish.findViewById(R.id.comment_content_et);
        content.setText("好文");
        assertTrue(publishBtn.isEnabled());
        content.setText("");
        assertFalse(publishBtn.isEnabled());
    }

    // a buy link of the article's buy list opens the web page with that link
    @Test
    public void buyLinkOpensWebPage() {
        Activity detail = openArticle();
        click(detail, R.id.detail_to_buy);
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("索尼 WH-1000XM5 降噪耳机"));
        click(detail, R.id.channel_to_buy_tv);
        Activity web = AppHost.follow(detail);
        assertTrue(web instanceof DetailActivity);
        WebView webView = AppHost.find(web.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://item.jd.example/5101.html"));
    }

    static View findRow(Activity activity, String text) {
        View view = AppHost.findText(activity.getWindow().getDecorView(), text);
        assertNotNull(view);
        while (view.findViewById(R.id.comment_vote_layout) == null) {
            view = (View) view.getParent();
        }
        return view;
    }
}
