/*
 * Builds a gift filter screen from four selector views, each filled from a string-array resource
 * and tagged with a key: relation, scene, category or price. The commit button reads each
 * selector's current choice into a Bundle under that same key and opens GiftFilterResultFragment
 * with it. The reset button clears all four selectors. Stat.onEvent is called when the view is
 * created and on each button press.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.GiftFilterSelectorView;

public class GiftFilterFragment extends IOCFragment {

    @BindView(R.id.gift_filter_object_selector)
    GiftFilterSelectorView mObjectSelectorView;
    @BindView(R.id.gift_filter_sence_selector)
    GiftFilterSelectorView mSenceSelectorView;
    @BindView(R.id.gift_filter_category_selector)
    GiftFilterSelectorView mCategorySelectorView;
    @BindView(R.id.gift_filter_price_selector)
    GiftFilterSelectorView mPriceSelectorView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_filter, container, false);
        // Binding happens here, before onViewCreated runs initView, which needs the selector
        // fields set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Stat.onEvent(getActivity(), "GSSelectedPage");

        initView();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }


    /**
     * Each selector gets its labels and a key string that matches the Bundle key used on commit;
     * keep the two in step when adding or renaming a filter.
     */
    private void initView() {

        String[] objectArray = getResources().getStringArray(R.array.gift_filter_object);
        mObjectSelectorView.setData(objectArray);
        mObjectSelectorView.setType("relation");

        String[] senceArray = getResources().getStringArray(R.array.gift_filter_sence);
        mSenceSelectorView.setData(senceArray);
        mSenceSelectorView.setType("scene");

        String[] categoryArray = getResources().getStringArray(R.array.gift_filter_category);
        mCategorySelectorView.setData(categoryArray);
        mCategorySelectorView.setType("category");

        String[] priceArray = getResources().getStringArray(R.array.gift_filter_price);
        mPriceSelectorView.setData(priceArray);
        mPriceSelectorView.setType("price");
    }

    @OnClick({R.id.gift_filter_commit_tv, R.id.gift_filter_reset_tv})
    void onBtnClick(View view) {
        // One handler serves both buttons and tells them apart by view id.
        switch (view.getId()) {
            case R.id.gift_filter_commit_tv:

                Bundle bundle = new Bundle();
                // getSelectedItem values go in unchanged, so whatever a selector returns when
                // nothing is chosen reaches the result screen as is.
                bundle.putString("relation", mObjectSelectorView.getSelectedItem());
                bundle.putString("scene", mSenceSelectorView.getSelectedItem());
                bundle.putString("category", mCategorySelectorView.getSelectedItem());
                bundle.putString("price", mPriceSelectorView.getSelectedItem());
                IOCFragmentActivity.showFragment(getActivity(), GiftFilterResultFragment.class, bundle);

                Stat.onEvent(getActivity(), "GSSelectedPageGo");
                break;
            case R.id.gift_filter_reset_tv:
                // Reset only changes the selectors' state; nothing is opened or sent.
                mObjectSelectorView.resetItemState();
                mSenceSelectorView.resetItemState();
                mCategorySelectorView.resetItemState();
                mPriceSelectorView.resetItemState();

                Stat.onEvent(getActivity(), "GSSelectedPageResect");
                break;
            default:
                break;
        }
    }
}
