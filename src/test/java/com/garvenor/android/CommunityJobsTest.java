package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvenor.android.community.fragment.DiaoEvaluationFragment;
import com.garvenor.android.community.fragment.TopicEvaluationFragment;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.garvenor.backend.StandInServer;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The community tab and the topic pages: from the start, through the screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /**
     * Frames come with the clock, as on a device: the topic page asks for a new layout in every
     * pre-draw (its mask follows the header's height), which would otherwise run frames without end.
     */
    @Before
    public void framesWithTime() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Official evaluations with the best-SKU preview, all rankings, one category, a SKU page. */
    @Test
    public void officialEvaluationsAndRankings() {
        Activity main = communityTab();
        View page = fragmentView(main, DiaoEvaluationFragment.class);
        List<String> shown = AppHost.texts(page);
        assertTrue(shown.toString(), shown.contains("一周通勤降噪耳机横评"));
        assertTrue(shown.toString(), shown.contains("索尼 WH-1000XM5"));
        assertTrue(shown.toString(), shown.contains("数码评测"));

        page.findViewById(R.id.topic_main_all_goods_tv).performClick();
        Activity rankings = AppHost.follow(main);
        assertTrue(screen(rankings).toString(), screen(rankings).containsAll(Arrays.asList("降噪耳机", "手冲器具", "共5个获奖选手")));
        assertEquals("all", field("/v1/SK/bestsku", "method"));

        clickText(rankings, "共5个获奖选手", R.id.diao_top_item_all_btn);
        Activity category = AppHost.follow(rankings);
        assertTrue(screen(category).toString(), screen(category).contains("电子咖啡秤"));
        assertEquals("手冲器具", field("/v1/SK/bestsku", "key"));

        clickText(category, "细口手冲壶 600ml", 0);
        Activity sku = AppHost.follow(category);
        assertTrue(screen(sku).toString(), screen(sku).contains("细口手冲壶 600ml"));
        assertEquals("711", field("/v3/SK/getsku", "sid"));
    }

    /** The experiences feed with its topics, a topic page with its tabs, all topics. */
    @Test
    public void experienceFeedTopicsAndTopicPage() {
        Activity main = communityTab();
        main.findViewById(R.id.community_home_tab_topic_eval_layout).performClick();
        AppHost.settle();
        View page = fragmentView(main, TopicEvaluationFragment.class);
        List<String> shown = AppHost.texts(page);
        assertTrue(shown.toString(), shown.contains("通勤老王"));
        assertTrue(shown.toString(), shown.contains("地铁上一戴，世界都安静了，续航一周一充。"));

        page.findViewById(R.id.topic_main_all_goods_tv).performClick();
        Activity all = AppHost.follow(main);
        assertTrue(screen(all).toString(), screen(all).containsAll(Arrays.asList("咖啡器具", "通勤好物")));
        all.finish();

        clickText(main, "通勤好物", 0);
        Activity topic = AppHost.follow(main);
        List<String> top = screen(topic);
        assertTrue(top.toString(), top.contains("让通勤路上更舒服的小物件"));
        assertTrue(top.toString(), top.contains("共2个商品"));
        assertTrue(top.toString(), top.contains("戴两小时有点热，但不压耳朵。"));
        assertEquals("42", field("/v2/TP/gettopic", "id"));
        assertEquals("42", field("/TP/answer", "tid"));
        assertTrue(screen(topic).toString(), screen(topic).contains("戴久了会不会压耳朵？"));

        topic.findViewById(R.id.topic_main_all_goods_tv).performClick();
        Activity goods = AppHost.follow(topic);
        assertTrue(screen(goods).toString(), screen(goods).contains("苹果 AirPods Max"));
    }

    /** Rule: scrolled to its end, the all-topics list brings the next page's topics, none twice; past the end nothing more. */
    @Test
    public void allTopicsNextPageBringsTheRestOnce() {
        Activity main = communityTab();
        main.findViewById(R.id.community_home_tab_topic_eval_layout).performClick();
        AppHost.settle();
        View more = fragmentView(main, TopicEvaluationFragment.class).findViewById(R.id.topic_main_all_goods_tv);
        assertTrue(more.isShown() && more.isEnabled());
        more.performClick();
        Activity all = AppHost.follow(main);
        List<String> titles = Arrays.asList("咖啡器具", "通勤好物", "蓝牙音箱", "机械键盘", "露营装备", "厨房小电", "跑步装备", "智能手表", "桌面收纳", "茶具");
        List<String> first = rows(all);
        for (String title : titles) {
            assertEquals(first.toString(), 1, java.util.Collections.frequency(first, title));
        }
        assertTrue(first.toString(), !first.contains("香薰蜡烛"));

        scrollToEnd(all);
        assertEquals("2", field("/TP/alltopic", "pagenumber"));
        List<String> both = rows(all);
        for (String title : titles) {
            assertEquals(both.toString(), 1, java.util.Collections.frequency(both, title));
        }
        assertEquals(both.toString(), 1, java.util.Collections.frequency(both, "香薰蜡烛"));

        // past the end: the next page is empty and the list stays as it is
        scrollToEnd(all);
        assertEquals("3", field("/TP/alltopic", "pagenumber"));
        assertEquals(both, rows(all));
    }

    /** A SKU page from the rankings preview: its questions and experiences; "I own it" after a login. */
    @Test
    public void skuPageAndOwnIt() {
        Activity main = communityTab();
        clickText(main, "索尼 WH-1000XM5", 0);
        Activity sku = AppHost.follow(main);
        List<String> shown = rows(sku);
        assertTrue(shown.toString(), shown.contains("戴久了会不会压耳朵？"));
        assertTrue(shown.toString(), shown.contains("地铁上一戴，世界都安静了，续航一周一充。"));

        View own = sku.findViewById(R.id.topic_good_detail_own_btn);
        own.performClick();
        AppHost.settle();
        assertTrue(AppHost.loginWhenAsked(sku));
        own.performClick();
        AppHost.settle();
        assertEquals("701", field("/SK/addowner", "sid"));
        assertTrue(own.isSelected());
    }

    /** A question from the SKU page, its answers, one answer with its comments; answering opens the editor. */
    @Test
    public void questionAndAnswerDetail() {
        Activity main = communityTab();
        clickText(main, "索尼 WH-1000XM5", 0);
        Activity sku = AppHost.follow(main);
        clickText(sku, "戴久了会不会压耳朵？", 0);
        Activity question = AppHost.follow(sku);
        assertTrue(screen(question).toString(), screen(question).contains("戴两小时有点热，但不压耳朵。"));
        assertEquals("6001", field("/v2/QE/getquestion", "id"));
        // the good the question is about opens its page
        question.findViewById(R.id.layout_topic_experience_detail_good).performClick();
        assertEquals(TopicGoodDetailNewFragment.class.getName(), AppHost.follow(question).getIntent().getStringExtra("fragment_class"));

        clickText(question, "戴两小时有点热，但不压耳朵。", 0);
        Activity answer = AppHost.follow(question);
        assertTrue(screen(answer).toString(), screen(answer).contains("夏天戴确实热。"));
        assertEquals("6101", field("/v2/AN/getanswer", "id"));
    }

    /** An experience from the feed: its grades and comments; voting and commenting after a login; its photo in the viewer. */
    @Test
    public void experienceDetailVoteAndComment() {
        Activity main = communityTab();
        main.findViewById(R.id.community_home_tab_topic_eval_layout).performClick();
        AppHost.settle();
        clickText(main, "地铁上一戴，世界都安静了，续航一周一充。", 0);
        Activity detail = AppHost.follow(main);
        List<String> shown = screen(detail);
        assertTrue(shown.toString(), shown.contains("地铁上的风噪怎么样？"));
        assertTrue(shown.toString(), shown.contains("做工：8.0"));

        TextView useful = (TextView) detail.findViewById(R.id.topic_to_set_useful_btn);
        int before = Integer.parseInt(useful.getText().toString().replaceAll("\\D", ""));
        detail.findViewById(R.id.topic_to_set_useful_layout).performClick();
        AppHost.settle();
        assertTrue(AppHost.loginWhenAsked(detail));
        detail.findViewById(R.id.topic_to_set_useful_layout).performClick();
        AppHost.settle();
        assertEquals("有用 " + (before + 1), useful.getText().toString());
        assertEquals("1", field("/TP/up", "like"));

        detail.findViewById(R.id.topic_publish_comment_et).performClick();
        AppHost.settle();
        Activity compose = AppHost.follow(detail);
        ((android.widget.EditText) compose.findViewById(R.id.public_comment_et)).setText("降噪对人声有效吗？");
        compose.findViewById(R.id.public_comment_send_tv).performClick();
        AppHost.settle();
        assertTrue(compose.isFinishing());
        assertTrue(field("/CO/addcomment", "content").contains("降噪对人声有效吗？"));
        assertEquals("5001", field("/CO/addcomment", "parentid"));

        clickMedia(detail);
        Activity photos = AppHost.follow(detail);
        assertEquals("PhotoViewerActivity", photos.getClass().getSimpleName());
        assertTrue(screen(photos).toString(), screen(photos).contains("1/1"));
    }

    /** Asking a question on a topic page after a login; an empty question is refused before any request. */
    @Test
    public void askQuestion() {
        Activity topic = topicPage();
        topic.findViewById(R.id.topic_main_ask_question_tv).performClick();
        AppHost.settle();
        assertTrue(AppHost.loginWhenAsked(topic));
        topic.findViewById(R.id.topic_main_ask_question_tv).performClick();
        Activity ask = AppHost.follow(topic);

        ask.findViewById(R.id.topic_to_share_tv).performClick();
        AppHost.settle();
        assertEquals("请输入您要提的问题", lastToast());
        assertEquals(0, AppHost.requests("/QE/addquestion").size());

        ((EditText) ask.findViewById(R.id.topic_add_question_edit)).setText("  ");
        ask.findViewById(R.id.topic_to_share_tv).performClick();
        AppHost.settle();
        assertEquals("问题不能为空", lastToast());
        assertTrue(!ask.isFinishing());

        ((EditText) ask.findViewById(R.id.topic_add_question_edit)).setText("降噪耳机戴着会头晕吗？");
        ask.findViewById(R.id.topic_to_share_tv).performClick();
        AppHost.settle();
        assertEquals("42", field("/QE/addquestion", "tid"));
        assertEquals("降噪耳机戴着会头晕吗？", field("/QE/addquestion", "title"));
        assertTrue(ask.isFinishing());

        returnResult(topic, ask);
        assertTrue(screen(topic).toString(), screen(topic).contains("降噪耳机戴着会头晕吗？"));
    }

    /** A comment's replies from an experience, then reporting the comment (the reason is required). */
    @Test
    public void commentRepliesAndReport() {
        Activity detail = experienceDetail();
        assertTrue(AppHost.login(detail, false));
        clickText(detail, "地铁上的风噪怎么样？", R.id.topic_comment_reply_layout);
        Activity replies = AppHost.follow(detail);
        assertTrue(screen(replies).toString(), screen(replies).contains("风噪压得很好。"));
        assertEquals("7001", field("/CO/getcomment", "id"));

        replies.findViewById(R.id.topic_comment_reply_tip_off_tv).performClick();
        Activity report = AppHost.follow(replies);
        View commit = report.findViewById(R.id.commit_btn);
        commit.performClick();
        AppHost.settle();
        assertEquals("请输入举报理由", lastToast());
        assertEquals(0, AppHost.requests("/v1/tip_off").size());
        ((EditText) report.findViewById(R.id.content_edit)).setText("广告内容");
        assertTrue(commit.isEnabled());
        commit.performClick();
        AppHost.settle();
        assertTrue(field("/v1/tip_off", "content").contains("广告内容"));
        assertTrue(report.isFinishing());
    }

    /**
     * Answering a question in the rich editor with a text, a photo and a video from the gallery (the
     * video compressed, its cover and itself uploaded to the stand-in), the answer posted; a second answer is refused.
     * The answer's video opens the player.
     */
    @Test
    public void richAnswerWithPhotoAndVideoPlayer() throws Exception {
        Activity question = questionPage();
        assertTrue(AppHost.login(question, false));
        question.findViewById(R.id.topic_question_add_answer).performClick();
        Activity editor = AppHost.follow(question);

        ((EditText) editor.findViewById(R.id.rich_editor)).setText("用了一个月，不压耳朵。");
        AppHost.galleryPhoto("answer.png", 40, 30);
        editor.findViewById(R.id.editor_take_pic_iv).performClick();
        AppHost.settle();
        windowWith(R.id.select_picture_btn_bottom).findViewById(R.id.select_picture_btn_bottom).performClick();
        // the user picks the photo in the app's picker
        AppHost.pickPhoto(editor);
        for (int i = 0; i < 10 && !String.valueOf(((EditText) editor.findViewById(R.id.rich_editor)).getText()).contains("richpic"); i++) {
            AppHost.settle();
        }
        assertTrue(uploaded());

        // a video from the gallery: the device's decoder gives its length and frames (to the shadow here); the
        // compressed copy is named by the time it is made, so its frames are given for the next 20 seconds
        File clip = new File(editor.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[4096]);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        for (long t = System.currentTimeMillis(), end = t + 20000; t < end; t++) {
            String copy = new File(FileUtil.getCachePath(editor), t + ".mp4").getPath();
            ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
            ShadowMediaMetadataRetriever.addFrame(copy, 4000, frame);
        }
        editor.findViewById(R.id.editor_take_video_iv).performClick();
        AppHost.settle();
        windowWith(R.id.select_picture_btn_bottom).findViewById(R.id.select_picture_btn_bottom).performClick();
        Intent pick = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals("video/*", pick.getType());
        org.robolectric.Shadows.shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        for (int i = 0; i < 10 && !String.valueOf(((EditText) editor.findViewById(R.id.rich_editor)).getText()).contains("richvideo"); i++) {
            AppHost.settle();
        }
        assertEquals(4096, videoPut().body.length());

        editor.findViewById(R.id.edit_commit_tv).performClick();
        AppHost.settle();
        assertTrue(editor.isFinishing());
        returnResult(question, editor);
        String content = String.valueOf(AppHost.last("/AN/addanswer").json.get("content"));
        assertTrue(content, content.contains("用了一个月，不压耳朵。") && content.contains("https://oss.upload-cdn.example/ugc_pics/"));
        assertTrue(content, content.contains("type=video, url=https://oss.upload-cdn.example" + videoPut().path) && content.contains("dur=8"));
        assertEquals("6001", field("/AN/addanswer", "parentid"));

        question.findViewById(R.id.topic_question_add_answer).performClick();
        AppHost.settle();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("一个问题下只能添加一个回答"));

        clickText(question, "戴两小时有点热，但不压耳朵。", 0);
        Activity answer = AppHost.follow(question);
        clickMedia(answer);
        Activity player = AppHost.follow(answer);
        assertEquals("VideoPlayerActivity", player.getClass().getSimpleName());
        assertEquals("https://c.garvenor.com/video/6101.mp4", player.getIntent().getStringExtra("video_url"));
    }

    /**
     * Writing an experience from a topic page: pick the SKU, grade it (no grade is refused), answer the required
     * question in the rich editor, then the optional step, and publish.
     */
    @Test
    public void writeAndPublishExperience() {
        Activity topic = topicPage();
        topic.findViewById(R.id.topic_main_share_experience_tv).performClick();
        AppHost.settle();
        assertTrue(AppHost.loginWhenAsked(topic));
        topic.findViewById(R.id.topic_main_share_experience_tv).performClick();
        Activity select = AppHost.follow(topic);
        clickText(select, "苹果 AirPods Max", 0);
        Activity first = AppHost.follow(select);
        List<String> shown = screen(first);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("综合评分", "做工", "说说你的使用感受")));
        assertEquals("702", field("/EX/userexperience", "sid"));

        first.findViewById(R.id.topic_share_next_tv).performClick();
        AppHost.settle();
        assertEquals("请对 [综合评分]进行打分", lastToast());

        rate((ViewGroup) first.findViewById(R.id.topic_exp_good_score_view), 4);
        rate(AppHost.find(first.findViewById(R.id.topic_share_experience_good_score), ScoreProgressStarView.class), 3);
        first.findViewById(R.id.topic_to_answer_tv).performClick();
        Activity editor = AppHost.follow(first);
        ((EditText) editor.findViewById(R.id.rich_editor)).setText("头梁很软，戴一下午也不累。");
        editor.findViewById(R.id.edit_commit_tv).performClick();
        AppHost.settle();
        returnResult(first, editor);

        first.findViewById(R.id.topic_share_next_tv).performClick();
        Activity second = AppHost.follow(first);
        assertTrue(screen(second).toString(), screen(second).contains("有什么缺点"));
        second.findViewById(R.id.topic_share_exp_commit_tv).performClick();
        AppHost.settle();
        assertEquals("评测发布成功！", lastToast());
        String answers = String.valueOf(AppHost.last("/EX/addexperience").json.get("answers"));
        assertTrue(answers, answers.contains("头梁很软，戴一下午也不累。") && answers.contains("question_id=101"));
        assertEquals("702", field("/EX/addexperience", "sid"));
    }

    /** A SKU picked from the search results: the picking page stays to hand the experience page's result on. */
    @Test
    public void experienceForASkuFoundBySearchReturnsItsResult() {
        Activity topic = topicPage();
        assertTrue(AppHost.login(topic, false));
        topic.findViewById(R.id.topic_main_share_experience_tv).performClick();
        Activity select = AppHost.follow(topic);
        ((EditText) select.findViewById(R.id.topic_search_good_eidt)).setText("AirPods");
        AppHost.settle();
        clickText(select, "苹果 AirPods Max", 0);
        Activity first = AppHost.follow(select);
        assertFalse(select.isFinishing());

        first.setResult(Activity.RESULT_OK);
        first.finish();
        returnResult(select, first);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(select).getResultCode());
    }

    // ---- helpers ----

    private static Activity topicPage() {
        Activity main = communityTab();
        main.findViewById(R.id.community_home_tab_topic_eval_layout).performClick();
        AppHost.settle();
        clickText(main, "通勤好物", 0);
        return AppHost.follow(main);
    }

    private static Activity questionPage() {
        Activity main = communityTab();
        clickText(main, "索尼 WH-1000XM5", 0);
        Activity sku = AppHost.follow(main);
        clickText(sku, "戴久了会不会压耳朵？", 0);
        return AppHost.follow(sku);
    }

    private static Activity experienceDetail() {
        Activity main = communityTab();
        main.findViewById(R.id.community_home_tab_topic_eval_layout).performClick();
        AppHost.settle();
        clickText(main, "地铁上一戴，世界都安静了，续航一周一充。", 0);
        return AppHost.follow(main);
    }

    /** Hands the finished child's result to the activity that started it, as the system does. */
    private static void returnResult(Activity parent, Activity child) {
        org.robolectric.Shadows.shadowOf(parent).receiveResult(child.getIntent(),
                org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
        AppHost.settle();
    }

    /** Taps the first picture or video cover of the rich content shown on this screen. */
    private static void clickMedia(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.topic_question_answer_content_layout);
        assertNotNull(content);
        android.widget.ImageView image = AppHost.find(content, android.widget.ImageView.class);
        assertNotNull(image);
        image.performClick();
        AppHost.settle();
    }

    /** The root view of the newest window (a dialog or pop-up) that holds a view of this id. */
    private static View windowWith(int id) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            @SuppressWarnings("unchecked")
            List<View> roots = (List<View>) global.getMethod("getWindowViews").invoke(instance);
            for (int i = roots.size() - 1; i >= 0; i--) {
                if (roots.get(i).findViewById(id) != null) {
                    return roots.get(i);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new AssertionError("no window shows view " + id);
    }

    /** Taps the given star (1 to 5) of a star bar, as a user grades. */
    private static void rate(ViewGroup stars, int star) {
        View item = stars.getChildAt(star - 1);
        while (!item.hasOnClickListeners() && item instanceof ViewGroup) {
            item = ((ViewGroup) item).getChildAt(0);
        }
        item.performClick();
        AppHost.settle();
    }

    private static boolean uploaded() {
        for (StandInServer.Request r : AppHost.backend.requests()) {
            if ("PUT".equals(r.method) && r.path.contains("ugc_pics/")) {
                return true;
            }
        }
        return false;
    }

    private static StandInServer.Request videoPut() {
        for (StandInServer.Request r : AppHost.backend.requests()) {
            if ("PUT".equals(r.method) && r.path.contains("ugc_vids/")) {
                return r;
            }
        }
        throw new AssertionError("no video upload");
    }

    /** The text of the newest toast, also of the app's own toast views. */
    private static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null && !AppHost.texts(toast.getView()).isEmpty()) {
            return AppHost.texts(toast.getView()).get(0);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> texts(android.app.Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** The texts of every row of the screen's first list, as a user sees them scrolling through it. */
    private static List<String> rows(Activity activity) {
        android.widget.ListView list = AppHost.find(activity.getWindow().getDecorView(), android.widget.ListView.class);
        assertNotNull(list);
        return AppHost.rows(list);
    }

    /**
     * Scrolls the screen's first list to its end as a finger does: slow drags upwards from near its bottom, each
     * let go at rest, until a drag ends with the last row shown and the list asks for more.
     */
    private static void scrollToEnd(Activity activity) {
        android.widget.ListView list = AppHost.find(activity.getWindow().getDecorView(), android.widget.ListView.class);
        View touched = (View) list.getParent().getParent(); // the pull-to-refresh view around the list's frame
        int before = AppHost.requests("/TP/alltopic").size();
        for (int i = 0; i < 20 && AppHost.requests("/TP/alltopic").size() == before; i++) {
            assertTrue(list.isShown());
            // from the lowest row shown (a finger on the rows, not on the empty space below them)
            View lowest = list.getChildAt(list.getChildCount() - 1);
            float x = touched.getWidth() / 2f;
            float y = list.getTop() + Math.min(list.getHeight(), lowest.getBottom()) - 20;
            long t = android.os.SystemClock.uptimeMillis();
            touched.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                touched.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 100, android.view.MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
            }
            touched.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_MOVE, x, y - 400, 0));
            touched.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1600, android.view.MotionEvent.ACTION_UP, x, y - 400, 0));
            AppHost.settle();
        }
    }

    private static Activity communityTab() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_community_menu_item).performClick();
        AppHost.settle();
        return main;
    }

    private static List<String> screen(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static String field(String path, String key) {
        return String.valueOf(AppHost.last(path).json.get(key));
    }

    /** The view of the first added fragment of this class, searched through child fragment managers. */
    private static View fragmentView(Activity activity, Class<? extends Fragment> cls) {
        Fragment f = find(((FragmentActivity) activity).getSupportFragmentManager(), cls);
        assertNotNull(cls.getSimpleName(), f);
        return f.getView();
    }

    private static Fragment find(FragmentManager fm, Class<? extends Fragment> cls) {
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (cls.isInstance(f) && f.getView() != null) {
                return f;
            }
            Fragment inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Clicks what a user taps to reach the text: with an id, the view of that id nearest above the text;
     * otherwise the text's first clickable ancestor, or its list row.
     */
    private static void clickText(Activity activity, String text, int id) {
        TextView tv = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text + " in " + screen(activity), tv);
        View v = tv;
        while (v != null) {
            if (id != 0) {
                View target = v.findViewById(id);
                if (target != null) {
                    target.performClick();
                    AppHost.settle();
                    return;
                }
            } else if (v.hasOnClickListeners()) {
                v.performClick();
                AppHost.settle();
                return;
            }
            if (v.getParent() instanceof AdapterView && id == 0) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                AppHost.settle();
                return;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        throw new AssertionError("nothing to click for " + text);
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
