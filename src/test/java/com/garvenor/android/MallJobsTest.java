/*
 * Robolectric tests that drive the app from its launch through the mall screens, against a backend
 * that AppHost starts once for the whole class. Each test launches the main activity, clicks
 * views, takes over each newly started screen with AppHost.follow, and then checks two things: the
 * texts collected from view trees, and the requests the backend recorded, read back through
 * AppHost.last(path) as params, json or body. Calls to AppHost.settle sit between an action and
 * any check that depends on it. backTo delivers activity results by hand and keeps a static queue
 * of for-result starts that every test in the class shares.
 */
package com.garvenor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.garvenor.android.mall.fragment.MallScoreGoodsFragment;
import com.garvenor.android.mall.fragment.ShoppingMallFragmentNew;
import com.garvenor.backend.StandInServer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall jobs, run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MallJobsTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so every test talks to the same backend instance.
        AppHost.startBackend();
    }

    private static Activity mallTab() {
        // The mall is a tab of the launched activity, so this returns that same activity rather
        // than a new screen.
        Activity main = AppHost.launch();
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        return main;
    }

    private static List<String> texts(Activity activity) {
        // Collects only from this activity's window; popups and dialogs have windows of their own
        // and are read through their content views instead.
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** From the mall home, opens a goods page (the coffee kettle, from the topic module). */
    private static Activity goodsPage(Activity main, String title) {
        // Settles up to five times while the title is missing; after the fifth try the loop stops
        // and the click is attempted anyway.
        for (int i = 0; i < 5 && !texts(main).contains(title); i++) {
            AppHost.settle();
        }
        AppHost.clickText(main.getWindow().getDecorView(), title);
        // The goods page is the screen the click started from main.
        return AppHost.follow(main);
    }

    // ---- one test per job ----

    @Test
    public void mallHomeShowsItsModules() {
        Activity main = mallTab();
        // the spinner goes once the mall's tabs have come
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Only the mall fragment is checked; if the manager holds no ShoppingMallFragmentNew,
            // this loop asserts nothing.
            if (f instanceof ShoppingMallFragmentNew) {
                assertEquals(View.GONE, f.getView().findViewById(R.id.progressbar).getVisibility());
            }
        }
        List<String> texts = texts(main);
        // Passing the whole text list as the message makes a failure show everything that was on
        // screen.
        assertTrue(texts.toString(), texts.contains("咖啡专题"));
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶"));
        assertTrue(texts.toString(), texts.contains("热卖榜"));
        assertTrue(texts.toString(), texts.contains("新手也能做好的手冲咖啡"));
    }

    @Test
    public void allGoodsSortedByPrice() {
        Activity main = mallTab();
        main.findViewById(R.id.to_all_mall_goods_layout).performClick();
        Activity list = AppHost.follow(main);
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶") && texts.contains("羊毛混纺围巾"));
        List<String> tabs = AppHost.texts(list.findViewById(R.id.mall_goods_list_tabar));
        // The "all" tab must appear exactly once in the tab bar, so a duplicated tab fails here.
        assertEquals(tabs.toString(), 1, Collections.frequency(tabs, "全部"));

        list.findViewById(R.id.category_good_sort_tv).performClick();
        AppHost.settle();
        // The sort menu is a PopupWindow with its own window, so it is fetched from the
        // application shadow, not from the activity's views.
        PopupWindow sort = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppHost.clickText(sort.getContentView(), "价格从高到低");
        // Choosing the high-to-low entry must reload the list with order=price and desc=1.
        assertEquals("price", AppHost.last("/v2/ec_tab").params.get("order"));
        assertEquals("1", AppHost.last("/v2/ec_tab").params.get("desc"));
        texts = texts(list);
        // Position in the collected texts stands for position on screen, so the dearer scarf must
        // come before the kettle.
        assertTrue(texts.toString(), texts.indexOf("羊毛混纺围巾") < texts.indexOf("有调手冲咖啡壶"));
        // The sort label must now show the chosen order.
        assertTrue(texts.toString(), texts.contains("价格从高到低"));

        list.findViewById(R.id.category_good_sort_tv).performClick();
        AppHost.settle();
        // This reuses the popup fetched earlier, so it relies on the screen showing the same
        // PopupWindow instance again.
        AppHost.clickText(sort.getContentView(), "销量最高");
        assertEquals("sale", AppHost.last("/v2/ec_tab").params.get("order"));
        texts = texts(list);
        // The contains check comes first because indexOf returns -1 for a missing title, which
        // would make the ordering check pass by itself.
        assertTrue(texts.toString(), texts.contains("积分兑换 帆布袋") && texts.indexOf("积分兑换 帆布袋") < texts.indexOf("有调手冲咖啡壶"));
    }

    @Test
    public void pointsGoodsOpenFromTheMallHomeAndListOnlyThatTab() {
        Activity main = mallTab();
        View card = AppHost.findText(main.getWindow().getDecorView(), "积分商城");
        // getGlobalVisibleRect returns false when a view lies wholly outside its window, so this
        // asserts the card is really on screen at the height the class's @Config sets.
        assertTrue(texts(main).toString(), card != null && card.isShown() && card.getGlobalVisibleRect(new Rect()));
        AppHost.clickText(main.getWindow().getDecorView(), "积分商城");
        Activity points = AppHost.follow(main);
        // The points screen runs in a host activity whose fragment is named by the
        // "fragment_class" extra.
        assertEquals(MallScoreGoodsFragment.class.getName(), points.getIntent().getStringExtra("fragment_class"));
        // The tab request for the points list must carry tid 2.
        assertEquals("2", AppHost.last("/v2/ec_tab").params.get("tid"));
        // The pull-to-refresh layout wraps the real ListView, which is what rows reads.
        List<String> rows = AppHost.rows((ListView) ((PullToRefreshBase<?>) points.findViewById(R.id.shopping_mall_list)).getRefreshableView());
        assertTrue(rows.toString(), rows.contains("积分兑换 帆布袋"));
        assertTrue(rows.toString(), !rows.contains("有调手冲咖啡壶") && !rows.contains("羊毛混纺围巾"));
    }

    @Test
    public void goodsPageShowsDetailParamsAndBenefit() {
        Activity main = mallTab();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶"));
        assertTrue(texts.toString(), texts.contains("600ml"));

        // The price is shown with the currency sign and one decimal place.
        assertTrue(texts.toString(), texts.contains("￥129.0"));
        assertTrue(texts.toString(), texts.contains("满199减20"));
        assertEquals("101", AppHost.last("/v1/goods_detail").params.get("gid"));

        // a pull while offline ends
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) detail.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the app sees itself offline; the old network info is put back
        // right after the pull so the later steps are online again.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        PullToRefreshBase<?> page = detail.findViewById(R.id.content_scroll_view);
        pull(page);
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // Offline, the pull must end its refresh instead of spinning on.
        assertTrue(!page.isRefreshing());

        // the service chat asks for a login first, then opens the service account's chat
        detail.findViewById(R.id.good_to_cs_layout).performClick();
        AppHost.settle();
        // The first click only leads to a login, which loginWhenAsked must report as done.
        assertTrue(AppHost.loginWhenAsked(detail));
        // Drops the screens started so far, so the next started activity read below comes from the
        // second click.
        Shadows.shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.good_to_cs_layout).performClick();
        AppHost.settle();
        Intent chat = Shadows.shadowOf(detail).getNextStartedActivity();
        // The chat is opened through the IM kit's chatting action, with the service account as the
        // target extra.
        assertEquals(com.alibaba.mobileim.YWIMKit.ACTION_CHATTING, chat.getAction());
        assertEquals("有调小秘书", chat.getStringExtra("targetId"));
    }

    @Test
    public void cartAddChangeCountDelete() throws Exception {
        Activity main = mallTab();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        // adding to the cart asks for a login first
        detail.findViewById(R.id.good_add_to_cart_tv).performClick();
        AppHost.settle();
        assertTrue(AppHost.loginWhenAsked(detail));
        // Once logged in, the same button opens the buy panel in the page itself.
        detail.findViewById(R.id.good_add_to_cart_tv).performClick();
        AppHost.settle();
        View buy = detail.findViewById(R.id.mall_detail_buy_pannel);
        // A colour option has to be picked in the panel before committing.
        AppHost.clickText(buy, "银色");
        buy.findViewById(R.id.commit_buy_tv).performClick();
        AppHost.settle();
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        // The put request must carry the sku of the chosen option.
        assertEquals("1011", AppHost.last("/v1/put_cart").params.get("skuid"));

        // the cart shows it; one more of it goes to the stand-in, then it is deleted
        detail.findViewById(R.id.shop_to_cart_btn).performClick();
        Activity cart = AppHost.follow(detail);
        // goods put in the cart within two hours come selected
        assertTrue(texts(cart).toString(), texts(cart).contains("有调手冲咖啡壶") && texts(cart).contains("结算(1)"));
        // Raising the count by one changes the checkout label from 1 to 2.
        cart.findViewById(R.id.up_sku_count_tv).performClick();
        AppHost.settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("结算(2)"));
        // The modify request sends the whole goods list as JSON, so the new count is looked for as
        // text within it.
        assertTrue(AppHost.last("/v1/modify_cart").params.get("goods_list").contains("\"gcount\":2"));
        cart.findViewById(R.id.edit_cart_btn).performClick();
        AppHost.settle();
        // The edit button raises a confirm dialog, and its apply view performs the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_apply_tv).performClick();
        AppHost.settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("购物车是空的"));
        assertTrue(texts(cart).toString(), !texts(cart).contains("有调手冲咖啡壶"));
        // Closes the cart; the goods page and its buy panel reference stay usable for the second
        // round.
        cart.finish();

        // a count the server refuses, for goods taken out of the cart elsewhere, loads the cart again
        detail.findViewById(R.id.good_add_to_cart_tv).performClick();
        AppHost.settle();
        AppHost.clickText(buy, "银色");
        buy.findViewById(R.id.commit_buy_tv).performClick();
        AppHost.settle();
        detail.findViewById(R.id.shop_to_cart_btn).performClick();
        cart = AppHost.follow(detail);
        assertTrue(texts(cart).toString(), texts(cart).contains("有调手冲咖啡壶"));
        // Deletes the cart line straight through the network helper, as another device would, so
        // the open cart screen still shows it; the handlers do nothing because only the server's
        // state matters here.
        com.garvenor.android.network.HttpManagerForMall.modifyCartGoods(detail,
                new org.json.JSONArray("[{\"id\":101,\"skuid\":1011,\"isdelete\":1}]"), new com.loopj.android.http.TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, String response) {
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, String response, Throwable error) {
                    }
                });
        AppHost.settle();
        // The server refuses the count change for a line it no longer has, and the cart must
        // reload and show itself empty.
        cart.findViewById(R.id.up_sku_count_tv).performClick();
        AppHost.settle();
        assertTrue(texts(cart).toString(), texts(cart).contains("购物车是空的"));
    }

    @Test
    public void buyBindPhoneAddAddressCommitAndPayStaysUnpaid() {
        Activity main = mallTab();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        detail.findViewById(R.id.good_to_buy_tv).performClick();
        AppHost.settle();
        assertTrue(AppHost.loginWhenAsked(detail));
        detail.findViewById(R.id.good_to_buy_tv).performClick();
        AppHost.settle();
        View buy = detail.findViewById(R.id.mall_detail_buy_pannel);
        AppHost.clickText(buy, "银色");
        // No settle is needed here: follow picks up the phone binding screen that the commit
        // started.
        buy.findViewById(R.id.commit_buy_tv).performClick();

        // no phone is bound yet: binding comes first, then the order
        Activity bind = AppHost.follow(detail);
        ((EditText) bind.findViewById(R.id.bind_phone_number_et)).setText("13800138000");
        bind.findViewById(R.id.bind_phone_number_get_code_tv).performClick();
        AppHost.settle();
        // the code that the stand-in's message carried
        ((EditText) bind.findViewById(R.id.bind_phone_number_code_et)).setText("246810");
        // The commit button is enabled only once both the number and the code are filled.
        assertTrue(bind.findViewById(R.id.bind_phone_number_commit_tv).isEnabled());
        bind.findViewById(R.id.bind_phone_number_commit_tv).performClick();
        Activity commit = AppHost.follow(bind);
        assertTrue(texts(commit).toString(), texts(commit).contains("有调手冲咖啡壶"));
        // The order preview request must include the chosen sku.
        assertTrue(AppHost.last("/v1/ec_order").params.get("goods_list").contains("1011"));

        // no address yet: add one with the area wheel, then choose it
        commit.findViewById(R.id.no_express_address_tv).performClick();
        Activity addresses = AppHost.follow(commit);
        addresses.findViewById(R.id.add_address_tv).performClick();
        Activity edit = AppHost.follow(addresses);
        // the form's checks come before anything is sent
        int saves = AppHost.requests("/v1/save_address").size();
        edit.findViewById(R.id.save_address_btn).performClick();
        // An empty name is the first thing rejected.
        assertEquals("请填写收货人姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.consigneer_et)).setText("张三");
        ((EditText) edit.findViewById(R.id.consineer_phone_et)).setText("1380013");
        AppHost.settle();
        edit.findViewById(R.id.save_address_btn).performClick();
        // A seven-digit phone number is rejected by the length rule the toast names.
        assertEquals("请填写正确的手机号，11位数字！", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, AppHost.requests("/v1/save_address").size());
        ((EditText) edit.findViewById(R.id.consineer_phone_et)).setText("13800138000");
        ((EditText) edit.findViewById(R.id.address_detail_et)).setText("建国路88号院3号楼");
        // Opens the area wheel and accepts its current selection without scrolling, so the default
        // area is expected below.
        edit.findViewById(R.id.area_name_tv).performClick();
        AppHost.settle();
        edit.findViewById(R.id.selector_finish_tv).performClick();
        AppHost.settle();
        assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.area_name_tv)).getText().toString().trim());
        edit.findViewById(R.id.save_address_btn).performClick();
        AppHost.settle();
        assertEquals("张三", AppHost.last("/v1/save_address").params.get("consignee"));
        // Kept so the edit later can be checked to send the same area code.
        String zipcode = AppHost.last("/v1/save_address").params.get("zipcode");
        // A successful save finishes the form, and backTo then hands its result to the list.
        assertTrue(edit.isFinishing());
        backTo(addresses, edit);
        View list = addresses.findViewById(R.id.address_list);
        // Pulling the list refreshes it so the new address appears as a row.
        pull(list);
        ListView rows = (ListView) ((PullToRefreshBase<?>) list).getRefreshableView();

        // editing the address without picking its area again keeps the area's code
        AppHost.clickText(rows, "编辑");
        Activity change = AppHost.follow(addresses);
        ((EditText) change.findViewById(R.id.address_detail_et)).setText("建国路88号院5号楼");
        change.findViewById(R.id.save_address_btn).performClick();
        AppHost.settle();
        assertEquals("建国路88号院5号楼", AppHost.last("/v1/save_address").params.get("address"));
        // The area was not picked again, yet its code must still be sent unchanged.
        assertEquals(zipcode, AppHost.last("/v1/save_address").params.get("zipcode"));
        backTo(addresses, change);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains("收货人：张三")) {
                // The item position is the first visible position plus the child index, because
                // child indexes count only the rows laid out on screen.
                rows.performItemClick(rows.getChildAt(i), rows.getFirstVisiblePosition() + i, 0);
                break;
            }
        }
        // Choosing an address finishes the list screen, whose result then reaches the order
        // screen.
        assertTrue(addresses.isFinishing());
        backTo(commit, addresses);
        AppHost.settle();
        assertTrue(texts(commit).toString(), texts(commit).contains("收货人：张三"));
        AppHost.last("/v1/modify_address");

        // the order is made at the stand-in; paying answers unpaid and the app says so
        commit.findViewById(R.id.cart_to_pay_tv).performClick();
        Activity pay = AppHost.follow(commit);
        // The saved order must name an address id.
        assertTrue(AppHost.last("/v1/save_order").params.get("aid").length() > 0);
        pay.findViewById(R.id.alipay_select_iv).performClick();
        AppHost.settle();
        pay.findViewById(R.id.order_to_pay_iv).performClick();
        AppHost.settle();
        // The chosen payment option is sent as pay_mode 2, and the answer comes back unpaid with a
        // toast.
        assertEquals("2", AppHost.last("/v1/pay").params.get("pay_mode"));
        assertEquals("暂不支持支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOrdersDetailConfirmReceiptApplyForServiceAndProgress() {
        Activity main = AppHost.launch();
        assertTrue(AppHost.login(main, false));
        main.findViewById(R.id.personal_my_order_layout).performClick();
        Activity orders = AppHost.follow(main);
        // Rows are found by their status text, so the row view is looked up again after every
        // status change.
        View order = row(orders.findViewById(R.id.order_list), "已发货");
        assertTrue(AppHost.texts(order).toString(), AppHost.texts(order).contains("羊毛混纺围巾"));

        // its detail shows where it goes
        order.performClick();
        Activity detail = AppHost.follow(orders);
        assertTrue(texts(detail).toString(), texts(detail).contains("李四") && texts(detail).contains("收货地址：上海市 上海市 徐汇区漕溪北路100号"));
        assertEquals("8001", AppHost.last("/v1/order_detail").params.get("oid"));
        // Closes the detail screen so the order list is in front again.
        detail.finish();

        // confirm receipt, after the app's question
        order.findViewById(R.id.order_apply_logistics_tv).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_apply_tv).performClick();
        AppHost.settle();
        assertEquals("8001", AppHost.last("/v1/confirm_order").params.get("oid"));
        // Confirming reloads the list, so the row is fetched afresh under its new status.
        order = row(orders.findViewById(R.id.order_list), "已完成");

        // apply for after-sales service, then follow its progress
        order.findViewById(R.id.order_ask_for_service_tv).performClick();
        Activity apply = AppHost.follow(orders);
        // The apply screen lists each good with its count.
        assertTrue(texts(apply).toString(), texts(apply).contains("羊毛混纺围巾 x1"));
        ((EditText) apply.findViewById(R.id.cs_remark_et)).setText("围巾有破洞");
        apply.findViewById(R.id.cs_commit_tv).performClick();
        AppHost.settle();
        assertEquals("售后申请已提交", ShadowToast.getTextOfLatestToast());
        // Delivering the apply screen's result lets the list show the order under review.
        backTo(orders, apply);
        order = row(orders.findViewById(R.id.order_list), "售后审核中");
        order.findViewById(R.id.order_goto_progress_tv).performClick();
        Activity progress = AppHost.follow(orders);
        assertTrue(texts(progress).toString(), texts(progress).contains("已提交售后申请：围巾有破洞"));

        // leaving the progress page before its answer comes is no crash
        order.findViewById(R.id.order_goto_progress_tv).performClick();
        // Builds the progress screen from the intent it was started with, then takes it through
        // create, start, stop and destroy before settling, so any answer arrives after destroy;
        // the test passes as long as nothing throws.
        org.robolectric.Robolectric.buildActivity(com.garvenor.android.activity.IOCFragmentActivity.class,
                Shadows.shadowOf(orders).getNextStartedActivity()).create().start().stop().destroy();
        AppHost.settle();
    }

    @Test
    public void couponsAndTheGoodsACouponIsFor() {
        Activity main = AppHost.launch();
        assertTrue(AppHost.login(main, false));
        main.findViewById(R.id.personal_mall_benefit_layout).performClick();
        Activity coupons = AppHost.follow(main);
        // The coupon row must also state its spending threshold.
        View coupon = row(coupons.findViewById(R.id.benefit_list), "满199减20");
        assertTrue(AppHost.texts(coupon).toString(), AppHost.texts(coupon).contains("满199元可用"));
        coupon.findViewById(R.id.benefit_goto_use_tv).performClick();
        Activity goods = AppHost.follow(coupons);
        // The goods request carries the coupon type id, and only goods that the coupon covers are
        // listed.
        assertEquals("11", AppHost.last("/v1/benefit_goods").params.get("btid"));
        List<String> texts = texts(goods);
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶") && !texts.contains("积分兑换 帆布袋"));
    }

    @Test
    public void favouriteAGoodAndSeeItInTheMallFavourites() {
        Activity main = AppHost.launch();
        assertTrue(AppHost.login(main, false));
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        detail.findViewById(R.id.good_favo_tv).performClick();
        AppHost.settle();
        // Favouriting syncs with the server, and the goods id is looked for in the raw request
        // body.
        assertTrue(AppHost.last("/v1/ecommerce/sync_user").body.contains("101"));
        assertTrue(detail.findViewById(R.id.good_favo_tv).isSelected());

        // The favourites link is on the mall tab of the main activity, which is still alive behind
        // the goods page.
        main.findViewById(R.id.shop_goods_favorite_tv).performClick();
        Activity favourites = AppHost.follow(main);
        List<String> texts = texts(favourites);
        assertTrue(texts.toString(), texts.contains("有调手冲咖啡壶"));
    }

    @Test
    public void goodsCommentsReadPostWithAPictureVoteReportDelete() throws Exception {
        Activity main = AppHost.launch();
        assertTrue(AppHost.login(main, false));
        main.findViewById(R.id.tab_shopping_mall_menu_item).performClick();
        AppHost.settle();
        Activity detail = goodsPage(main, "有调手冲咖啡壶");
        detail.findViewById(R.id.good_comment_tv).performClick();
        Activity comments = AppHost.follow(detail);
        View other = row(comments.findViewById(R.id.comment_list), "壶嘴出水很稳，手冲新手友好。");
        // The comment list is requested with the goods id as article_id in a JSON body.
        assertEquals("101", AppHost.last("/v1/ecommerce/ecomment").json.get("article_id"));

        // vote another user's comment up, then report it
        assertTrue(other.findViewById(R.id.comment_vote_layout).isEnabled() && other.findViewById(R.id.comment_operate_iv).isShown());
        other.findViewById(R.id.comment_vote_layout).performClick();
        AppHost.settle();
        assertEquals("vote_up_comment", AppHost.last("/v1/ecommerce/ecomment").json.get("action"));
        // The vote count on the row must update in place after the vote.
        assertEquals("4", ((TextView) other.findViewById(R.id.comment_vote_tv)).getText().toString());
        other.findViewById(R.id.comment_operate_iv).performClick();
        AppHost.settle();
        // The actions menu is a popup, so its report button is reached through the latest
        // PopupWindow.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_report_btn).performClick();
        Activity report = AppHost.follow(comments);
        ((EditText) report.findViewById(R.id.content_edit)).setText("广告");
        report.findViewById(R.id.commit_btn).performClick();
        AppHost.settle();
        assertEquals("tip_off", AppHost.last("/v1/comment").json.get("action"));
        // String.valueOf makes the check independent of whether the JSON value is a number or a
        // string.
        assertEquals("803", String.valueOf(AppHost.last("/v1/comment").json.get("reply_to_comment")));

        // post one with a picture; it shows in the list, and its author may delete it
        comments.findViewById(R.id.publish_comment_tv).performClick();
        Activity publish = AppHost.follow(comments);
        // Provides a 400 by 300 picture for the picker to return.
        AppHost.galleryPhoto("hu.png", 400, 300);
        ((EditText) publish.findViewById(R.id.comment_content_et)).setText("买了两个送人");
        GridView pics = publish.findViewById(R.id.comment_images_gv);
        // Clicks the first grid cell, using a view fresh from the adapter because the grid may not
        // have laid out its children.
        pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
        AppHost.settle();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.select_picture_btn_bottom).performClick();
        // Answers the picture request with the picture given above.
        AppHost.pickPhoto(publish);
        publish.findViewById(R.id.comment_publish_btn).performClick();
        AppHost.settle();
        StandInServer.Request add = AppHost.last("/v1/ecommerce/ecomment");
        assertEquals("add_comment", add.json.get("action"));
        // The add request must carry a main image; on failure the raw body is shown.
        assertTrue(add.body, add.json.get("image_main") != null);
        backTo(comments, publish);
        View mine = row(comments.findViewById(R.id.comment_list), "买了两个送人");
        // The new comment's row must show its single picture.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.single_image_view).getVisibility());
        mine.findViewById(R.id.comment_operate_iv).performClick();
        AppHost.settle();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment_delete_btn).performClick();
        AppHost.settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals("delete_comment", AppHost.last("/v1/ecommerce/ecomment").json.get("action"));
        assertTrue(texts(comments).toString(), !texts(comments).contains("买了两个送人"));
    }

    // ---- rules and branches ----

    @Test
    public void aCategoryFromTheCategoryPanelListsOnlyItsGoods() {
        Activity main = mallTab();
        main.findViewById(R.id.shop_category_layout).performClick();
        AppHost.settle();
        // Chooses the top category in the panel, then a subcategory, whose label carries its goods
        // count.
        AppHost.clickText(main.getWindow().getDecorView(), "服饰");
        AppHost.clickText(main.getWindow().getDecorView(), "围巾(1)");
        Activity list = AppHost.follow(main);
        // The genre request carries both the subcategory id and its parent id.
        assertEquals("31", AppHost.last("/v1/goods_in_genre").params.get("genreid"));
        assertEquals("3", AppHost.last("/v1/goods_in_genre").params.get("parentid"));
        List<String> texts = texts(list);
        assertTrue(texts.toString(), texts.contains("羊毛混纺围巾") && !texts.contains("有调手冲咖啡壶"));
    }

    @Test
    public void anUnpaidOrderCanBeCancelled() {
        Activity main = AppHost.launch();
        assertTrue(AppHost.login(main, false));
        main.findViewById(R.id.personal_my_order_layout).performClick();
        Activity orders = AppHost.follow(main);
        // The unpaid order is picked out by its time text.
        View order = row(orders.findViewById(R.id.order_list), "2026-12-09 09:15");
        assertTrue(AppHost.texts(order).toString(), AppHost.texts(order).contains("待付款"));
        order.findViewById(R.id.cancel_order_tv).performClick();
        AppHost.settle();
        assertEquals("8002", AppHost.last("/v1/cancel_order").params.get("oid"));
        order = row(orders.findViewById(R.id.order_list), "2026-12-09 09:15");
        assertTrue(AppHost.texts(order).toString(), AppHost.texts(order).contains("已取消"));
        // Once cancelled, the order no longer offers cancelling.
        assertEquals(View.GONE, order.findViewById(R.id.cancel_order_tv).getVisibility());
    }

    /** The visible list row showing this text. */
    private static View row(View list, String text) {
        // Only rows laid out on screen are searched, so a row scrolled out of view is not found
        // and the method throws instead.
        ListView rows = (ListView) ((PullToRefreshBase<?>) list).getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // The failure message lists every text in the list to show what was there.
        throw new AssertionError("no row shows " + text + " in " + AppHost.texts(list));
    }

    /**
     * Holds for-result starts drained from activity shadows, so that starts seen during one backTo
     * can still be matched by a later call; being static, it is shared by every test in the class.
     */
    private static final List<ShadowActivity.IntentForResult> startedForResult = new ArrayList<>();

    /** Hands a finished screen's result back to the screen that started it for a result, with its request code. */
    private static void backTo(Activity parent, Activity child) {
        ShadowActivity.IntentForResult next;
        // getNextStartedActivityForResult takes each start off the shadow's queue, so all of them
        // are moved into the shared list first.
        while ((next = Shadows.shadowOf(parent).getNextStartedActivityForResult()) != null) {
            startedForResult.add(next);
        }
        String fragment = child.getIntent().getStringExtra("fragment_class");
        // Searches newest first and matches on the fragment_class extra, because each of these
        // screens runs in the same host activity class.
        for (int i = startedForResult.size() - 1; i >= 0; i--) {
            if (fragment.equals(startedForResult.get(i).intent.getStringExtra("fragment_class"))) {
                // The matched start is removed, so each start delivers at most one result.
                int code = startedForResult.remove(i).requestCode;
                // Passes on the child's own result code and intent together with the request code
                // of the start that was found.
                Shadows.shadowOf(parent).callOnActivityResult(code, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
                AppHost.settle();
                return;
            }
        }
        // A child that nobody started for a result ends the test here.
        throw new AssertionError("nothing started " + fragment + " for a result");
    }

    /** Pulls a list down from its top, as a finger does, and lets it go. */
    private static void pull(View list) {
        // All four events share one down time and are 50 ms apart, as one continuous gesture.
        long t = android.os.SystemClock.uptimeMillis();
        // Goes down near the top of the view, then drags 890 pixels downward in two moves, and
        // lifts at the end point.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
        // Lets whatever refresh the release started run before the caller checks the list.
        AppHost.settle();
    }
}
