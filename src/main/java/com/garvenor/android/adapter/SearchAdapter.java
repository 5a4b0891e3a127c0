/*
 * Lists search results, one Content per row, and colours each occurrence of the current keyword in
 * the title. setKeyword stores the keyword that later getView calls pass on. getView reuses rows
 * through a tagged ViewHolder and binds the item and keyword. The holder reads the highlight
 * colour once in its constructor, and getSpan builds the coloured title.
 */
package com.garvenor.android.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garvenor.android.R;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.ContentData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchAdapter extends EAdapter<Content> {

	private String keyword;
	
	/**
	 * Only stores the value; it takes effect as rows are next bound.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_list, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.setData(getItem(position), keyword);
		return convertView;
	}
	
	static class ViewHolder {
		@InjectView(R.id.content_image_view) ImageView image;
		@InjectView(R.id.content_title_text) TextView titleText;
		@InjectView(R.id.content_date_text) TextView dateText;
		private int highLightColor;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
			// Resolved once per holder, so recycled rows reuse the same colour.
			highLightColor = view.getContext().getResources().getColor(R.color.default_selected_text_color);
		}

		public void setData(Content content, String keyword) {
			titleText.setText(getSpan(content.getTitle(), keyword));
			dateText.setText(content.getVdate());
			
			ContentData contentData = content.getContentData();
			if (contentData != null) {
				ImageLoader.getInstance().displayImage(contentData.getThumbUrl(), image);
			} else {
				// Resource 0 clears the thumbnail, so a recycled row does not show the previous
				// item's picture.
				image.setImageResource(0);
			}
		}
		
		/**
		 * A null or empty keyword returns the text unchanged. Otherwise the search is
		 * case-sensitive and finds overlapping matches: for text "aaa" and keyword "aa", spans
		 * cover 0-2 and 1-3.
		 */
		private CharSequence getSpan(String text, String keyword) {
			CharSequence span = text;
			if (!TextUtils.isEmpty(keyword)) {
				SpannableString ssb = new SpannableString(text);
				int preIndex = 0;
				while (true) {
					int index = text.indexOf(keyword, preIndex);
			        if (index == -1) {
			            break;
			        }

			        ForegroundColorSpan fcsRed = new ForegroundColorSpan(highLightColor);
			        ssb.setSpan(fcsRed, index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        // Advancing by one rather than by keyword length is what lets overlapping
			        // occurrences be coloured.
			        preIndex = index + 1;
				}
				span = ssb;
			}
			return span;
		}
	}
	
}
