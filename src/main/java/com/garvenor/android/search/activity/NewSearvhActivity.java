/*
 * Search screen with one keyword box above a pager of two result pages, articles and gifts. The
 * activity owns the keyword and the input mode. Submitting from the box stores the keyword and
 * calls search on every page already attached, while focusing or clearing the box switches the
 * pages to their initial panel. The tab bar and the pager listener keep the selected tab, the
 * visible page and mCurrentFragment in step. Pages call back through SearchMainPageDelegate to
 * read the state and keyword, start a search or dismiss the keyboard.
 */
package com.garvenor.android.search.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.mall.adapter.MallFragmentPagerAdapter;
import com.garvenor.android.search.fragment.ArticleResultFragment;
import com.garvenor.android.search.fragment.BaseSearchItemPage;
import com.garvenor.android.search.fragment.GiftResultFragment;
import com.garvenor.android.search.interfaces.SearchMainPageDelegate;
import com.garvenor.android.search.widget.NewSearchTabbarView;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class NewSearvhActivity extends SwipeBackActivity implements SearchMainPageDelegate {
    @BindView(R.id.search_home_bar_view)
    NewSearchTabbarView mTabBarView;
    @BindView(R.id.search_content_vp)
    ViewPager mContentVp;

    private PagerAdapter mPagerAdapter;
    private List<BaseSearchItemPage> mFragments;

    /**
     * Public constant: pipe-separated result type names.
     */
    public static final String RESULT_CLICK_SUPPORT_TYPE = "article|zdm_link|zdm_ec|dd_ec|topic|link|native";
    private BaseSearchItemPage mCurrentFragment;

    @BindView(R.id.search_input_et) EditText searchKeyWordEt;
    @BindView(R.id.search_cancel_tv) TextView cancelBtnTv;
    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.search_kw_clear_iv)  View clearBtn;
    @BindView(R.id.search_input_layout)
    View mInputLayout;
    @BindView(R.id.search_top_bar)
    View mTopBar;

    /**
     * Last submitted keyword; it is put back into the box when cancel backs out of editing, and
     * pages read it through getKeywords.
     */
    private String currentKeyword;
    private String mOrigin = "normal";               // 进入搜索的来源
    private SearchMainPageDelegate.SearchState mSearchState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Replaces the "normal" default with the intent extra, which is null when the caller sends
        // none.
        mOrigin = getIntent().getStringExtra("origin");
        mTabBarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mContentVp.setCurrentItem(position);
                // Tab taps update both the pager and mCurrentFragment, then leave input mode.
                mCurrentFragment = mFragments.get(position);
                hideSoftInput();
            }
        });
        initFragment();

        searchKeyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action, whatever its id, submits the search and is consumed.
                doSearch();
                return true;
            }
        });
        searchKeyWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    clearBtn.setVisibility(View.VISIBLE);
                }else{
                    clearBtn.setVisibility(View.GONE);
                }
            }
        });
        // Losing focus also hides the keyboard; in both cases the buttons follow the focus state
        // through changeInputState.
        searchKeyWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    DisplayUtil.hideSoftInput(searchKeyWordEt);
                }
                changeInputState(hasFocus);
            }
        });
        mSearchState = SearchState.Normal;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        DisplayUtil.hideSoftInput(searchKeyWordEt);
    }

    @OnClick({R.id.search_kw_clear_iv, R.id.search_cancel_tv, R.id.search_input_et})
    void onOperationClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel_tv:
                // Cancel is selected once a search has run; it then leaves editing and restores
                // the last keyword and results. Before any search, it closes the screen.
                if(cancelBtnTv.isSelected()){
                    showInitPanel(false);
                    mContentVp.requestFocus();
                    searchKeyWordEt.setText(currentKeyword);
                    changeInputState(false);
                }else{
                    onBackPressed();
                }
                DisplayUtil.hideSoftInput(searchKeyWordEt);
                break;
            case R.id.search_input_et:
                changeInputState(true);
                break;
            case R.id.search_kw_clear_iv:
                // The text watcher hides this clear button once the box is empty.
                searchKeyWordEt.setText("");
                showInitPanel(true);
                break;
            default:
                break;
        }
    }

    private void initFragment() {
        // On a later call, the existing pages get fresh empty arguments and the attached ones
        // reload. The first call builds the article and gift pages, giving each the origin and
        // this activity as its delegate.
        if(mFragments != null && mFragments.size() > 0){
            for (BaseTabFragment fragment : mFragments){
                if (fragment != null) {
                    fragment.setArguments(new Bundle());
                }
                if(fragment != null && fragment.isAdded()) {
                    fragment.reloadData();
                }
            }
        }else{
            mFragments = new ArrayList<>();
            Bundle mArticleBundle = new Bundle();
            mArticleBundle.putString("origin",mOrigin);
            BaseSearchItemPage mArticleFragment = ArticleResultFragment.getInstance(mArticleBundle);
            mArticleFragment.setMainPageDelegate(this);
            mFragments.add(mArticleFragment);

            Bundle mGiftBundle = new Bundle();
            mGiftBundle.putString("origin",mOrigin);
            BaseSearchItemPage mGiftFragment = GiftResultFragment.getInstance(mGiftBundle);
            mGiftFragment.setMainPageDelegate(this);
            mFragments.add(mGiftFragment);
            mPagerAdapter = new MallFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
            mContentVp.setAdapter(mPagerAdapter);
            // pageChangeListener is a field initializer, so it is already set when onCreate
            // reaches this line.
            mContentVp.addOnPageChangeListener(pageChangeListener);

            mCurrentFragment = mFragments.get(0);
            mContentVp.setCurrentItem(0);
        }
    }

    /**
     * While editing, cancel replaces back, and the clear button shows only for non-empty text; an
     * empty box also shows the initial panel. Leaving editing restores back and hides cancel and
     * clear.
     */
    private void changeInputState(boolean isFocus){
        if(isFocus){
            backBtn.setVisibility(View.GONE);
            cancelBtnTv.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(searchKeyWordEt.getText())){
                clearBtn.setVisibility(View.GONE);
                showInitPanel(true);
            }else{
                clearBtn.setVisibility(View.VISIBLE);
            }
        }else{
            backBtn.setVisibility(View.VISIBLE);
            cancelBtnTv.setVisibility(View.GONE);
            clearBtn.setVisibility(View.GONE);
        }
    }

    /****************************private method*********************************/
    private void doSearch(){
        DisplayUtil.hideSoftInput(searchKeyWordEt);
        // Moving focus to the pager takes it off the box, which also fires the focus listener.
        mContentVp.requestFocus();
        changeInputState(false);
        // When offline, the search stops here before the keyword is stored, so currentKeyword and
        // the cancel state keep their earlier values.
        if (!NetUtil.isNetworkAvailable(this))
            return;

        currentKeyword = searchKeyWordEt.getText().toString();
        cancelBtnTv.setSelected(true);
        // Pages not yet attached are skipped and receive no search.
        for (BaseSearchItemPage page : mFragments)
            if (page == null || !page.isAdded()) continue;
            else
                page.search(currentKeyword);
    }

    /**
     * Only attached pages switch between the initial panel and results.
     */
    private void showInitPanel(boolean isShow) {
        for (BaseSearchItemPage page : mFragments)
            if (page == null || !page.isAdded()) continue;
            else
                page.showInitPanel(isShow);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /*************************************onPageChangeListener*******************************************/

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            mCurrentFragment = mFragments.get(i);
            mTabBarView.setSelectedItem(i);
        }

        @Override public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    public SearchState getState() {
        return mSearchState;
    }

    @Override
    public String getKeywords() {
        return currentKeyword;
    }

    @Override
    public void changeState(SearchState state) {
        // Normal shows each attached page's initial panel; any other state shows results.
        for (BaseSearchItemPage page : mFragments)
            if (page == null || !page.isAdded()) continue;
            else
                page.showInitPanel(state == SearchState.Normal);
    }

    @Override
    public void toSearch(String keywords) {
        currentKeyword = keywords;
        // doSearch reads the keyword back from the box, so setting the text first is what makes it
        // the searched term.
        searchKeyWordEt.setText(currentKeyword);
        changeInputState(false);
        doSearch();
    }

    @Override
    public void hideSoftInput() {
        // Leaves input mode and moves focus to the pager before hiding the keyboard.
        changeInputState(false);
        mContentVp.requestFocus();
        DisplayUtil.hideSoftInput(searchKeyWordEt);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
