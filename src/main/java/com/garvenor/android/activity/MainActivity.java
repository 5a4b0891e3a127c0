/*
 * Hosts the app's five main tabs in one container and switches between them by hiding the others
 * and showing one, through showFragment. It also runs a search overlay with randomly picked hot
 * words, turns notification extras and launch URIs into detail screens, and shows a one-time
 * startup popup. Unread and new-content badges come from server checks, broadcasts and a delayed
 * timer task. Each of these only sets boolean flags, and the flags are drawn by refreshRedHot.
 * onCreate binds views, then calls initData() to set fragmentManager, and only then calls
 * initData(intent), because the tab lookups need that manager.
 */
package com.garvenor.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.base.BaseFragmentActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.fragment.CommunityFragment;
import com.garvenor.android.fragment.GiftFragment;
import com.garvenor.android.fragment.NewPersonalFragment;
import com.garvenor.android.fragment.NewSearchFragment;
import com.garvenor.android.fragment.SearchLocalMateFragment;
import com.garvenor.android.fragment.WorthBuyingFragmentNew;
import com.garvenor.android.mall.fragment.MallBenefitFragment;
import com.garvenor.android.mall.fragment.MallBenefitGoodsFragment;
import com.garvenor.android.mall.fragment.MallCallServiceProgressFragment;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.fragment.MallOrderDetailFragment;
import com.garvenor.android.mall.fragment.MallogisticsLProgressFragment;
import com.garvenor.android.mall.fragment.SearchMallGoodsFragment;
import com.garvenor.android.mall.fragment.ShoppingMallFragmentNew;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.newhome.fragment.DiaoHomeFragment;
import com.garvenor.android.temppic.FileUtils;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.fragment.TopicQuestionAnswerDetailFragment;
import com.garvenor.android.topic.fragment.TopicQuestionDetailFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.PushManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.UpdateManager;
import com.garvenor.android.util.Verifyer;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.CustomDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meizu.flyme.reflect.StatusBarProxy;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App 主框 各中tab 页的展示
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only hands the result
     * to super, so nothing in this class acts on it.
     */
    public static final int RUQUEST_PERMISSION_CODE = 1000;
    /**
     * Used in three places: as the intent and saved-state key for the tab index, and as the prefix
     * of each fragment tag. Tab 3, for example, is tagged "tab3", and findTabFragment looks it up
     * by that tag.
     */
    public static final String TAB = "tab";
    /**
     * Tab indices run from 0 to 4. showFragment uses TAB_STYLE as the lower bound and
     * TAB_SHOPING_MALL as the upper bound, so these two must stay the smallest and largest values.
     */
    public static final int TAB_STYLE = 0;// 首页
    public static final int TAB_COMMUNITY = 3;// 社区

    public static final int TAB_MYCENTER = 1;// 我的
    public static final int TAB_WORTH_BUYING = 2;// 拍品
    public static final int TAB_SHOPING_MALL = 4;// 商城
    @BindView(R.id.tab_style_menu_item)
    View styleMenu;// 首页
    @BindView(R.id.tab_community_menu_item)
    View communityMenu;// 社区

    @BindView(R.id.tab_mycenter_menu_item)
    View personalMenu;// 我的
    @BindView(R.id.tab_buying_menu_item)
    View worthBuyingMenu; // 拍品
    @BindView(R.id.tab_shopping_mall_menu_item)
    View shoppingMallMenu;// 商城
    @BindView(R.id.red_point_tv)
    TextView redPointTv;// 我的 right 红点
    @BindView(R.id.red_point_buying_tv)
    TextView redPointBuyingTv;//拍品 right 红点
    @BindView(R.id.red_point_mall_tv)
    TextView redPointMallTv;//商城  right 红点
    /**
     * Every message, whatever its content, only redraws the badges. getRedPointBuying sends
     * message 0 here from its network callback, and WorthBuyingTask posts runnables here so that
     * work leaves the timer thread. The handler is created during construction of the activity, so
     * it runs on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshRedHot();
        }
    };
    private FragmentManager fragmentManager;
    /**
     * The five tab fragments are either created on first use in showFragment or recovered by tag
     * after the activity is recreated. Each stays null until one of those happens, and the
     * identity comparisons with currentFragment rely on these references.
     */
    private BaseTabFragment communityFragment;//社区

    private BaseTabFragment personalFragment;//我的

    private BaseTabFragment homeFragment;//首页

    private BaseTabFragment shoppingMallFragment;//商城

    private BaseTabFragment worthBuyingFragment;//拍品

    /**
     * The tab menu view that is currently selected; setSelectedMenu clears its selected state when
     * another tab is chosen.
     */
    private View currentSelectedMenu;

    /**
     * Time of the last back press that showed the exit toast. The value 0 means the next back
     * press shows the toast again; showFragment resets it so that switching tabs breaks the
     * double-press window.
     */
    private long lastBackPressTime;

    private BaseTabFragment currentFragment;

    /**
     * The value -1 means no tab has been shown yet. onSaveInstanceState saves it, and
     * initData(intent) uses it as the default when the intent carries no tab.
     */
    private int currentTabIndex = -1;

    @BindView(R.id.hot_search_list_layout)
    LinearLayout hotSearchListLayout;
    @BindView(R.id.hot_search_list)
    ListView hotSearchList;

    @BindView(R.id.mask_view)
    View maskView;
    @BindView(R.id.search_btn_tv)
    TextView searchBtnTv;
    @BindView(R.id.hot_search_layout)
    View hotSearchView;
    @BindView(R.id.search_input_layout)
    View searchInputView;
    @BindView(R.id.hot_search_title_layout)
    View hotSearchTitleLayout;
    private List<String> hotSearchs;
    @BindView(R.id.search_keyword_et)
    EditText searchKeyWordEt;
    @BindView(R.id.edit_clear_btn)
    View clearBtn;
    /**
     * Stays true until the first onResume finishes. A fragment added during onCreate gets its own
     * lifecycle callbacks, so only later resumes are forwarded by hand.
     */
    private boolean isFirstIn = true;
    private Animation hideAnimation;
    private Animation showAnimation;

    /**
     * Gate for hot-word clicks. pauseHotClick clears it and restores it 2 seconds later, so
     * repeated taps cannot open several search screens.
     */
    private boolean isClickHot = true;
    /**
     * K圈
     */
    private boolean hasNewMessage = false;
    /**
     * 客服消息
     */
    private boolean hasNewMessageFeedback = false;
    /**
     * 有新的拍品
     */
    public boolean hasNewWorthBuying = false;
    /**
     * 有可用的卡券
     */
    private boolean hasCanuseBenefit = false;
    /**
     * 商城有新的活动、专题或商品
     */
    public boolean hasNewMallData = false;
    /**
     * Set to true only by setSearchView when it opens the overlay in plain search mode (without
     * hot words); both hide paths and setHotSearchView's show path set it back to false.
     */
    private boolean isWorthBuying = false;
    /**
     * Persist key counting how many times showOperateActivity has shown its dialog; the dialog
     * appears only while this count is below 1.
     */
    private final String operateActivityKey = "operate_activity_show_count";
    /**
     * Cleared once either popup dialog is shown. Only showOperateActivity checks it, so a startup
     * popup shown first also stops that dialog for the rest of this activity's life.
     */
    private boolean canShowDialog = true;
    /**
     * Handles the four actions registered in registMessageReceiver. It only flips badge flags or
     * triggers refreshes and navigation.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                case "com.garvenor.android.action.IM_MESSAGE":

                    // A missing extra reads as 0, which clears the customer-service badge flag.
                    int unReadCount = intent.getIntExtra("message_unreadcount", 0);
                    if (unReadCount > 0) {
                        hasNewMessageFeedback = true;
                    } else {
                        hasNewMessageFeedback = false;
                    }
                    refreshRedHot();
                    break;
                case "com.garvenor.android.login.success"://登录成功广播
                    // After login, every login-dependent badge is fetched again with a forced
                    // refresh. The current fragment's onResume is called by hand so it reloads
                    // with the logged-in state.
                    getMessageHot(true);
                    getCanUseBenefit();
                    if (currentFragment != null) {
                        currentFragment.onResume();
                    }
                    break;
                case "com.garvenor.android.action.REFRESH_BENEFIT":
                    getCanUseBenefit();
                    break;
                case "com.garvenor.android.RECIVED_MESSAGE":
                    // A missing message_type defaults to 1, so such a broadcast is treated as a
                    // hot-word update.
                    int msgType = intent.getIntExtra("message_type", 1);
                    if (msgType == 1) {//搜素词推送更新
                        showHotSearchList();
                    } else if (msgType == 3) {//频道导流推送
                        // The value -1 marks a missing channel. Any other out-of-range value is
                        // still passed on, and showFragment ignores it while a tab is showing. For
                        // example, channel 7 while the mall tab is open changes nothing.
                        int chanelIdPushMessage = intent.getIntExtra("channel_type", -1);
                        if (chanelIdPushMessage != -1) {
                            showFragment(chanelIdPushMessage, intent.getExtras());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d("onCreate");
        setContentView(R.layout.activity_main);
        // Views must be bound before initData(intent), because showFragment selects menu views and
        // hides views in the search overlay.
        ButterKnife.bind(this);
        MobSDK.init(getApplicationContext());//注册sdk
        registMessageReceiver();//注册广播接收者
        // Must run before initData(intent): it assigns fragmentManager, which findTabFragment and
        // the transaction in showFragment dereference.
        initData();//更新逻辑
        Intent intent = getIntent();
        // After the process is recreated, the saved bundle carries TAB. Copying it into the intent
        // extras makes initData(intent) reopen the saved tab, and it also means handleMessage gets
        // a non-null bundle.
        if (savedInstanceState != null) {
            intent.putExtras(savedInstanceState);
        }
        initData(intent);
        // Brings the push service's on/off state in line with the stored user setting on every
        // launch.
        if (Persist.isEnablePush()) {
            PushManager.setEnablePush(getApplicationContext(), true);
        } else {
            PushManager.setEnablePush(getApplicationContext(), false);
        }
        L.d(DeviceInfo.getUmengDeviceInfo(this));
        Verifyer.verify(this);
        initView();
        checkScheme();
        // Switches WebView debugging on only when the stored debug flag is set.
        if (Persist.getWebviewDebug()) {
            ViewUtil.enableWebviewDebug(Persist.getWebviewDebug());
        }
        sync();
        loadSplashAd();
        AppLogStat.sendOpertionLog(getApplicationContext());
        // Sets up the instant-messaging instance only if the App holder does not have one yet.
        if (App.mIMKit == null) {
            LoginManager.initIMKitInstance(this);
        }
        // Stays true from here until onDestroy, so other code can tell whether this main screen is
        // alive.
        App.isShowMain = true;
        startTimerTask();
        requestPermissions();
    }


    private void setTitleIcon() {
        StatusBarProxy.setStatusBarDarkIcon(getWindow(), false);
    }

    /**
     * Forwards onResume to the current tab except on the first resume. Half a second later it
     * refreshes every badge source without forcing, runs auto check-in, and redraws the
     * customer-service badge from the local unread count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.d("onResume");

        // Returning from another activity resumes this activity but not the hidden or shown
        // fragment logic, so the current tab is told here to reload.
        if (currentFragment != null && !isFirstIn) {
            currentFragment.onResume();
        }
        isFirstIn = false;

        // The 500 ms delay keeps these network checks out of the resume path itself. Each check
        // updates its own flag and redraws the badges when it answers.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMessageHot(false);

                getRedPointBuying(false);
                getCanUseBenefit();

                autoCheckin();
                getMallRedpoint(false);
            }
        }, 500);

        // 未读的客服消息
        int unread = LoginManager.getUnReadCount();
        // Both branches call refreshRedHot, so the "me" badge is redrawn immediately from local
        // state, before any network answer arrives.
        if (unread > 0) {
            hasNewMessageFeedback = true;
            refreshRedHot();
        } else {
            hasNewMessageFeedback = false;
            refreshRedHot();
        }
    }

    private void autoCheckin() {
        JifenManager.autoCheckin(this);
    }

    /**
     * Restarting from the stopped state tells the current tab that its page is visible again. This
     * pairs with the onPageEnd that showFragment sends when a tab is left.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        L.d("onRestart");
        if (currentFragment != null && !isFirstIn) {
            currentFragment.onPageStart();
        }

    }

    /**
     * Holds a single entry; requestPermissions checks only index 0.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 需要兼容6.0动态取权限问题
     */
    private void requestPermissions() {
        // Runtime permission requests exist only from API 23 onward. On older releases the
        // manifest grant is enough, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, RUQUEST_PERMISSION_CODE);
            }
        }
    }

    /**
     * The show and hide animations share animationListener, which tells them apart by identity
     * when they end.
     */
    private void initView() {
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.show_alpha);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.hide_alpha);
        hideAnimation.setAnimationListener(animationListener);
        showAnimation.setAnimationListener(animationListener);


        hotSearchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DisplayUtil.hideSoftInput(searchKeyWordEt);
            }
        });
        // The clear button starts hidden; afterTextChanged toggles it as text appears and
        // disappears.
        clearBtn.setVisibility(View.GONE);
        searchKeyWordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text turns the button into a selected "search" button, and empty text
                // turns it back into an unselected "cancel". onSearchClick reads that selected
                // state to choose between searching and closing the overlay.
                if (!TextUtils.isEmpty(s) && s != null) {
                    clearBtn.setVisibility(View.VISIBLE);
                    searchBtnTv.setText(R.string.search_btn_title);
                    searchBtnTv.setSelected(true);
                } else {
                    clearBtn.setVisibility(View.GONE);
                    searchBtnTv.setText(R.string.cancel);
                    searchBtnTv.setSelected(false);


                }
            }
        });
        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action starts a search, but the listener returns true
                // for every action, so all editor actions are consumed here.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        toSearch();
                        break;
                }
                return true;
            }
        });
        // Hides the keyboard on any touch but returns false, so the list still receives the touch
        // and can scroll.
        hotSearchList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtil.hideSoftInput(searchKeyWordEt);
                return false;
            }
        });
        // Hot words are added later by showHotSearchList. If that finds no config, the list stays
        // empty until setHotSearchView tries again.
        hotSearchListLayout.removeAllViews();
        FileUtils.scanImage(this);

    }

    /**
     * 手动点击搜索热词后暂停点击2s
     */
    private void pauseHotClick() {
        // 2 * 1000 is 2000 ms. Until the posted runnable runs, each hot-word click returns early.
        isClickHot = false;
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickHot = true;

            }
        }, 2 * 1000);
    }


    // 搜索
    private void toSearch() {
        // Chooses the search screen and stat type by which tab object is current. Home uses
        // NewSearchFragment with "mainFeed", the mall uses SearchMallGoodsFragment, and the
        // auction-items tab uses SearchLocalMateFragment. Community, "me" and no tab at all fall
        // to "Discover". The keyword is copied into the bundle before setHotSearchView(false)
        // clears the field.
        Class cls;
        String type;
        Bundle bundle = new Bundle();
        bundle.putString("search_keyword", searchKeyWordEt.getText().toString());

        if (currentFragment == homeFragment) {
            type = "mainFeed";
            cls = NewSearchFragment.class;
        } else if (currentFragment == shoppingMallFragment) {
            type = "BoutiquePurchase";
            cls = SearchMallGoodsFragment.class;
        } else if (currentFragment == worthBuyingFragment) {
            type = "WorthBuy";
            cls = SearchLocalMateFragment.class;
        } else {
            type = "Discover";
            cls = NewSearchFragment.class;
        }
        bundle.putString("search_type", type);
        IOCFragmentActivity.showFragment(this, cls, bundle);
        setHotSearchView(false);
    }

    private void showSoftInput() {

        // toggleSoftInput is only called when the window's soft input state is not already set to
        // visible.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {

            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // The current tab may consume back first, for example to close its own inner view.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }


        // Back presses are handled in this order: close the search overlay, then dismiss the mask,
        // then apply the double-press exit. A first press at time t shows the toast; a second
        // press before t + 2500 ms finishes the activity; a press after that shows the toast
        // again.
        if (hotSearchView.getVisibility() == View.VISIBLE) {
            setHotSearchView(false);
        } else if (maskView.getVisibility() == View.VISIBLE) {
            maskView.setVisibility(View.GONE);
            Persist.setFirstEnterJifen(false);
        } else if ((System.currentTimeMillis() - lastBackPressTime) > 2500) {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A new intent for this instance runs the tab and notification handling again. With no TAB
     * extra the current tab index is the default, so the same tab is shown again, which reloads it
     * and scrolls it to the top.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d("");

        initData(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate by copying the saved bundle into the intent extras.
        outState.putInt(TAB, currentTabIndex);
    }



    /**
     * Assigns the fragment manager used by every tab lookup. It then runs the update check: one
     * specific channel uses its own automatic update path, and every other channel checks whether
     * an update dialog should appear at start.
     */
    private void initData() {
        fragmentManager = getSupportFragmentManager();

        String channel = DeviceInfo.getUmengChannel(this);
        if (!TextUtils.isEmpty(channel) && "baiduas".equals(channel)) {
            UpdateManager.baiduAutoUpdate(this);
        } else if (UpdateManager.shouldShouUpdateDialogOnStart(this)) {
            UpdateManager.update(this);
        }
    }

    private void initData(Intent intent) {

        // On first launch currentTabIndex is -1, so a missing extra gives -1, which becomes home.
        // On a later intent without TAB the current index is kept.
        int tab = intent.getIntExtra(TAB, currentTabIndex);
        if (tab == -1) {
            tab = TAB_STYLE;
        }
        showFragment(tab, intent.getExtras());
        handleMessage(intent.getExtras());
        // Refreshes the hot words each time an intent is handled, so a word list that was not
        // ready at launch can fill in later.
        showHotSearchList();
    }

    @OnClick({R.id.tab_style_menu_item, R.id.tab_buying_menu_item,
            R.id.tab_community_menu_item, R.id.tab_shopping_mall_menu_item, R.id.tab_mycenter_menu_item})
    void onTabItemClick(View view) {
        // Each tab click logs its stat event and calls showFragment. Clicking the tab that is
        // already current reloads it and scrolls it to the top rather than switching.
        switch (view.getId()) {
            case R.id.tab_style_menu_item:
                Stat.onEvent(this, "v3_MainChannelView");
                showFragment(TAB_STYLE);
                AppLogStat.saveOperationLogData(this, "feed_channel", null);
                break;
            case R.id.tab_community_menu_item:
                Stat.onEvent(this, "v3_CommunityChannelView");
                showFragment(TAB_COMMUNITY);
                break;
            case R.id.tab_buying_menu_item:
                Stat.onEvent(this, "v3_WorthBuyChannelView");
                showFragment(TAB_WORTH_BUYING);
                AppLogStat.saveOperationLogData(this, "zdm_channel", null);
                break;


            case R.id.tab_shopping_mall_menu_item:
                Stat.onEvent(this, "ec_visitCount");
                showFragment(TAB_SHOPING_MALL);
                AppLogStat.saveOperationLogData(this, "ec_channel", null);
                break;
            case R.id.tab_mycenter_menu_item:
                Stat.onEvent(this, "v3_UserChannelView");
                showFragment(TAB_MYCENTER);
                break;

            default:
                break;
        }
    }

    @OnClick(2131231600)
    void refreshHotSearch() {
        Map<String, String> map = new HashMap<String, String>();
        if (currentFragment == homeFragment) {
            map.put("action", "MainFeed");
        } else {
            map.put("action", "Discover");
        }
        Stat.onEvent(this, "v2_changeHotQueries", map);
        showHotSearchList();
    }

    @OnClick(R.id.mask_view)
    void onMaskViewClick() {
        maskView.setVisibility(View.GONE);
        Persist.setFirstEnterJifen(false);
    }

    public void showFragment(int tab) {
        showFragment(tab, null);
    }

    /**
     * Returns null when no fragment with that tag is attached. A wrong stored type would make the
     * cast throw.
     */
    private BaseTabFragment findTabFragment(int tab) {
        return (BaseTabFragment) fragmentManager.findFragmentByTag(TAB + tab);
    }

    /**
     * Makes one tab visible and keeps the tab state consistent. It clamps the index, recovers or
     * creates the fragment, hides the other tabs in one transaction, and passes the bundle to the
     * tab as arguments. A repeated tab gets reloadData and goTop instead of page-switch callbacks.
     * currentFragment and currentTabIndex are only updated at the end.
     */
    public void showFragment(int tab, Bundle bundle) {
        BaseTabFragment fragment = null;
        // An out-of-range index is ignored once some tab is showing; before the first tab is
        // shown, it falls back to home.
        if (tab < TAB_STYLE || tab > TAB_SHOPING_MALL) {
            if (currentFragment != null) return;
            tab = TAB_STYLE;
        }
        // Tabs that the system restored with the activity are taken up again, so each is shown or
        // hidden here rather than a second one added.
        if (homeFragment == null) homeFragment = findTabFragment(TAB_STYLE);
        if (communityFragment == null) communityFragment = findTabFragment(TAB_COMMUNITY);
        if (personalFragment == null) personalFragment = findTabFragment(TAB_MYCENTER);
        if (worthBuyingFragment == null) worthBuyingFragment = findTabFragment(TAB_WORTH_BUYING);
        if (shoppingMallFragment == null) shoppingMallFragment = findTabFragment(TAB_SHOPING_MALL);
        // Menu selection is updated before the fragment work, so the highlight follows the
        // requested tab even on a repeated click.
        setSelectedMenu(tab);
        // Resetting to 0 means a back press right after a tab switch shows the exit toast instead
        // of exiting.
        lastBackPressTime = 0;

        final Map<String, String> map = new HashMap<String, String>();
        switch (tab) {
            case TAB_STYLE:
                // The bundle reaches newInstance only when the fragment is first created. For tabs
                // that already exist, the bundle is applied in the arguments step below.
                if (homeFragment == null) {
                    homeFragment = DiaoHomeFragment.newInstance(bundle);
                }
                fragment = homeFragment;
                map.put("channelName", "MainFeed");
                break;
            case TAB_COMMUNITY:
                if (communityFragment == null) {
                    communityFragment = CommunityFragment.newInstance(bundle);
                }
                fragment = communityFragment;
                map.put("channelName", "Discover");
                break;
            case TAB_MYCENTER:
                if (personalFragment == null) {
                    personalFragment = NewPersonalFragment.newInstance(bundle);
                }
                fragment = personalFragment;
                map.put("channelName", "User");
                break;
            case TAB_WORTH_BUYING:
                if (worthBuyingFragment == null) {
                    worthBuyingFragment = WorthBuyingFragmentNew.newInstance(bundle);
                }
                fragment = worthBuyingFragment;
                map.put("channelName", "WorthBuying");
                break;


            case TAB_SHOPING_MALL:
                if (shoppingMallFragment == null) {
                    shoppingMallFragment = ShoppingMallFragmentNew.newInstance(bundle);
                }
                fragment = shoppingMallFragment;
                map.put("channelName", "ShoppingMall");
                break;

            default:
                break;
        }
        // One channel-view event per call, including repeated clicks on the current tab.
        Stat.onEvent(this, "v3_channelView", map);

        // Every existing tab other than the target is hidden in the same transaction that shows
        // the target, so only one is visible after the commit.
        FragmentTransaction tx = fragmentManager.beginTransaction();
        if (homeFragment != null && homeFragment != fragment)
            tx.hide(homeFragment);
        if (communityFragment != null && communityFragment != fragment)
            tx.hide(communityFragment);
        if (personalFragment != null && personalFragment != fragment)
            tx.hide(personalFragment);
        if (worthBuyingFragment != null && worthBuyingFragment != fragment)
            tx.hide(worthBuyingFragment);
        if (shoppingMallFragment != null && shoppingMallFragment != fragment)
            tx.hide(shoppingMallFragment);

        if (!fragment.isAdded()) {
            // Adding under the tag "tab" + index lets findTabFragment recover this fragment after
            // the activity is recreated.
            tx.add(R.id.container, fragment, TAB + tab);
        }
        tx.show(fragment);
        // commit runs later on the main thread. Right after it, a fragment added by this
        // transaction still reports isAdded() false, so the arguments step below gives it the
        // bundle through setArguments.
        tx.commit();
        // A repeated selection of the same tab means "refresh": data is reloaded and the list is
        // scrolled back to the top.
        if (fragment == currentFragment) {
            fragment.reloadData();//标签的二次点击 去刷新
            fragment.goTop();//滑到顶部
        } else if (!fragment.isAdded()) {
        }

        // The tab being left gets onPageEnd before the new tab gets onPageStart.
        if (currentFragment != null && fragment != currentFragment) {
            currentFragment.onPageEnd();
        }
        if (fragment != currentFragment) {
            if (!fragment.isAdded()) {
                // This path covers a newly created or recovered tab that has not yet been
                // attached.
                fragment.setArguments(bundle);
            } else if (fragment.getArguments() != null) {
                // an active fragment's arguments can't be replaced (support-v4 23), only refilled
                fragment.getArguments().clear();
                if (bundle != null) fragment.getArguments().putAll(bundle);
            }
            fragment.onPageStart();
        }
        // Updated last: the identity checks above compare against the tab that was current before
        // this call.
        currentFragment = fragment;
        currentTabIndex = tab;
    }

    /**
     * Tab indices with no matching case leave curMenu null, so every menu item ends up unselected.
     */
    private void setSelectedMenu(int tab) {
        View curMenu = null;
        switch (tab) {
            case TAB_STYLE:
                curMenu = styleMenu;
                break;
            case TAB_COMMUNITY:
                curMenu = communityMenu;
                break;
            case TAB_MYCENTER:
                curMenu = personalMenu;
                break;
            case TAB_WORTH_BUYING:
                curMenu = worthBuyingMenu;
                break;

            case TAB_SHOPING_MALL:
                curMenu = shoppingMallMenu;
                break;
            default:
                break;
        }

        if (currentSelectedMenu != null && currentSelectedMenu != curMenu) {
            currentSelectedMenu.setSelected(false);
        }
        if (curMenu != null) {
            curMenu.setSelected(true);
        }
        currentSelectedMenu = curMenu;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Registered once in onCreate and unregistered in onDestroy, so the receiver lives exactly as
     * long as this activity.
     */
    private void registMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvenor.android.RECIVED_MESSAGE");
        filter.addAction("com.garvenor.android.action.IM_MESSAGE");
        filter.addAction("com.garvenor.android.action.REFRESH_BENEFIT");
        filter.addAction("com.garvenor.android.login.success");
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 展示首页搜索词列表
     */
    private void showHotSearchList() {
        // Nothing is drawn until the app config has loaded; an earlier call simply leaves the list
        // as it is.
        AppConfig appConfig = AppConfig.getInstance(this);
        if (appConfig == null || !appConfig.isInit) {
            return;
        }
        // Asks the config for seven random words.
        hotSearchs = appConfig.getRandomSearch(7);
        // An empty result keeps whatever items were drawn before instead of clearing them.
        if (hotSearchs == null || hotSearchs.size() <= 0) {
            return;
        }
        // The layout is rebuilt each time, so a refresh replaces all items rather than adding to
        // them.
        hotSearchListLayout.removeAllViews();
        for (final String string : hotSearchs) {
            TextView item = (TextView) LayoutInflater.from(MainActivity.this).inflate(R.layout.item_home_hot_search, null);
            item.setText(string);
            hotSearchListLayout.addView(item);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!isClickHot) {//每次点击暂停2s
                        return;
                    }
                    // The config is checked again at click time because the words were drawn
                    // earlier.
                    AppConfig appConfig = AppConfig.getInstance(MainActivity.this);
                    if (appConfig == null || !appConfig.isInit)
                        return;
                    // The overlay is closed before the search screen opens; closing it also clears
                    // the input text and hides the keyboard.
                    setHotSearchView(false);//关闭搜索界面
                    TextView view = (TextView) arg0;
                    String word = view.getText().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("search_keyword", word);
                    bundle.putString("search_type", "hotQueries");
                    pauseHotClick();//暂停点击
                    IOCFragmentActivity.showFragment(MainActivity.this, NewSearchFragment.class, bundle);

                }
            });
        }
    }

    /**
     * 点击消息栏通知时 跳转相应的界面
     *
     * @param bundle
     */
    private void handleMessage(final Bundle bundle) {

        // A launch without extras carries no notification to handle, so only the startup dialog is
        // scheduled, after 100 ms.
        if (bundle == null) {
            L.d("bundle is null");
            App.handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //不处理消息展示活动
                    showStartupDialog();
                }
            }, 100);
            return;
        }
        final String url = bundle.getString("url");
        int type;
        try {

            // The type is read as a string first and then as an int. A missing or non-numeric
            // value ends as 0, which is the only type that opens the url below.
            type = Integer.parseInt(bundle.getString("type"));
        } catch (Exception e) {
            try {

                type = bundle.getInt("type");
            } catch (Exception e1) {
                type = 0;
            }
        }
        String pushType = bundle.getString("pushType");
        // The same bundle is passed to the detail screens below, so each of them sees from =
        // "push".
        bundle.putString("from", "push");

        L.d("通知栏通知点击------- pushType：" + pushType);

        // A non-empty pushType takes priority; url and type are only used when pushType is absent.
        if (!TextUtils.isEmpty(pushType)) {
            if ("logistics".equals(pushType)) {//推送物流信息
                IOCFragmentActivity.showFragment(MainActivity.this, MallogisticsLProgressFragment.class, bundle);//订单状态详情(物流详情)
            } else if ("order".equals(pushType)) {//状态改变
                IOCFragmentActivity.showFragment(MainActivity.this, MallOrderDetailFragment.class, bundle);//订单详情
            } else if ("customer_service".equals(pushType)) {//推送帮帮信息
                IOCFragmentActivity.showFragment(MainActivity.this, MallCallServiceProgressFragment.class, bundle);//帮帮详情
            } else if ("topic_question".equals(pushType)) {//推送问题
                IOCFragmentActivity.showFragment(MainActivity.this, TopicQuestionDetailFragment.class, bundle);//K圈问题详情
            } else if ("topic_answer".equals(pushType)) {//推送答案
                IOCFragmentActivity.showFragment(MainActivity.this, TopicQuestionAnswerDetailFragment.class, bundle);//K圈问题答案详情
            } else if ("benefit".equals(pushType)) {//推送优惠券
                // The benefit list opens without arguments. Each pushed benefit is marked as seen
                // under "benefit_time_" + start_time + id, the same key that processBenefit
                // checks.
                IOCFragmentActivity.showFragment(MainActivity.this, MallBenefitFragment.class, null);
                String benefitDataStr = bundle.getString("benefit_data");
                if (!TextUtils.isEmpty(benefitDataStr)) {
                    try {
                        JSONArray benefitDataJson = new JSONArray(benefitDataStr);
                        for (int i = 0; i < benefitDataJson.length(); i++) {
                            JSONObject benefit = benefitDataJson.optJSONObject(i);
                            Persist.set("benefit_time_" + benefit.optString("start_time") + benefit.optString("id"), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //每次推送的时候counnt计数置0，推送记录保存
                Persist.set("benefit_can_use_count", 0);
            }
        } else {
            if (type == 0) {
                if (!TextUtils.isEmpty(url)) {
                    // The url opens in the detail screen after 300 ms, tagged with from_type
                    // "scheme".
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("from_type", "scheme");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            DetailActivity.show(MainActivity.this, url, object.toString());
                        }
                    }, 300);
                }
            }

        }

        // Runs on every path that had a bundle, including pushes, so the startup popup can appear
        // over the screen just opened.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                //不处理消息展示活动
                showStartupDialog();
            }
        }, 300);

    }

    /**
     * K问消息红点
     *
     * @param isForceRefresh
     */
    private void getMessageHot(final boolean isForceRefresh) {

        // The badge flag changes only when result is "SUCCESS", res is an object and it contains
        // is_red; any value above 0 turns the flag on.
        HttpManagerForTopic.getUserMessageRedPoint(this, isForceRefresh, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.d(response.toString());
                if (!"SUCCESS".equals(response.opt("result"))) {
                    return;
                }

                JSONObject resArr = response.optJSONObject("res");
                if (resArr == null) {
                    return;
                }
                if (resArr.has("is_red")) {
                    if (resArr.optInt("is_red") > 0) {
                        hasNewMessage = true;
                    } else {
                        hasNewMessage = false;
                    }
                    refreshRedHot();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Failures only log, so the previous flag and badge stay as they were.
                L.d(throwable.toString());
            }
        });
    }

    /**
     * 我的 或者拍品的红点
     */
    public void refreshRedHot() {
        if (hasNewWorthBuying) {
            redPointBuyingTv.setVisibility(View.VISIBLE);
        } else {
            redPointBuyingTv.setVisibility(View.GONE);
        }
        if (hasNewMallData) {//商城
            redPointMallTv.setVisibility(View.VISIBLE);
        } else {
            redPointMallTv.setVisibility(View.GONE);
        }

        if (!LoginManager.isLogin()) {
            redPointTv.setVisibility(View.GONE);
            return;
        }

        if (personalFragment == currentFragment) {//在我的tab
            personalFragment.refreshRedHot(hasNewMessage || hasNewMessageFeedback);
        }

        if (hasNewMessage || hasNewMessageFeedback || hasCanuseBenefit) {
            redPointTv.setVisibility(View.VISIBLE);
        } else {
            redPointTv.setVisibility(View.GONE);
        }
    }

    private Timer timer = null;

    /**
     * Cancels any earlier timer and schedules a single run after 1000*60*5 = 300000 ms, which is
     * five minutes; schedule with a delay alone does not repeat.
     */
    private void startTimerTask() {
        cancelTask();
        timer = new Timer();
        timer.schedule(new WorthBuyingTask(), 1000 * 60 * 5);
    }

    private void cancelTask() {
        // Timer.cancel stops the background thread and drops any task that has not yet run.
        if (timer != null) {
            timer.cancel();
            timer = null;

        }
    }

    /**
     * Runs on the Timer's own thread, so it posts to the main-thread handler before starting the
     * forced badge refreshes for auction items, messages and the mall.
     */
    class WorthBuyingTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getRedPointBuying(true);
                    getMessageHot(true);
                    getMallRedpoint(true);
                }
            });
        }
    }

    private void getRedPointBuying(final boolean isForce) {
        // Sends the stored latest auction-item marker. A response without has_new counts as false,
        // and the handler message triggers the redraw.
        HttpManager.getWorthBuyingUpdate(this, Persist.getLatestWorthBuying(), isForce, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.d(response.toString());
                hasNewWorthBuying = response.optBoolean("has_new", false);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                L.d(throwable.toString());
            }
        });
    }

    private void getCanUseBenefit() {
        // Both coupon checks need a logged-in user; when logged out, the coupon flag keeps its
        // last value.
        if (!LoginManager.isLogin()) {
            return;
        }
        //检测有没有推送优惠券
        HttpManagerForMall.getPushBenefits(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                L.d(res);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                L.d(res);
                if (MainActivity.this == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt returns 0 for a missing errcode, so a response without that field is
                    // treated as success.
                    int errcode = jsonObject.optInt("errcode");
                    if (errcode != 0) {
                        return;
                    }
                    JSONArray data = jsonObject.optJSONArray("benefit_list");
                    processBenefit(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //app有没有可用的优惠券
        HttpManagerForMall.getCanUseBenefits(this, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                L.d(res);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                L.d(res);
                if (MainActivity.this == null) {
                    return;
                }
                try {
                    JSONObject resArr = new JSONObject(res);
                    int errcode = resArr.optInt("errcode");
                    if (errcode != 0) {
                        return;
                    }
                    JSONObject jsonObject = resArr.optJSONObject("res");

                    if (jsonObject == null) {
                        return;
                    }
                    // The flag turns on when has_new is 1 or the stored count is above 0, and the
                    // server's available count is then stored. Example: stored 3, has_new 0 and
                    // available 0 gives a flag that is on now, with 0 stored, so the next answer
                    // with has_new 0 turns it off.
                    if (jsonObject.has("has_new")) {
                        int count = Persist.getInt("benefit_can_use_count", 0);
                        int useCount = jsonObject.optInt("available");//可用的优惠券总数求和
                        if (jsonObject.optInt("has_new", 0) != 1 && count <= 0) {
                            hasCanuseBenefit = false;
                        } else {
                            hasCanuseBenefit = true;
                            //每次到达可用之后存储总共的值
                            Persist.set("benefit_can_use_count", useCount);
                        }
                        refreshRedHot();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 优惠券推送设置
     *
     * @param data
     */
    private void processBenefit(JSONArray data) {
        // Groups the coupon list into a JSON object keyed by start_time as a string; two coupons
        // starting at 1000 both go under "1000". Coupons that are active now are marked as seen
        // under the same key handleMessage uses. The grouped map is then passed to
        // NewPersonalFragment to set reminder alarms.
        if (data == null) {
            return;
        }
        // Locks on the activity, so two callbacks that deliver coupon lists cannot interleave
        // their loops here.
        synchronized (this) {
            JSONObject dataJson;
            try {

                JSONObject benefitMap = new JSONObject();
                for (int i = 0; i < data.length(); i++) {
                    dataJson = data.optJSONObject(i);
                    long start_time = dataJson.optLong("start_time");
                    JSONArray tempBenefits;
                    if (!benefitMap.has(start_time + "")) {
                        tempBenefits = new JSONArray();
                        benefitMap.put(start_time + "", tempBenefits);
                    } else {
                        tempBenefits = benefitMap.optJSONArray(start_time + "");
                    }
                    tempBenefits.put(dataJson);
                    long end_time = dataJson.optLong("end_time");
                    String id = dataJson.optString("id");
                    // Divided by 1000 to get seconds, because start and end times are compared as
                    // server timestamps in seconds.
                    long current_time = System.currentTimeMillis() / 1000;
                    // The window is strict on both sides: a coupon whose start or end equals the
                    // current second is not marked.
                    if (start_time < current_time && end_time > current_time && !Persist.getBoolean("benefit_time_" + start_time + id, false)) {
                        Persist.set("benefit_time_" + start_time + id, true);
                    }
                }
                NewPersonalFragment.setBenefitPushAlarm(this, benefitMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * //商城首页红点是否显示
     *
     * @param isForce
     */
    private void getMallRedpoint(final boolean isForce) {
        // Skipped entirely when offline, so the mall badge keeps its last state.
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        //商城首页
        HttpManagerForMall.checkMallHomeNew(this, isForce, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                L.d(res);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                L.d(res);
                if (MainActivity.this == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    int errcode = jsonObject.optInt("errcode");
                    if (errcode != 0) {
                        return;
                    }
                    JSONObject resJson = jsonObject.optJSONObject("new");
                    if (resJson == null) {
                        return;
                    }
                    int active = resJson.optInt("active");//有更新的活动数目
                    int subject = resJson.optInt("subject");//有更新的专题数目
                    int goods = resJson.optInt("goods");//有更新的商品数目
                    // Any update count above zero, whether activities, topics or goods, lights the
                    // mall badge. The result is stored so other screens can read it.
                    if (active > 0 || subject > 0 || goods > 0) {
                        hasNewMallData = true;
                    } else {
                        hasNewMallData = false;
                    }
                    Persist.set("mall_home_is_has_new", hasNewMallData);
                    refreshRedHot();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.search_btn_tv)
    public void onSearchClick(TextView v) {
        // The selected state comes from the text watcher: text present means search, empty means
        // close the overlay.
        if (searchBtnTv.isSelected()) {
            toSearch();
        } else {
            setHotSearchView(false);
        }
    }

    @OnClick(R.id.edit_clear_btn)
    public void onClearClick(View v) {
        if (searchKeyWordEt != null) {
            // Setting empty text fires afterTextChanged, which hides this button and turns the
            // search button back into "cancel".
            searchKeyWordEt.setText("");
        }
    }

    /**
     * Opens the overlay in hot-word mode and fills the word list if it is still empty. Closing it
     * hides the keyboard and clears the text, which also resets the search button through the
     * watcher.
     */
    public void setHotSearchView(boolean visiable) {
        if (visiable) {//显示
            hotSearchView.startAnimation(showAnimation);
            hotSearchView.setVisibility(View.VISIBLE);
            isWorthBuying = false;
            searchKeyWordEt.setHint(R.string.search_et_hint);
            hotSearchTitleLayout.setVisibility(View.VISIBLE);
            hotSearchListLayout.setVisibility(View.VISIBLE);
            hotSearchList.setVisibility(View.VISIBLE);
            if (hotSearchListLayout.getChildCount() == 0) {
                showHotSearchList();
            }
        } else {//隐藏
            hotSearchView.startAnimation(hideAnimation);
            hotSearchView.setVisibility(View.GONE);
            DisplayUtil.hideSoftInput(searchKeyWordEt);
            searchKeyWordEt.setText("");
        }

    }

    /**
     * Opens the same overlay without the hot-word section. The hint depends on whether the mall
     * tab is current. Closing it also restores the default hint that setHotSearchView uses.
     */
    public void setSearchView(boolean visiable) {
        if (visiable) {//显示
            hotSearchView.startAnimation(showAnimation);
            hotSearchView.setVisibility(View.VISIBLE);
            isWorthBuying = true;
            if (currentFragment == shoppingMallFragment) {
                searchKeyWordEt.setHint(R.string.search_et_boutique_purchase_hint);
            } else {
                searchKeyWordEt.setHint(R.string.search_et_worth_buying_hint);
            }
            hotSearchTitleLayout.setVisibility(View.GONE);
            hotSearchListLayout.setVisibility(View.GONE);
            hotSearchList.setVisibility(View.GONE);
        } else {//隐藏
            hotSearchView.startAnimation(hideAnimation);
            hotSearchView.setVisibility(View.GONE);
            DisplayUtil.hideSoftInput(searchKeyWordEt);
            searchKeyWordEt.setText("");
            searchKeyWordEt.setHint(R.string.search_et_hint);
            isWorthBuying = false;
        }

    }

    // 动画效果
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == showAnimation) {
                searchInputView.setVisibility(View.VISIBLE);
                searchKeyWordEt.requestFocus();
                showSoftInput();
                searchKeyWordEt.setSelection(searchKeyWordEt.getText().length());
            } else {
                if (currentFragment == worthBuyingFragment) {
                    ((WorthBuyingFragmentNew) currentFragment).showSearchInput();
                }
                if (currentFragment == shoppingMallFragment) {
                    ((ShoppingMallFragmentNew) currentFragment).showSearchInput();
                }
                searchInputView.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The receiver is unregistered here because it was registered in onCreate; the main-screen
        // flag is cleared as well.
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        App.isShowMain = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取焦点回调
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (currentFragment != null) {
            currentFragment.onWindowFocusChanged(hasFocus);
        }
    }


    private void checkScheme() {
        Intent startIntent = getIntent();
        String scheme = startIntent.getScheme();
        startIntent.getData();
        System.out.println("scheme:" + scheme);

        // scheme是否包含基础的scheme头部
        String uriStr = startIntent.getDataString();
        if (!TextUtils.isEmpty(uriStr) && uriStr.startsWith("diaodiao://") && uriStr.length() > "diaodiao://".length()) {
            final String link = uriStr.replace("diaodiao://", "https://");
            JSONObject object = new JSONObject();
            try {
                object.put("from_type", "scheme");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DetailActivity.show(this, link, object.toString());
        }
    }

    /**
     * Login and favorite syncs run one second after creation, on the main thread where this
     * Handler is created.
     */
    private void sync() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginManager.sync(MainActivity.this);
                FavoriteDaoManager.sync(MainActivity.this);
            }
        }, 1000);
    }

    private void loadSplashAd() {
        String lastAd = Persist.getLastSplashAd();

        // Stays 0 when nothing is stored or the stored JSON cannot be parsed, so the server treats
        // the client as having no ad list.
        long lastVersion = 0;
        if (!TextUtils.isEmpty(lastAd)) {
            try {
                JSONObject json = new JSONObject(Persist.getLastSplashAd());
                lastVersion = json.optLong("ad_list_version");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpManager.getSplashAd(this, lastVersion, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                L.d(response);
                try {
                    JSONObject json = new JSONObject(response);
                    String state = json.optString("state");
                    // Requires state "SUCCESS", a res object and is_new_ad_list true. Only then is
                    // the stored list replaced and each ad image loaded once, so later splash
                    // screens can use the cached image.
                    if (!"SUCCESS".equals(state)) {
                        return;
                    }

                    JSONObject resObject = json.optJSONObject("res");
                    if (resObject == null) {
                        return;
                    }

                    boolean newList = resObject.optBoolean("is_new_ad_list");
                    if (!newList) {
                        return;
                    }

                    // optString turns the res object into its JSON text, which loadSplashAd parses
                    // again on the next launch to read ad_list_version.
                    Persist.setLastSplashAd(json.optString("res"));
                    JSONArray ads = json.optJSONObject("res").optJSONArray("ad_list");
                    if (ads == null || ads.length() <= 0) {
                        return;
                    }
                    JSONObject ad;
                    for (int i = 0; i < ads.length(); i++) {
                        ad = ads.optJSONObject(i);
                        // 预加载广告图
                        String imgUrl = ad.optString("image_url");
                        ImageLoader.getInstance().loadImage(imgUrl, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            }
        });
    }


    /**
     * Shows the local activity image dialog at most once per install, because the stored count
     * must still be below 1. It also needs canShowDialog to be true, and it is cleared right
     * after. A null context skips it.
     */
    public void showOperateActivity(final Context context) {

        if (context == null)
            return;
        int operateActivityCount = Persist.getInt(operateActivityKey);//展示过的数量
        if (canShowDialog && operateActivityCount < 1) {
            final Dialog dialog;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_operate_activity, null);
            dialog = new CustomDialog(context, view, R.style.JifenDialog);
            dialog.show();
            canShowDialog = false;
            Persist.set(operateActivityKey, operateActivityCount + 1);

            ImageView imageView = (ImageView) view.findViewById(R.id.to_activity_page_iv);
            Drawable drawale = getResources().getDrawable(R.drawable.bg_operate_activity);
            Bitmap bitmap = ImageUtil.drawableToBitmap(drawale);
            if (bitmap != null) {
                // The image corners are rounded with a 4 dp radius converted to pixels for this
                // screen.
                Bitmap newBitmap = ImageUtil.toRoundCorner(bitmap, DisplayUtil.dip2px(context, 4));
                imageView.setImageBitmap(newBitmap);
            }

            view.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.to_activity_page_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image opens the gift screen and then closes the dialog.
                    IOCFragmentActivity.showFragment(context, GiftFragment.class, null);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 启动时 展示活动红包
     */
    public void showStartupDialog() {
        AppConfig appConfig = AppConfig.getInstance(this);
        if (appConfig == null) {
            return;
        }
        final List<AppConfig.PopupConfig> popup_config = appConfig.getPopup_config();
        if (null == popup_config || popup_config.size() <= 0) {
            return;
        }
        final AppConfig.PopupConfig validPc;

        boolean grayPublish = Persist.isGrayPublish();
        AppConfig.PopupConfig pc = null;

        for (Iterator<AppConfig.PopupConfig> iterator = popup_config.iterator(); iterator.hasNext(); ) {
            pc = iterator.next();
            long startTime = pc.ontime;
            long endTime = pc.offtime;
            // ontime and offtime are compared in seconds; the window includes the start and
            // excludes the end.
            long now = System.currentTimeMillis() / 1000;
            if (startTime <= now && endTime > now) {
                break;
            } else {
                // Reset on each miss, so a loop that finds no live entry ends with pc null.
                pc = null;
            }
        }
        if (grayPublish) {
            // Gray publishing ignores the time window and always takes the first entry.
            pc = popup_config.get(0);
        }
        validPc = pc;
        if (validPc == null) {
            return;
        }
        //匹配服务器返回的红包
        String md5 = validPc.getMD5();
        // A count of 1 or more means this popup was already shown; it reads as 0 for a config
        // never seen before.
        final int count = Persist.getInt(md5, 0);
        if (count >= 1) {
            return;
        }
        final Dialog dialog;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_operate_activity, null);
        dialog = new CustomDialog(this, view, R.style.JifenDialog);
        final ImageView iv;
        iv = (ImageView) view.findViewById(R.id.to_activity_page_iv);
        ImageLoader.getInstance().displayImage(validPc.pic, iv, ImageManager.getToolImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The count is raised only after a bitmap actually arrives and the dialog is
                // shown.
                if (null != bitmap) {
                    Bitmap newBitmap = ImageUtil.toRoundCorner(bitmap, DisplayUtil.dip2px(MainActivity.this, 4));
                    iv.setImageBitmap(newBitmap);
                    dialog.show();
                    canShowDialog = false;
                    Persist.set(validPc.getMD5(), count + 1);
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }

            @Override
            public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {

            }
        });
        view.findViewById(R.id.dialog_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.to_activity_page_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the tap by the config's type. Types that need a value return early when
                // it is empty, which leaves the dialog open. The auction-items and "me" channels
                // ignore the value, and an unknown type only closes the dialog.
                String type = validPc.type;
                String value = validPc.value;
                JSONObject object1 = new JSONObject();
                try {
                    object1.put("from_type", "optAlert");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if ("meta".equals(type)) {//布搭详情
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    NewDetailActivity.show(MainActivity.this, value, object1.toString());
                } else if ("goods".equals(type)) {//商品详情
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Good good = new Good();
                    // The value is parsed as the goods id, and the selected goods object is passed
                    // to the detail screen with from = "optAlert".
                    good.id = Integer.parseInt(value);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodObj", good);
                    bundle.putString("from", "optAlert");
                    IOCFragmentActivity.showFragment(MainActivity.this, MallGoodDetailFragment.class, bundle);
                } else if ("topic".equals(type)) {//打开topic对象详情
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    TopicMainNewActivity.show(MainActivity.this, value, "optAlert");
                } else if ("question".equals(type)) {//打开question对象详情
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Bundle questionBundle = new Bundle();
                    questionBundle.putString("question_id", value);
                    questionBundle.putString("from", "optAlert");
                    IOCFragmentActivity.showFragment(MainActivity.this, TopicQuestionDetailFragment.class, questionBundle);

                } else if ("answer".equals(type)) {//打开answer对象详情
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Bundle answerBundle = new Bundle();
                    answerBundle.putString("answer_id", value);
                    answerBundle.putString("from", "optAlert");
                    IOCFragmentActivity.showFragment(MainActivity.this, TopicQuestionAnswerDetailFragment.class, answerBundle);
                } else if ("benefit-goods".equals(type)) {//打开商城优惠券对应的商品
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Bundle benefitbundle = new Bundle();
                    benefitbundle.putInt("benefit_id", Integer.parseInt(value));
                    IOCFragmentActivity.showFragment(MainActivity.this, MallBenefitGoodsFragment.class, benefitbundle);
                } else if ("topic_channel".equals(type)) {//打开K问 板块对应的频道
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Bundle topicChannelbundle = new Bundle();
                    topicChannelbundle.putString("sub_tab", value);
                    // The sub-tab name reaches the community tab as its arguments: as the
                    // constructor bundle if it is new, or refilled into existing arguments
                    // otherwise.
                    showFragment(TAB_COMMUNITY, topicChannelbundle);
                } else if ("zdm_channel".equals(type)) {//拍品频道
                    showFragment(TAB_WORTH_BUYING);
                } else if ("ec_channel".equals(type)) {//商城频道
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    Bundle malembundle = new Bundle();
                    malembundle.putString("sub_tab", value);
                    showFragment(TAB_SHOPING_MALL, malembundle);
                } else if ("mine_channel".equals(type)) {//我的频道
                    showFragment(TAB_MYCENTER);
                } else if ("url".equals(type)) {//url
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    DetailActivity.show(MainActivity.this, value, object1.toString());
                }
                dialog.dismiss();
            }
        });
    }

}
