/*
 * Shows gifts as a deck of swipeable cards, saves each swipe locally as a like or a dislike, and
 * refills the deck from stored unread gifts and then from the network. initView attaches a
 * CardSwitchListener that looks up cards by index in dataList, the list given to
 * slidePanel.fillData. The listener updates the gift at that index and writes it back through
 * MetaGiftDaoManager. loadLocalData then appends the stored unread gifts, and loadGiftData asks
 * the server for gifts after the id kept under "last_meta_gift_id". A guide overlay appears until
 * it is tapped once; a persisted flag records that tap.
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
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.MetaGiftDaoManager;
import com.garvenor.android.data.model.MetaGift;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zenravik.cardslide.CardSlidePanel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftGuangGuangFragment extends IOCFragment {

    /**
     * The list handed to slidePanel.fillData; every listener callback reads the card at the
     * panel's index from this list.
     */
    private List<MetaGift> dataList = new ArrayList<>();
    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    @BindView(R.id.image_slide_panel) CardSlidePanel slidePanel;
    @BindView(R.id.guanguang_guide_layout) View mGuideLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_guangguang, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @OnClick(R.id.back_btn) void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    /**
     * Storing false under "is_first_gift_guangguang" makes initView hide the overlay on every
     * later opening.
     */
    @OnClick(R.id.guanguang_guide_layout) void onClickGuilde() {
        mGuideLayout.setVisibility(View.GONE);
        Persist.set("is_first_gift_guangguang", false);
    }

    @OnClick(R.id.title_right_tv) void onRightBtnClick() {
        Stat.onEvent(getActivity(), "goToFavoButtonClickEvent");
        IOCFragmentActivity.showFragment(getActivity(), GiftForLikeFragment.class, null);
    }

    private void initView() {

        //新手引导层
        if (Persist.getBoolean("is_first_gift_guangguang", true)) {
            // The stored flag defaults to true when it has never been written, so the overlay
            // shows on first use until onClickGuilde clears it.
            mGuideLayout.setVisibility(View.VISIBLE);
        } else {
            mGuideLayout.setVisibility(View.GONE);
        }

        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

            @Override
            public void onShow(int index) {
                L.d("正在显示-" + dataList.get(index).getTitle());
            }

            @Override
            public void onCardVanish(int index, int type) {
                L.d("正在消失-" + dataList.get(index).getTitle()+" 消失type="+type);
                MetaGift meta = dataList.get(index);

                // Type 1 counts as a like: the gift is marked liked and pub_time becomes the
                // current epoch milliseconds. Any other type is only logged as a dislike.
                if (type == 1) {
                    Stat.onEvent(getActivity(), "favoSwipeEvent");
                    meta.setIsLike(1);
                    meta.setPub_time(new Date().getTime());
                } else {
                    Stat.onEvent(getActivity(), "dislikeSwipeEvent");
                }
                // Every vanish, liked or not, marks the gift shown and writes it back to local
                // storage.
                meta.setIsShow(1);
                MetaGiftDaoManager.updataMeta(getActivity(), meta);

                // Refill threshold: with fewer than 10 cards left a network fetch starts; each further
                // vanish below that starts another.
                if (dataList.size() - index - 1 < 10) {
                    loadGiftData();
                }
            }

            @Override
            public void onItemClick(View cardview, int index) {
                L.d("卡片点击-" + dataList.get(index).getTitle());
                MetaGift meta = dataList.get(index);
                Stat.onEvent(getActivity(), "cardClickEvent");
                // A tap opens the gift's URL in DetailActivity without removing the card.
                DetailActivity.show(getActivity(), meta.getUrl());
            }

            @Override
            public void onDrag(int index) {

            }
        };
        // The listener is attached before the panel receives any data.
        slidePanel.setCardSwitchListener( cardSwitchListener );
        slidePanel.fillData(dataList);
        // The panel starts from the still-empty dataList; local and network gifts are then added
        // through appendData.
        loadLocalData();
    }

    /**
     * Appends the stored unread gifts and starts a network fetch when there are none or fewer than
     * 10. For example, 4 stored gifts are appended and a fetch also starts, while 12 stored gifts
     * are appended with no fetch.
     */
    private void loadLocalData() {

        List<MetaGift> list = MetaGiftDaoManager.getMetaGiftNoRead(getActivity());
        if (list != null && list.size() > 0) {
            slidePanel.appendData(list);
            if (list.size() < 10) {
                loadGiftData();
            }
        } else {
            loadGiftData();
        }
    }


    /**
     * Sends the stored last id as a string, "0" when none has been saved. A non-empty "meta_infos"
     * result is appended to the panel. A failed request, a missing key, an empty list or malformed
     * JSON leaves the deck and the stored id as they were.
     */
    private void loadGiftData() {

        int lastId = Persist.getInt("last_meta_gift_id", 0);
        HttpManager.getGiftGuanguangData(getActivity(), lastId + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject jo = new JSONObject(responseString);
                    if (jo.has("meta_infos")) {
                        JSONArray jsonArray = jo.optJSONArray("meta_infos");
                        List<MetaGift> list = AllParser.parserMetaGifts(getActivity(), jsonArray);
                        if (list != null && list.size() > 0) {
                            slidePanel.appendData(list);
                            // The first parsed gift's id becomes the cursor for the next request,
                            // whatever the ids of the other gifts.
                            int id = list.get(0).getGift_id().intValue();
                            Persist.set("last_meta_gift_id", id);
                        }
                    }
                } catch ( JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

}
