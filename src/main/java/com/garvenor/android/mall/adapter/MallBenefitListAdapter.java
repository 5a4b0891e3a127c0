/*
 * Lists the user's coupon benefits, one row per benefit, through a recycled ViewHolder. setData
 * fills the row with the discount, spending threshold, name and validity period. It hides the use
 * button when the benefit is expired or has a use time. A tap on that button opens
 * MallBenefitGoodsFragment for a result with the benefit's btid.
 */
package com.garvenor.android.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.mall.fragment.MallBenefitGoodsFragment;
import com.garvenor.android.mall.model.Benefit;

public class MallBenefitListAdapter extends EAdapter<Benefit> {

    /**
     * Used to inflate rows and load drawables. It is cast to Activity when the use button opens
     * the goods screen.
     */
    private Context mContext;

    public MallBenefitListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mall_benefit_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setData runs on every call because a recycled row may still show another benefit.
        holder.setData(getItem(position));
        return convertView;
    }

    class ViewHolder {
        /**
         * The row's root view, kept alongside the bound children.
         */
        public View mContentView;
        @BindView(R.id.benefit_left_view)
        View mLeftLayout;
        @BindView(R.id.benefit_save_money_tv)
        TextView mSaveMoneyTv;
        @BindView(R.id.benefit_require_money_tv)
        TextView mRequireMoneyTv;
        @BindView(R.id.benefit_name_tv)
        TextView mNameTv;
        @BindView(R.id.benefit_end_time_tv)
        TextView mEndTimeTv;
        @BindView(R.id.benefit_goto_use_tv)
        View mUseTv;

        private Benefit mBenefit;

        public ViewHolder(View contentView) {
            mContentView = contentView;
            ButterKnife.bind(this, contentView);
        }

        public void setData(Benefit benefit) {
            // A null benefit returns early, so the row keeps whatever it showed before and
            // mBenefit is unchanged.
            if (benefit == null)
                return;

            mBenefit = benefit;

            // An expired benefit gets the disabled-style background drawable.
            if (benefit.expired) {
                mLeftLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_mall_benefit_unenble));
            }

            // Joining with an empty string sets the discount as text, so a numeric value is not
            // read as a string resource id.
            mSaveMoneyTv.setText(benefit.discount + "");
            // A threshold of 0 means the benefit applies with no minimum. Otherwise the amount is
            // embedded. Example: 50 gives the text with 50 between the two fixed parts.
            if (benefit.require_money == 0) {
                mRequireMoneyTv.setText("直接抵扣");
            } else {
                mRequireMoneyTv.setText("满" + benefit.require_money + "元可用");
            }
            mNameTv.setText(benefit.bname);

            mEndTimeTv.setText("有效期：" + benefit.start_time + "  -  " + benefit.end_time);

            // The button is shown only for a benefit that is neither expired nor used; an empty or
            // null use_time counts as unused.
            if (mBenefit.expired || !TextUtils.isEmpty(mBenefit.use_time)) {
                mUseTv.setVisibility(View.GONE);
            } else {
                mUseTv.setVisibility(View.VISIBLE);
            }

        }

        @OnClick(R.id.benefit_goto_use_tv)
        void onUseClick() {
            // The same checks run again, and a click before any setData (mBenefit null) does
            // nothing.
            if (mBenefit == null || mBenefit.expired || !TextUtils.isEmpty(mBenefit.use_time))
                return;

            Bundle data = new Bundle();
            // The goods screen receives the btid under "benefit_id" and the source tag
            // "coupon_list"; request code 1 returns the result to the hosting Activity.
            data.putInt("benefit_id", mBenefit.getBtid());
            data.putString("from", "coupon_list");
            IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallBenefitGoodsFragment.class, data, 1);
        }
    }
}
