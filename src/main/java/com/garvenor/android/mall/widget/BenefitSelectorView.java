/*
 * Shows a bottom sheet with one wheel of coupon choices built from a JSON array, plus an extra
 * last entry for using no coupon. It reports the chosen JSON object, or null for that last entry,
 * through OnSelectorFinish. setData formats each element into a label and keeps the array in
 * mDataArr, which both show and the finish handler read. The wheel position maps straight back to
 * the array index. show does nothing until setData has accepted a non-empty array, and the whole
 * view becomes GONE when the slide-out ends.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.wheel.widget.OnWheelChangedListener;
import com.garvenor.android.wheel.widget.WheelView;
import com.garvenor.android.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BenefitSelectorView extends FrameLayout implements OnWheelChangedListener {

    private Context mContext;

    @BindView(R.id.selector_content_layout) View mContentLayout;

    @BindView(R.id.benefit_wheelview) WheelView mViewBenefit;

    private Animation showAnimation;

    private Animation hideAnimation;

    private ArrayWheelAdapter<String> mbenefitAdapter;

    /**
     * Kept so that finish can return the selected element itself. Its length is also the wheel
     * index of the no-coupon entry.
     */
    private JSONArray mDataArr;

    private OnSelectorFinish onSelectorFinish;

    public BenefitSelectorView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public BenefitSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public BenefitSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.out_to_bottom);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A tap on the backdrop outside the panel dismisses the sheet without calling onCancel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // The listener is registered but does nothing. The selection is read from the wheel only
        // when finish is tapped.
        mViewBenefit.addChangingListener(this);
    }

    /**
     * Null or empty data is ignored, and any earlier list is kept. Labels depend on benefit_type:
     * type 1 shows a spend threshold and a discount, and type 2 shows a fixed coupon amount, each
     * followed by bname. For example, three elements fill labels 0 to 2, and index 3 holds the
     * no-coupon entry.
     */
    public void setData(JSONArray data){
        if(data == null || data.length() <= 0)
            return;
        mDataArr = data;
        String[] benefitArr = new String[data.length() + 1];//多加一个"不使用优惠券"
        for(int i = 0 ; i < data.length(); i++){
            // opt accessors return defaults instead of throwing when a key or element is missing.
            JSONObject obj = data.optJSONObject(i);
            int benfitType = obj.optInt("benefit_type");

            if( benfitType == 1 ){
                benefitArr[i] = "满" + obj.optString("require_money") + "减" + obj.optString("discount") + "  " + obj.optString("bname");
            }
            else if(benfitType == 2){
                benefitArr[i] = obj.optString("discount") + "元优惠券  " + obj.optString("bname");
            }

        }
        benefitArr[data.length()] = "不使用优惠券";
        mbenefitAdapter = new ArrayWheelAdapter<String>(mContext, benefitArr);
        mViewBenefit.setViewAdapter(mbenefitAdapter);
    }

    public void show(){
        // Without data there is no list to show, so the call is ignored.
        if(mDataArr == null || mDataArr.length() <=0)
            return ;

        setVisibility(VISIBLE);
        mContentLayout.startAnimation(showAnimation);
    }

    @OnClick({R.id.selector_finish_tv, R.id.selector_cancel_tv, R.id.selector_content_layout})
    void onOperationClick(View view){
        switch (view.getId()){
            case R.id.selector_cancel_tv:
                hide();
                if(onSelectorFinish != null){
                    onSelectorFinish.onCancel();
                }
                break;
            case R.id.selector_finish_tv:
                hide();
                if(onSelectorFinish != null) {
                    // A position equal to the array length is the appended no-coupon entry and is
                    // reported as null. Any lower position returns that array element. For
                    // example, with two coupons, positions 0 and 1 return elements and position 2
                    // returns null.
                    int currentBenefit = mViewBenefit.getCurrentItem();
                    if (currentBenefit == mDataArr.length()) {
                        onSelectorFinish.onFinish(null);
                    }else{
                        onSelectorFinish.onFinish(mDataArr.optJSONObject(currentBenefit));
                    }

                }

                break;
            default:
                break;
        }
    }

    public void hide(){
        // Visibility becomes GONE only when hideAnimation ends.
        mContentLayout.startAnimation(hideAnimation);

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    public OnSelectorFinish getOnSelectorFinish() {
        return onSelectorFinish;
    }

    public void setOnSelectorFinish(OnSelectorFinish onSelectorFinish) {
        this.onSelectorFinish = onSelectorFinish;
    }

    /**
     * selectData is null when the no-coupon entry was chosen. Both callbacks run after the
     * slide-out has started.
     */
    public interface OnSelectorFinish{
        void onFinish(JSONObject selectData);
        void onCancel();
    }
}
