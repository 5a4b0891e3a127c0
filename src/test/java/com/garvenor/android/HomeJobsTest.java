/*
 * Robolectric tests that drive the app's home tab from the launched main screen: each test clicks
 * a feed section, the category filter or a column page, then checks what was started and what the
 * backend received. Views are found by type through section() or by visible text through
 * AppHost.clickText, and opened() pops the next started intent and resolves an IOCFragmentActivity
 * wrapper to the fragment class it names. Screens reached that way are built from that intent with
 * AppHost.start, and requests are read from the backend's shared log through field(). The backend
 * is started once for the whole class, so every test sees the requests of the tests that ran
 * before it.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvenor.android.activity.AuthorActivity;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.newhome.fragment.ArticleDatePreviewFragment;
import com.garvenor.android.newhome.fragment.DiaoHomeAllCategoryFragment;
import com.garvenor.android.newhome.fragment.DiaoHomeCategoryAllArticleFragment;
import com.garvenor.android.newhome.fragment.DiaoHomeCategoryChildFragent;
import com.garvenor.android.newhome.fragment.DiaoTopicDetailFragment;
import com.garvenor.android.newhome.fragment.DiaoTopicListFragment;
import com.garvenor.android.newhome.widget.HomeCategoryChildHeaderSubView;
import com.garvenor.android.newhome.widget.HomeCategoryView;
import com.garvenor.android.newhome.widget.HomeCommunityView;
import com.garvenor.android.newhome.widget.HomeDiaoTopicView;
import com.garvenor.android.newhome.widget.HomeEvalReportView;
import com.garvenor.android.newhome.widget.HomeHotCommunityView;
import com.garvenor.android.newhome.widget.HomeShopMallView;
import com.garvenor.android.newhome.widget.HomeTodayActiveView;
import com.garvenor.android.newhome.widget.HomeTodayArticleView;
import com.garvenor.android.newhome.widget.HomeWorthBuyView;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.fragment.TopicExperienceDetailFragment;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.backend.StandInServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The home tab's jobs from the app's start, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeJobsTest {
    /**
     * Runs once before any test, so one backend and one request log serve every test here; tests
     * that check what was or was not sent snapshot the log size first and look only at the tail,
     * except the like-limit test, which counts the whole log and relies on no other test here
     * posting a like for the same author.
     */
    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    // ---- the home feed's sections open their targets ----

    @Test
    public void homeSectionsOpenTheirTargets() {
        // All section lookups below search inside the home content layout, not the whole activity
        // window.
        Activity main = AppHost.launch();
        View home = main.findViewById(R.id.home_content_layout);

        // Each click is paired with an opened() call straight after it, because opened() consumes
        // the queued intent; an intent left unconsumed would be the one the next assertion reads,
        // so these pairs must stay in step.
        AppHost.clickText(section(home, HomeTodayArticleView.class), "一周通勤 降噪耳机横评");
        assertEquals("3001", opened(main, NewDetailActivity.class).getStringExtra("doc_id"));
        AppHost.clickText(section(home, HomeTodayArticleView.class), "咖啡器具 话题讨论");
        assertEquals("41", opened(main, TopicMainNewActivity.class).getStringExtra(TopicMainNewActivity.TOPIC_ID_KEY));
        // The same section opens an article for a title and a column page for the author name; the
        // author source "2" asserted here is the author whose likes are counted in
        // authorLikesStopAtFivePerDay.
        AppHost.clickText(section(home, HomeDiaoTopicView.class), "阿豆的咖啡课 第一讲");
        assertEquals("3002", opened(main, NewDetailActivity.class).getStringExtra("doc_id"));
        AppHost.clickText(section(home, HomeDiaoTopicView.class), "阿豆");
        assertEquals("2", args(opened(main, DiaoTopicDetailFragment.class)).getString("author_source"));
        AppHost.clickText(section(home, HomeEvalReportView.class), "冬季围巾怎么选");
        assertEquals("3003", opened(main, NewDetailActivity.class).getStringExtra("doc_id"));
        AppHost.clickText(section(home, HomeShopMallView.class), "羊毛混纺围巾");
        // Mall goods travel as a Serializable Good under "goodObj" and are compared by its int id,
        // while worth-buy goods below travel as a Parcelable TopicGood compared by getSid().
        assertEquals(102, ((Good) args(opened(main, MallGoodDetailFragment.class)).getSerializable("goodObj")).id);
        AppHost.clickText(section(home, HomeCommunityView.class), "百威滤杯");
        assertEquals("802", args(opened(main, TopicExperienceDetailFragment.class)).getString("experience_id"));
        AppHost.clickText(section(home, HomeWorthBuyView.class), "商品详情");
        assertEquals(701, ((TopicGood) args(opened(main, TopicGoodDetailNewFragment.class)).getParcelable("TopicGood_Object")).getSid());
        AppHost.clickText(section(home, HomeWorthBuyView.class), "前往链接");
        assertEquals("https://www.garvenor.com/zdm/5001", opened(main, DetailActivity.class).getStringExtra("url"));

        // the activity banners and hot topics are pictures: meta, mall goods, topic, web page
        ViewGroup actives = (ViewGroup) section(home, HomeTodayActiveView.class).findViewById(R.id.today_actives_layout);
        // The children are read by position, so indices 0 to 3 must keep the order of the kinds
        // listed above; adding or reordering banners moves these expectations.
        click(actives.getChildAt(0));
        assertEquals("3003", opened(main, NewDetailActivity.class).getStringExtra("doc_id"));
        click(actives.getChildAt(1));
        assertEquals(101, ((Good) args(opened(main, MallGoodDetailFragment.class)).getSerializable("goodObj")).id);
        click(actives.getChildAt(2));
        assertEquals("41", opened(main, TopicMainNewActivity.class).getStringExtra(TopicMainNewActivity.TOPIC_ID_KEY));
        click(actives.getChildAt(3));
        assertEquals("https://www.garvenor.com/act/spring", opened(main, DetailActivity.class).getStringExtra("url"));
        // Index 1 of the hot community row opens topic 42, distinct from topic 41 opened from the
        // today-articles section, so the check proves the right child was hit.
        click(((ViewGroup) section(home, HomeHotCommunityView.class).findViewById(R.id.community_layout)).getChildAt(1));
        assertEquals("42", opened(main, TopicMainNewActivity.class).getStringExtra(TopicMainNewActivity.TOPIC_ID_KEY));

        // the reports' "more" row leads to the community tab
        click(section(home, HomeEvalReportView.class).findViewById(R.id.to_all_report_layout));
        // This row starts no activity, so instead of opened() the test checks that the community
        // tab item became selected in the main activity.
        assertTrue(main.findViewById(R.id.tab_community_menu_item).isSelected());
    }

    // ---- the category grid, a category's goods and articles ----

    @Test
    public void categoryGridShowsSubCategoriesTheirGoodsAndArticles() {
        Activity main = AppHost.launch();
        // Tapping a category in the grid opens the all-categories fragment; AppHost.start then
        // builds that screen from the intent so its own views can be read.
        AppHost.clickText(section(main.findViewById(R.id.home_content_layout), HomeCategoryView.class), "数码");
        Activity all = AppHost.start(opened(main, DiaoHomeAllCategoryFragment.class));
        AppHost.settle();
        List<String> texts = AppHost.texts(all.getWindow().getDecorView());
        // The sub-category list here must not offer "全部", unlike the filter's right column, where
        // "全部" opens the parent category.
        assertTrue(texts.toString(), texts.contains("耳机") && texts.contains("手机") && !texts.contains("全部"));

        AppHost.clickText(all.getWindow().getDecorView(), "耳机");
        Intent child = opened(all, DiaoHomeCategoryChildFragent.class);
        // A second-level category is opened with level 2; tapping a third-level entry on that
        // screen opens the same fragment with level 3, as checked at the end of this test.
        assertEquals(2, args(child).getInt("level"));
        Activity goods = AppHost.start(child);
        AppHost.settle();
        texts = AppHost.texts(goods.getWindow().getDecorView());
        // the header (third-level categories, articles) from v1/tag, the goods from v1/tag_sku
        for (String text : new String[]{"耳机", "降噪耳机", "运动耳机", "一周通勤降噪耳机横评", "索尼 WH-1000XM5", "苹果 AirPods Max"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        // The goods request must carry the tapped category's tid, whether the app sends it in the
        // JSON body or as a parameter, since field() checks both.
        assertEquals("111", field(AppHost.last("/v1/tag_sku"), "tid"));

        AppHost.clickText(goods.getWindow().getDecorView(), "苹果 AirPods Max");
        TopicGood sku = args(opened(goods, TopicGoodDetailNewFragment.class)).getParcelable("TopicGood_Object");
        assertEquals(702, sku.getSid());
        AppHost.clickText(goods.getWindow().getDecorView(), "降噪耳机");
        assertEquals(3, args(opened(goods, DiaoHomeCategoryChildFragent.class)).getInt("level"));
    }

    // ---- the column list, a column, liking its author (login-gated), an author's page ----

    @Test
    public void columnListColumnPageAuthorLikeAndAuthorPage() {
        Activity main = AppHost.launch();
        View home = main.findViewById(R.id.home_content_layout);
        // Unlike the other clicks this one is followed by an explicit settle before opened() is
        // called.
        section(home, HomeDiaoTopicView.class).findViewById(R.id.to_all_topic_layout).performClick();
        AppHost.settle();
        Activity list = AppHost.start(opened(main, DiaoTopicListFragment.class));
        AppHost.settle();
        AppHost.clickText(list.getWindow().getDecorView(), "小调");
        Activity column = AppHost.start(opened(list, DiaoTopicDetailFragment.class));
        AppHost.settle();
        View screen = column.getWindow().getDecorView();
        List<String> texts = AppHost.texts(screen);
        for (String text : new String[]{"小调", "共2篇文章", "每周一篇数码评测", "一周通勤降噪耳机横评", "冬季围巾怎么选"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }

        // liking needs a login: the first tap asks for it and sends nothing
        int likes = AppHost.requests("/v1/author/like").size();
        screen.findViewById(R.id.author_like_iv).performClick();
        AppHost.settle();
        assertEquals(likes, AppHost.requests("/v1/author/like").size());
        // loginWhenAsked must report success for the second tap to be sent as a logged-in like.
        assertTrue(AppHost.loginWhenAsked(column));
        screen.findViewById(R.id.author_like_iv).performClick();
        AppHost.settle();
        // The like is sent with action "post" for author "1", and the page then shows the count
        // returned for that author.
        assertEquals("post", field(AppHost.last("/v1/author/like"), "action"));
        assertEquals("1", field(AppHost.last("/v1/author/like"), "author"));
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("已获得 13 次喜欢"));

        // The author name in the today-articles section opens AuthorActivity, not the column page
        // that the column section's author name opens.
        AppHost.clickText(section(home, HomeTodayArticleView.class), "小调");
        Intent author = opened(main, AuthorActivity.class);
        Activity page = AppHost.start(author);
        AppHost.settle();
        texts = AppHost.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("十年数码玩家，写通勤路上的好装备。") && texts.contains("冬季围巾怎么选"));
    }

    // ---- past daily articles ----

    @Test
    public void pastDailyArticlesByDate() {
        Activity main = AppHost.launch();
        section(main.findViewById(R.id.home_content_layout), HomeTodayArticleView.class).findViewById(R.id.to_more_article_tv).performClick();
        AppHost.settle();
        Activity past = AppHost.start(opened(main, ArticleDatePreviewFragment.class));
        AppHost.settle();
        View screen = past.getWindow().getDecorView();
        List<String> texts = AppHost.texts(screen);
        // Texts are matched exactly, and here the titles carry a space that the category and
        // column screens' titles do not.
        assertTrue(texts.toString(), texts.contains("一周通勤 降噪耳机横评") && texts.contains("冬季围巾 怎么选"));
        // Only requires that the feed file was fetched at least once, so a repeated fetch still
        // passes.
        assertTrue(!AppHost.requests("/meta/feed/20240424.json").isEmpty());
        AppHost.clickText(screen, "冬季围巾 怎么选");
        assertEquals("3003", opened(past, NewDetailActivity.class).getStringExtra("doc_id"));
    }

    // ---- rules the jobs rest on ----

    /** The category filter: first category selected, another one switches the right column, "全部" opens the parent, a child its articles. */
    @Test
    public void categoryFilterSelectsAndOpensAndAnEmptyCategoryShowsTheEmptyView() {
        Activity main = AppHost.launch();
        // Opens the filter panel; its right column starts with the children of the first category
        // on the left.
        main.findViewById(R.id.home_category_layout).performClick();
        AppHost.settle();
        View filter = main.findViewById(R.id.home_category_filter_layout);
        assertEquals(View.VISIBLE, filter.getVisibility());
        View right = filter.findViewById(R.id.category_filter_right_layout);
        assertTrue(AppHost.texts(right).contains("耳机"));

        // Choosing another category on the left replaces the right column's entries rather than
        // adding to them.
        AppHost.clickText(filter.findViewById(R.id.category_filter_left_layout), "美食");
        List<String> texts = AppHost.texts(right);
        assertTrue(texts.toString(), texts.contains("咖啡") && !texts.contains("耳机"));
        AppHost.clickText(right, "全部");
        // The parent is passed as a JSON string under "itemObj"; the substring check ignores key
        // order and other fields.
        assertTrue(args(opened(main, DiaoHomeAllCategoryFragment.class)).getString("itemObj").contains("\"tid\":\"13\""));

        // The filter is opened again before each further pick.
        main.findViewById(R.id.home_category_layout).performClick();
        AppHost.settle();
        AppHost.clickText(right, "咖啡");
        Activity coffee = AppHost.start(opened(main, DiaoHomeCategoryAllArticleFragment.class));
        AppHost.settle();
        assertTrue(AppHost.texts(coffee.getWindow().getDecorView()).contains("新手也能做好的手冲咖啡"));
        // Opening a child category's articles asks v1/tag_meta with that child's tid.
        assertEquals("131", field(AppHost.last("/v1/tag_meta"), "tid"));

        main.findViewById(R.id.home_category_layout).performClick();
        AppHost.settle();
        AppHost.clickText(right, "零食");
        Activity snacks = AppHost.start(opened(main, DiaoHomeCategoryAllArticleFragment.class));
        AppHost.settle();
        assertEquals("132", field(AppHost.last("/v1/tag_meta"), "tid"));
        // A category with no articles shows the "暂无文章" empty text rather than an empty list.
        assertTrue(AppHost.texts(snacks.getWindow().getDecorView()).toString(), AppHost.texts(snacks.getWindow().getDecorView()).contains("暂无文章"));
    }

    /** Offline with nothing cached the home tab shows its failure view; "重新加载" once online loads the feed; offline again it shows the cached feed. */
    @Test
    public void offlineHomeShowsFailureViewThenTheCachedFeed() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is kept so the same network can be restored after the offline
        // phase.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = AppHost.launch();
        View empty = main.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(AppHost.texts(empty).contains("网络不给力，加载失败"));
        // Nothing was cached yet, so the content layout has no sections at all.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.home_content_layout)).getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        AppHost.clickText(empty, "重新加载");
        // After reconnecting, "重新加载" hides the failure view and fills the feed in the same
        // activity.
        assertEquals(View.GONE, empty.getVisibility());
        assertTrue(AppHost.texts(main.findViewById(R.id.home_content_layout)).contains("一周通勤 降噪耳机横评"));

        shadowOf(cm).setActiveNetworkInfo(null);
        // The snapshot is taken before the relaunch, so any homepage request made while starting
        // would fall in the checked tail.
        int sent = AppHost.backend.requests().size();
        main = AppHost.launch();
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
        assertTrue(AppHost.texts(main.findViewById(R.id.home_content_layout)).contains("一周通勤 降噪耳机横评"));
        for (StandInServer.Request r : AppHost.backend.requests().subList(sent, AppHost.backend.requests().size())) {
            // No homepage request after going offline proves the feed shown came from the cache
            // written by the earlier load.
            assertFalse(r.path, r.path.startsWith("/meta/homepage"));
        }
    }

    /** A third-level category's goods: price high to low reorders them, 综合排序 brings the editors' order back, choosing the current sort again asks nothing. */
    @Test
    public void categoryGoodsSortAndBack() {
        Activity main = AppHost.launch();
        // The fragment is opened directly with hand-built arguments: the category as a JSON string
        // and level 3.
        Bundle args = new Bundle();
        args.putString("category", "{\"tid\":\"1111\",\"name\":\"降噪耳机\"}");
        args.putInt("level", 3);
        IOCFragmentActivity.showFragment(main, DiaoHomeCategoryChildFragent.class, args);
        Activity goods = AppHost.start(opened(main, DiaoHomeCategoryChildFragent.class));
        AppHost.settle();
        View screen = goods.getWindow().getDecorView();

        sortBy(screen, "价格由高到低");
        assertEquals("price_desc", field(AppHost.last("/v1/tag_sku"), "sort"));
        List<String> texts = AppHost.texts(screen);
        // Price high to low must put the higher-priced headphones first in the rendered text
        // order.
        assertTrue(texts.toString(), texts.indexOf("苹果 AirPods Max") < texts.indexOf("索尼 WH-1000XM5"));

        sortBy(screen, "综合排序");
        assertEquals("complex", field(AppHost.last("/v1/tag_sku"), "sort"));
        texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.indexOf("索尼 WH-1000XM5") < texts.indexOf("苹果 AirPods Max"));
        // Snapshot before choosing the already active sort again; the loop below allows other
        // requests but no new goods request.
        int sent = AppHost.backend.requests().size();
        sortBy(screen, "综合排序");
        for (StandInServer.Request r : AppHost.backend.requests().subList(sent, AppHost.backend.requests().size())) {
            assertFalse(r.path, r.path.endsWith("/v1/tag_sku"));
        }
    }

    /**
     * Opens the sort popup through the header sub-view's sort text, takes the latest popup the
     * application recorded, picks the option by its text and requires that the pick dismisses the
     * popup.
     */
    private static void sortBy(View screen, String sort) {
        AppHost.find(screen, HomeCategoryChildHeaderSubView.class).findViewById(R.id.category_good_sort_tv).performClick();
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppHost.clickText(popup.getContentView(), sort);
        assertFalse(popup.isShowing());
    }

    /** A column the server doesn't know answers FAIL: the page shows no articles. */
    @Test
    public void unknownColumnShowsNoArticles() {
        Activity main = AppHost.launch();
        Bundle args = new Bundle();
        // The source sent to v2/zk is taken from "author_source"; the name and picture arguments
        // only feed the page header.
        args.putString("author_source", "99");
        args.putString("author_pic", "");
        args.putString("author_name", "无名");
        IOCFragmentActivity.showFragment(main, DiaoTopicDetailFragment.class, args);
        Activity column = AppHost.start(opened(main, DiaoTopicDetailFragment.class));
        AppHost.settle();
        assertEquals("99", field(AppHost.last("/v2/zk"), "source"));
        List<String> texts = AppHost.texts(column.getWindow().getDecorView());
        // Neither the article count nor an article of a known column may appear, so a failed
        // answer must not leave a list from another column behind.
        assertFalse(texts.toString(), texts.contains("共2篇文章") || texts.contains("一周通勤降噪耳机横评"));
    }

    /** Liking an author counts at most five times a day on this device: the sixth tap only tells so. */
    @Test
    public void authorLikesStopAtFivePerDay() {
        Activity main = AppHost.launch();
        // Logs in first, so every tap below is a real like rather than a login prompt.
        assertTrue(AppHost.login(main, false));
        AppHost.clickText(section(main.findViewById(R.id.home_content_layout), HomeDiaoTopicView.class), "阿豆");
        Activity column = AppHost.start(opened(main, DiaoTopicDetailFragment.class));
        AppHost.settle();
        // Six taps against a limit of five: the first five post, the sixth must send nothing.
        for (int i = 0; i < 6; i++) {
            column.findViewById(R.id.author_like_iv).performClick();
            AppHost.settle();
        }
        int posts = 0;
        for (StandInServer.Request r : AppHost.backend.requests()) {
            // Counts only "post" likes for author "2" across the whole shared log; likes for other
            // authors from other tests are excluded.
            if (r.path.endsWith("/v1/author/like") && "2".equals(field(r, "author")) && "post".equals(field(r, "action"))) {
                posts++;
            }
        }
        assertEquals(5, posts);
        assertEquals("每天最多可以喜欢5次哦", ShadowToast.getTextOfLatestToast());
        // The shown count stops at 5 after the sixth tap, matching the five posts sent.
        assertTrue(AppHost.texts(column.getWindow().getDecorView()).contains("已获得 5 次喜欢"));
    }

    /**
     * Finds the first view of the given type under home and fails, naming the type, when it is
     * missing or not visible, so a hidden section fails here rather than at the click.
     */
    private static View section(View home, Class<? extends View> type) {
        View view = AppHost.find(home, type);
        assertNotNull(type.getSimpleName(), view);
        assertEquals(View.VISIBLE, view.getVisibility());
        return view;
    }

    /**
     * Performs the click and then settles before anything is read, as every direct click in this
     * class does.
     */
    private static void click(View view) {
        view.performClick();
        AppHost.settle();
    }

    /** The activity the last click started: the given activity, or IOCFragmentActivity showing the given fragment. */
    private static Intent opened(Activity from, Class<?> target) {
        // The activity's own queue is checked first; starts made through the application context
        // are recorded on the application instead, so that queue is the fallback.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started for " + target.getSimpleName(), intent);
        String name = intent.getComponent().getClassName();
        // Fragment screens all start IOCFragmentActivity, so the fully qualified class name in
        // "fragment_class" stands in for the component; for example a DiaoTopicDetailFragment
        // start compares that extra with DiaoTopicDetailFragment's full name.
        if (IOCFragmentActivity.class.getName().equals(name)) {
            name = intent.getStringExtra("fragment_class");
        }
        assertEquals(target.getName(), name);
        return intent;
    }

    /**
     * Fragment arguments sit in the "fragment_args" bundle of the wrapper intent; for a plain
     * activity intent this bundle is absent and the result is null.
     */
    private static Bundle args(Intent intent) {
        return intent.getBundleExtra("fragment_args");
    }

    /**
     * Looks the key up in the JSON body first, then in the request parameters; if both lack it,
     * String.valueOf gives the text "null", so an equality check fails with a readable value
     * instead of throwing.
     */
    private static String field(StandInServer.Request r, String key) {
        Object v = r.json.get(key);
        return String.valueOf(v != null ? v : r.params.get(key));
    }
}
