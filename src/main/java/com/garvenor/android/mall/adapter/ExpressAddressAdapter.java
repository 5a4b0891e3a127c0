/*
 * Shows the user's delivery addresses in a list and handles each row's set-default, edit and
 * delete actions. getView reuses row views through a tagged ViewHolder, and show points the holder
 * at the current address. Set-default and delete each send a request through HttpManagerForMall.
 * On success they change the adapter's own list and call notifyDataSetChanged, so every row is
 * redrawn from the updated data. Edit opens MallAddressNewFragment for a result with the row's
 * address.
 */
package com.garvenor.android.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.garvenor.android.mall.fragment.MallAddressNewFragment;
import com.garvenor.android.mall.model.ExpressAddress;
import com.garvenor.android.network.HttpManagerForMall;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class ExpressAddressAdapter extends EAdapter<ExpressAddress> {

    /**
     * Used to inflate rows and as the request context. It is cast to Activity to open the edit
     * screen, so editing needs an Activity here.
     */
    private Context mContext;

    public ExpressAddressAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Only a new row builds a holder; a recycled row already carries one in its tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_express_address_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // show runs on every call because a recycled row may still display another address.
        holder.show(getItem(position));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.consignee_tv)
        TextView consigneerTv;
        @BindView(R.id.consignee_phone_tv)
        TextView phoneTv;
        @BindView(R.id.address_tv)
        TextView addressTv;
        @BindView(R.id.set_default_address_tv)
        TextView setDefaultTv;

        /**
         * The address this row shows; every action works on it.
         */
        private ExpressAddress mAddress;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void show(ExpressAddress address) {
            mAddress = address;
            consigneerTv.setText("收货人：" + address.getConsignee());
            phoneTv.setText(address.getPhone());
            addressTv.setText(address.getAreaname() + address.getAddress());
            // A flag of 1 marks the default address and selects the label; any other value shows
            // the unselected prompt.
            if (address.getIsdefault() == 1) {
                setDefaultTv.setSelected(true);
                setDefaultTv.setText("默认地址");
            } else {
                setDefaultTv.setSelected(false);
                setDefaultTv.setText("设为默认");
            }
        }

        @OnClick({R.id.set_default_address_tv, R.id.edit_address_tv, R.id.delete_address_tv})
        void onOperationClick(View view) {
            switch (view.getId()) {
                case R.id.set_default_address_tv:
                    setDefaultAddress();
                    break;
                case R.id.edit_address_tv:
                    Bundle data = new Bundle();
                    // The whole address goes in under "address_object_key" with request code 1, so
                    // the result is returned to the hosting Activity.
                    data.putSerializable("address_object_key", mAddress);
                    IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallAddressNewFragment.class, data, 1);
                    break;
                case R.id.delete_address_tv:
                    deleteAddress();
                    break;
            }
        }

        private void setDefaultAddress() {
            // Sends the opposite of the current state. Example: a default row is selected, so the
            // request carries 0; a non-default row sends 1.
            mAddress.setIsdefault(setDefaultTv.isSelected() ? 0 : 1);

            HttpManagerForMall.saveUserAddress(mContext, mAddress, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    // Every item's flag is cleared first, then this row flips and its flag
                    // follows. Example: unselected row becomes selected with flag 1 and all others
                    // 0. Unsetting the default leaves all at 0.
                    clearDefault();
                    setDefaultTv.setSelected(!setDefaultTv.isSelected());
                    mAddress.setIsdefault(setDefaultTv.isSelected() ? 1 : 0);
                    if (mContext != null) {
                        // A full refresh is needed because clearDefault changed other rows' flags
                        // too.
                        notifyDataSetChanged();
                    }
                }

                // Failure changes no label; the flag written to mAddress before the request stays.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        }

        private void clearDefault() {
            List<ExpressAddress> list = getData();
            if (list != null) {
                for (ExpressAddress address : list) {
                    address.setIsdefault(0);
                }
            }
        }

        private void deleteAddress() {
            // An id of -1 sends no request and removes nothing.
            if (mAddress.getId() != -1) {
                HttpManagerForMall.delUserAddress(mContext, mAddress.getId(), new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        deleteAddressFromList();
                        if (mContext != null) {
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
            }
        }

        private void deleteAddressFromList() {
            List<ExpressAddress> list = getData();

            if (list != null) {
                for (ExpressAddress address : list) {
                    // Matches by reference, not equals, so only this exact object is removed.
                    // Returning right after remove avoids continuing the for-each over a list just
                    // changed, which would throw ConcurrentModificationException.
                    if (address == mAddress) {
                        list.remove(address);
                        return;
                    }
                }
            }
        }

    }
}
