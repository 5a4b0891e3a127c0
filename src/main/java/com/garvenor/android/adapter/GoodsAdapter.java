/*
 * Builds the rows of a pinned-section goods list from Content records. appendContentList turns
 * each record into an item row and inserts a date header whenever the date changes. Between calls
 * to setContentList, it adds at most one top-goods tip, placed before the second header. A notice
 * row may sit at position 0: setNotice places or replaces it, setContentList keeps it across a
 * rebuild, and its delete button removes it. getView picks one of four layouts from each row's
 * type, and ViewHolder fills item rows with a title, a corner badge and a picture loaded through
 * Universal Image Loader. Only date headers are pinned.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.NoticeDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.ContentData;
import com.garvenor.android.data.model.Notice;
import com.garvenor.android.data.model.SectionListItem;
import com.garvenor.android.fragment.GoodsMainFragment;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.TriangleView;
import com.hb.views.PinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.List;

public class GoodsAdapter extends EAdapter<SectionListItem<Object>> implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Counts item rows only, not headers, notices or tips. setContentList resets it and
     * appendContentList grows it.
     */
    private int contentCount;
    /**
     * Stays true until the first date change after setContentList; a tip can only be added while
     * it holds.
     */
    private boolean isFirstSection = true;

    public void setContentList(List<Content> list) {

        // Row 0 is read before the rows are cleared, so a notice there survives the rebuild.
        SectionListItem<Object> notice = getItem(0);

        setData(null);
        if (notice != null && notice.type == SectionListItem.TYPE_NOTICE) {
            append(notice);
        }

        // Resetting both before appending makes the new list count from zero and lets it receive a
        // tip again.
        contentCount = 0;
        isFirstSection = true;
        appendContentList(list);
    }

    public void appendContentList(List<Content> list) {
        // A null list is treated as empty, so nothing is appended.
        int size = list == null ? 0 : list.size();

        for (int i = 0; i < size; i++) {
            Content data = list.get(i);
            boolean addSection = false;
            String sectionText = data.getVdate();

            if (i == 0) {// to deal with append situation if last section is same as new one.
                SectionListItem<Object> last = getItem(getCount() - 1);
                // If the adapter's last row is an item with the same date, the new records
                // continue that section without a second header. Any other kind of last row starts
                // a new header.
                if (last != null && last.type == SectionListItem.TYPE_ITEM) {
                    if (!TextUtils.equals(sectionText, last.sectionText)) {
                        addSection = true;
                    }
                } else {
                    addSection = true;
                }
            } else {
                String lastDate = list.get(i - 1).getVdate();
                // A null previous date never starts a section.
                if (lastDate != null && !lastDate.equals(sectionText)) {
                    addSection = true;
                }
            }

            // Example on an empty adapter with dates A, A, B. At i=0 header A is added, and at i=1
            // no header is added. At i=2, A differs from B, so the tip is appended when
            // topGoodList is non-empty, then header B. The result is header A, item, item, tip,
            // header B, item.
            if (addSection) {
                // Requiring i > 0 keeps the tip off the first header of a batch. isFirstSection is
                // cleared even when no tip is added, so later headers never get one.
                if (isFirstSection && i > 0) {
                    if (!TextUtils.isEmpty(GoodsMainFragment.topGoodList)) {
                        SectionListItem<Object> item = new SectionListItem<Object>();
                        item.type = SectionListItem.TYPE_TOPGOOD_TIP;
                        append(item);
                    }

                    isFirstSection = false;
                }

                SectionListItem<Object> item = new SectionListItem<Object>();
                //add section
                item = new SectionListItem<Object>();
                item.type = SectionListItem.TYPE_SECTION;
                item.sectionText = sectionText;
                // The header keeps the record too, so a pinned header row carries the data of its
                // section's first item.
                item.data = data;

                append(item);
            }

            //add section item
            final SectionListItem<Object> item = new SectionListItem<Object>();
            item.type = SectionListItem.TYPE_ITEM;
            item.sectionText = sectionText;
            item.data = data;
            append(item);
            contentCount++;
        }
    }

    public int getContentCount() {
        return contentCount;
    }

    /**
     * Removes row 0, the notice position, from the list and deletes its Notice through
     * NoticeDaoManager. Callers must refresh the view afterwards, as the delete button does.
     */
    public void removeNotice(Context context) {
        SectionListItem<Object> notice = getItem(0);
        if (notice != null) {
            remove(notice);
            Notice realNotice = (Notice) notice.data;
            NoticeDaoManager.remove(context, realNotice);
        }
    }

    public void setNotice(Notice n) {
        SectionListItem<Object> item = new SectionListItem<Object>();
        item = new SectionListItem<Object>();
        item.type = SectionListItem.TYPE_NOTICE;
        item.data = n;

        // Checking row 0 keeps a single notice row, so a second call replaces the first rather
        // than stacking.
        SectionListItem<Object> last = getItem(0);
        if (last != null && last.type == SectionListItem.TYPE_NOTICE) {
            // Replaces the notice that already occupies row 0.
            setData(0, item);
        } else {
            appendBefore(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so ListView recycles a view only between rows of
        // the same type.
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // one, so the four TYPE_ constants must fit that range.
        return 4;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers stick to the top while the list scrolls.
        return viewType == SectionListItem.TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionListItem<Object> item = getItem(position);
        // A type outside the four known ones yields a null view.
        View view = (item.type == SectionListItem.TYPE_SECTION)
                ? getSectionView(parent, convertView, item)
                : (item.type == SectionListItem.TYPE_ITEM)
                ? getItemView(parent, convertView, item)
                : (item.type == SectionListItem.TYPE_NOTICE)
                ? getNoticeView(parent, convertView, item)
                : (item.type == SectionListItem.TYPE_TOPGOOD_TIP)
                ? getTopGoodTipView(parent, convertView) : null;

        return view;
    }

    private View getTopGoodTipView(final ViewGroup parent, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_goods_tips, parent, false);
        }

        final ImageView img1 = (ImageView) convertView.findViewById(R.id.top_good_tip_img1);
        final ImageView img2 = (ImageView) convertView.findViewById(R.id.top_good_tip_img2);
        final ImageView img3 = (ImageView) convertView.findViewById(R.id.top_good_tip_img3);

        // The query and image loads run in a Runnable posted 10 ms later on a Handler for the
        // current thread. getView therefore returns the row first, and the pictures fill in
        // afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String[] gIds = GoodsMainFragment.topGoodList.split(",");
                // Only the first seven ids of the comma-separated topGoodList are joined back into
                // one comma-separated string for the query.
                String gIdz = gIds[0] + "," + gIds[1] + "," + gIds[2] + "," + gIds[3] + "," + gIds[4] + "," + gIds[5] + "," + gIds[6];
                List<Content> gs = ContentDaoManager.getTopGoodsList(parent.getContext(), gIdz);

                // Up to three pictures are shown, one per image view in result order. With fewer
                // results, the remaining views are left untouched.
                if (gs != null && !gs.isEmpty()) {
                    Content g = gs.get(0);
                    ImageLoader.getInstance().displayImage(g.getContentData().getPicUrl(), img1);

                    if (gs.size() > 1) {
                        g = gs.get(1);
                        ImageLoader.getInstance().displayImage(g.getContentData().getPicUrl(), img2);
                    }

                    if (gs.size() > 2) {
                        g = gs.get(2);
                        ImageLoader.getInstance().displayImage(g.getContentData().getPicUrl(), img3);
                    }

                }
            }
        }, 10);

        return convertView;
    }

    private View getNoticeView(ViewGroup parent, View convertView, final SectionListItem<Object> item) {
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_notice, parent, false);

        }

        final Notice notice = (Notice) item.data;

        TextView instance = ButterKnife.findById(convertView, R.id.notice_time_text);
        // beginTime is treated as seconds and multiplied by 1000L in long arithmetic to give the
        // milliseconds Date expects. For example, 1,500 seconds becomes 1,500,000 ms.
        instance.setText(Formater.format(new Date(notice.getBeginTime() * 1000L)));

        instance = ButterKnife.findById(convertView, R.id.notice_content_text);
        instance.setText(notice.getContent());

        View view = ButterKnife.findById(convertView, R.id.notice_delete_btn);
        // The listener is set on every bind, replacing the one left on any recycled view.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.onEvent(context, "notice_click", "notice close!");
                removeNotice(context);
                // removeNotice changes only the data; this call makes the list redraw without the
                // notice row.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private View getSectionView(ViewGroup parent, View convertView, SectionListItem<Object> item) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_section, parent, false);
        }

        TextView instance = ButterKnife.findById(convertView, R.id.section_title_text);
        instance.setText(item.sectionText);

        return convertView;
    }

    /**
     * The holder is made once per inflated view and kept as its tag, so recycled views skip the
     * injection lookups.
     */
    private View getItemView(ViewGroup parent, View convertView, SectionListItem<Object> item) {
        ViewHolder holder;
        final Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Content content = (Content) item.data;
        holder.setData(context, content);

        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.content_image_view)
        ImageView image;
        @InjectView(R.id.progressbar)
        ProgressBar progressbar;
        @InjectView(R.id.content_title_text)
        TextView title;

        @InjectView(R.id.triggle_view)
        TriangleView triangleView;
        @InjectView(R.id.triggle_text)
        TextView triggleText;

        @InjectView(R.id.content_favorite_image)
        ImageView favoriteView;

        /**
         * Kept from the last setData so onFavoriteClick can show the login dialog on the row's
         * context.
         */
        private Context context;
        private Content content;

        /**
         * When set, setData hides the progress bar, clears the picture and shows a fixed
         * background before the load starts.
         */
        boolean isTopGood = false;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }

        @OnClick(R.id.content_favorite_image)
        void onFavoriteClick() {
            // A tap while logged out shows the login prompt and returns.
            if (!LoginManager.isLogin()) {
                LoginManager.showLoginConfirmDialog(context);
                return;
            }
        }

        public void setData(Context context, Content data) {
            this.context = context;
            this.content = data;

            title.setText(data.getTitle());
            ContentData cData = data.getContentData();

            // Without content data the row shows only its title: the image is cleared and the
            // badge and progress bar are hidden.
            if (cData != null) {
                int goodType = cData.getGoodType();

                if (goodType == Content.GOOD_TYPE_COOL) {
                    triangleView.setColor(0xFF7ECEF4);
                    triggleText.setText("Cool");

                    triangleView.setVisibility(View.VISIBLE);
                    triggleText.setVisibility(View.VISIBLE);

                } else if (goodType == Content.GOOD_TYPE_DISCOUNT) {
                    triangleView.setColor(0xFFF29C9F);
                    String discount = cData.getGoodHint();
                    String s = context.getString(R.string.discount);
                    // Example: a hint of "7.5" followed by the discount string gives a span from
                    // index 3 to the end. Only the suffix is drawn, at 0.618 of the text size.
                    SpannableString spa = new SpannableString(discount + s);
                    spa.setSpan(new RelativeSizeSpan((float) 0.618), discount.length(), spa.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    triggleText.setText(spa);

                    triangleView.setVisibility(View.VISIBLE);
                    triggleText.setVisibility(View.VISIBLE);

                } else if (goodType == Content.GOC_TYPE_RECOMMEND) {
                    int color = cData.getGoodColor();
                    // The color comes from the record and is passed through ImageManager.rgba2Argb
                    // before the view gets it.
                    triangleView.setColor(ImageManager.rgba2Argb(color));
                    triggleText.setText(cData.getGoodHint());

                    triangleView.setVisibility(View.VISIBLE);
                    triggleText.setVisibility(View.VISIBLE);

                } else {
                    // Other good types hide the badge, which a recycled row might still be
                    // showing.
                    triangleView.setVisibility(View.GONE);
                    triggleText.setVisibility(View.GONE);
                }

                if (isTopGood) {
                    progressbar.setVisibility(View.GONE);
                    image.setImageBitmap(null);
                    image.setBackgroundResource(R.drawable.recommend_good_back);
                } else {
                    // The progress bar stays up until the loader reports success or failure;
                    // started and cancelled loads leave it as is.
                    progressbar.setVisibility(View.VISIBLE);
                }

                ImageLoader.getInstance().displayImage(cData.getPicUrl(), image, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // Resource id 0 clears whatever picture a recycled row was showing.
                image.setImageResource(0);
                progressbar.setVisibility(View.GONE);

                triangleView.setVisibility(View.GONE);
                triggleText.setVisibility(View.GONE);
            }
        }
    }
}
