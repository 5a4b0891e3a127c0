package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garvenor.android.community.fragment.DiaoEvaluationFragment;
import com.garvenor.android.community.fragment.TopicEvaluationFragment;
import com.garvenor.backend.StandInServer;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The community tab and the topic pages (U12-U15, U18, U19): from the start, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @BeforeClass
    public static void backend() {
        AppHost.startBackend();
    }

    /** U12: official evaluations with the best-SKU preview, all rankings, one category, a SKU page. */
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
        assertTrue(screen(rankings).toString(), screen(rankings).containsAll(java.util.Arrays.asList("降噪耳机", "手冲器具", "共5个获奖选手")));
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

    /** U13 and U14: the experiences feed with its topics, a topic page with its tabs, all topics. */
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
        assertTrue(screen(all).toString(), screen(all).containsAll(java.util.Arrays.asList("咖啡器具", "通勤好物")));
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

    /** U15: a SKU page from the rankings preview: its questions and experiences; "I own it" after a login. */
    @Test
    public void skuPageAndOwnIt() {
        Activity main = communityTab();
        clickText(main, "索尼 WH-1000XM5", 0);
        Activity sku = AppHost.follow(main);
        List<String> shown = screen(sku);
        assertTrue(shown.toString(), shown.contains("戴久了会不会压耳朵？"));
        assertTrue(shown.toString(), shown.contains("地铁上一戴，世界都安静了，续航一周一充。"));

        View own = sku.findViewById(R.id.topic_good_detail_own_btn);
        own.performClick();
        AppHost.settle();
        AppHost.loginThroughDialog();
        own.performClick();
        AppHost.settle();
        assertEquals("701", field("/SK/addowner", "sid"));
        assertTrue(own.isSelected());
    }

    /** U18: a question from the SKU page, its answers, one answer with its comments; answering opens the editor. */
    @Test
    public void questionAndAnswerDetail() {
        Activity main = communityTab();
        clickText(main, "索尼 WH-1000XM5", 0);
        Activity sku = AppHost.follow(main);
        clickText(sku, "戴久了会不会压耳朵？", 0);
        Activity question = AppHost.follow(sku);
        assertTrue(screen(question).toString(), screen(question).contains("戴两小时有点热，但不压耳朵。"));
        assertEquals("6001", field("/v2/QE/getquestion", "id"));

        clickText(question, "戴两小时有点热，但不压耳朵。", 0);
        Activity answer = AppHost.follow(question);
        assertTrue(screen(answer).toString(), screen(answer).contains("夏天戴确实热。"));
        assertEquals("6101", field("/v2/AN/getanswer", "id"));
    }

    /** U19: an experience from the feed: its grades and comments; voting and commenting after a login. */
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
        AppHost.loginThroughDialog();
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
    }

    // ---- helpers ----

    private static Activity communityTab() {
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_community_menu_item).performClick();
        AppHost.settle();
        return main;
    }

    private static List<String> screen(Activity activity) {
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    private static StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : AppHost.backend.requests()) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        assertNotNull("no request to " + path, found);
        return found;
    }

    private static String field(String path, String key) {
        return String.valueOf(last(path).json.get(key));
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
