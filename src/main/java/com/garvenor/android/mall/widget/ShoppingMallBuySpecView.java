/*
 * Shows one product spec as a title above a set of tappable text chips built from a JSON array of
 * names, with at most one chip drawn as selected at a time. setData rebuilds the chips and keeps
 * one ViewHolder per chip in mHolders. Taps, setSelectedItem, setEnableItem and setAllEnableStatus
 * all work through those holders and share mLastSelectedView as the current choice. Each change of
 * choice goes to the OnItemClickListener with the spec title and the chosen name, or null when a
 * tap clears the choice. setData needs the ButterKnife-bound views, so it must run after
 * onFinishInflate.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.widget.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ShoppingMallBuySpecView extends LinearLayout {
    @BindView(R.id.sku_spec_name_tv)
    TextView titleTv;
    @BindView(R.id.sku_spec_fixlayout)
    FixGridLayout fixLayout;
    private Context mContext;
    private List<ViewHolder> mHolders = new ArrayList<>();
    /**
     * The chip currently drawn red and selected, or null; taps and setSelectedItem reset it to
     * grey before choosing another chip.
     */
    private View mLastSelectedView;
    private OnItemClickListener onItemClickListener;

    public ShoppingMallBuySpecView(Context context) {
        super(context);
        mContext = context;
    }

    public ShoppingMallBuySpecView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShoppingMallBuySpecView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills titleTv and fixLayout from the inflated children through the generated
        // ShoppingMallBuySpecView_ViewBinding; until then both are null.
        ButterKnife.bind(this);
    }

    private void initView() {
    }

    /**
     * A null or empty list returns at once and keeps the old chips and title; otherwise all old
     * chips and holders are dropped first, so repeated calls do not pile up chips.
     */
    public void setData(final String title, JSONArray list) {
        if (list != null && list.length() > 0) {
            fixLayout.removeAllViews();
            mHolders.clear();
            for (int i = 0; i < list.length(); i++) {
                final String name = list.optString(i);
                final FrameLayout layout = new FrameLayout(mContext);
                final TextView nameView = new TextView(mContext);
                nameView.setText(name);
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // A color state list, so the text color can follow the selected and enabled states
                // that taps and the enable methods set on the chip.
                nameView.setTextColor(mContext.getResources().getColorStateList(R.color.mall_buy_sku_spec_text_color));
                nameView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
                // Chip padding is DisplayUtil.dip2px of 15 across and 5 down; the vertical value
                // is reused below as the gap above and to the right of each chip.
                int hpadding = DisplayUtil.dip2px(mContext, 15);
                int vpadding = DisplayUtil.dip2px(mContext, 5);
                nameView.setPadding(hpadding, vpadding, hpadding, vpadding);

                // The wrapper frame is grey with 2 pixels of padding, so a grey band stays around
                // the chip when it turns red or white.
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.addView(nameView);
                frameLayout.setBackgroundColor(Color.parseColor("#ffeeeeee"));
                frameLayout.setPadding(2, 2, 2, 2);
                layout.addView(frameLayout);
                layout.setPadding(0, vpadding, vpadding, 0);
                // Taps toggle: a new chip greys the old one, turns red and reports its name; the
                // selected chip tapped again turns grey, clears the choice and reports null, e.g.
                // tapping M twice sends M, then null.
                nameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLastSelectedView != null) {
                            mLastSelectedView.setSelected(false);
                            mLastSelectedView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
                        }
                        if (mLastSelectedView == v) {
                            mLastSelectedView = null;
                            if (onItemClickListener != null) {
                                onItemClickListener.onClick(v, title, null);
                            }
                            return;
                        }
                        v.setSelected(true);
                        v.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                        mLastSelectedView = v;
                        if (onItemClickListener != null) {
                            onItemClickListener.onClick(v, title, name);
                        }

                    }
                });
                // The holder keeps the label and its TextView so the public methods can find a
                // chip by name without walking the view tree.
                ViewHolder holder = new ViewHolder();
                holder.textLayout = layout;
                holder.nameView = nameView;
                holder.name = name;
                holder.title = title;
                mHolders.add(holder);
                fixLayout.addView(layout);
            }
            fixLayout.requestLayout();
            titleTv.setText(title);
        }
    }

    /**
     * Selects the chip with this name and notifies the listener as a tap would, but never toggles
     * a selected chip off. With duplicate names each match is selected in turn, so only the last
     * stays selected while the listener fires once per match; an empty or unknown name does
     * nothing.
     */
    public void setSelectedItem(String name) {
        if (TextUtils.isEmpty(name)) return;
        for (ViewHolder holder : mHolders) {
            if (name.equals(holder.name)) {
                if (mLastSelectedView != null) {
                    mLastSelectedView.setSelected(false);
                    mLastSelectedView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
                }
                holder.nameView.setSelected(true);
                holder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                mLastSelectedView = holder.nameView;
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(holder.nameView, holder.title, holder.name);
                }
            }
        }
    }

    /**
     * Skips the selected chip so the current choice keeps its red look; other chips with the name
     * become default_white when disabled and grey when enabled.
     */
    public void setEnableItem(String name, boolean enable) {
        if (TextUtils.isEmpty(name)) return;
        for (ViewHolder holder : mHolders) {
            if (name.equals(holder.name) && !holder.nameView.isSelected()) {
                holder.nameView.setEnabled(enable);
                if (enable) {
                    holder.nameView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
                } else {
                    holder.nameView.setBackgroundColor(getResources().getColor(R.color.default_white));
                }
            }
        }
    }

    /**
     * Unlike setEnableItem, this also applies to the selected chip. Enabling restores its red
     * background, but disabling paints it white while it stays selected.
     */
    public void setAllEnableStatus(boolean enable) {
        for (ViewHolder holder : mHolders) {
            holder.nameView.setEnabled(enable);
            if (enable) {
                if (!holder.nameView.isSelected()) {
                    holder.nameView.setBackgroundColor(Color.parseColor("#ffeeeeee"));
                } else {
                    holder.nameView.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                }
            } else {
                holder.nameView.setBackgroundColor(getResources().getColor(R.color.default_white));
            }

        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder {
        String name;
        String title;
        FrameLayout textLayout;
        TextView nameView;
    }

    interface OnItemClickListener {
        void onClick(View view, String title, String value);
    }

}
