/*
 * Shows past weeks as list rows, each with a background image, a month label and seven day slots.
 * setWeekMetaList stores the weeks and, for each one, loads that week's (label, content) pairs
 * from ContentDaoManager and appends them as one adapter item, so item i and weeks.get(i) describe
 * the same week. getView reuses rows through a tagged ViewHolder. The holder's setData fills the
 * row and keeps the context and pairs that its seven click handlers read to log a stat event and
 * open DetailActivity.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.WeekMeta;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * Each adapter item is one week: a list of (day label, content) pairs, one per day.
 */
public class PastAdapter extends EAdapter<List<Pair<String, Content>>> {

	/**
	 * Kept parallel to the adapter items; getView reads both at the same position.
	 */
	private List<WeekMeta> weeks;

	public void setWeekMetaList(Context context, List<WeekMeta> weekList) {
		this.weeks = weekList;
		// A null list resets the base data and appends no week.
		if (weekList == null) {
			super.setData(null);
		} else {
			super.setData(null);
			for (int i = 0; i < weekList.size(); i++) {
				// One DAO call per week on the calling thread; N weeks give N appended items in
				// week order.
				List<Pair<String, Content>> weeklyContents = ContentDaoManager.getWeeklyStyleList(context, weekList.get(i));
				super.append(weeklyContents);
			}	
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		ViewHolder viewHolder = null;
		if (convertView == null) { 
			convertView = LayoutInflater.from(context).inflate(R.layout.item_past_list, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Relies on weeks and the items having the same order and length, which setWeekMetaList
		// builds together.
		viewHolder.setData(context, weeks.get(position), getItem(position));
		return convertView;
	}

	/**
	 * context and contentList are overwritten on every setData, so a recycled holder's click
	 * handlers act on the week most recently bound to it.
	 */
	static class ViewHolder {
		private Context context;
		private List<Pair<String, Content>> contentList;
		
		@InjectView(R.id.week_image_view) ImageView image;
		@InjectView(R.id.month_text) TextView monthText;
		/**
		 * The order of ids fixes the list index: day_1 is index 0 through day_7 at index 6.
		 */
		@InjectViews({R.id.day_1_day, R.id.day_2_day, R.id.day_3_day, R.id.day_4_day, R.id.day_5_day, R.id.day_6_day, R.id.day_7_day}) List<TextView> dayText;
		@InjectViews({R.id.day_1_title, R.id.day_2_title, R.id.day_3_title, R.id.day_4_title, R.id.day_5_title, R.id.day_6_title, R.id.day_7_title}) List<TextView> titleText;
		@InjectViews({R.id.day_1_layout, R.id.day_2_layout, R.id.day_3_layout, R.id.day_4_layout, R.id.day_5_layout, R.id.day_6_layout, R.id.day_7_layout}) List<View> titleLayout;		

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
		
		/**
		 * Reads slot 0 of the bound week; a day with null content does nothing, otherwise logs a
		 * "dv_calendar" event such as "url:U, title:T" and opens the detail screen by cid.
		 */
		@OnClick(R.id.day_1_layout)
		void onItem1Click() {
			Content content = contentList.get(0).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}
		
		@OnClick(R.id.day_2_layout)
		void onItem2Click() {
			Content content = contentList.get(1).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}
		
		@OnClick(R.id.day_3_layout)
		void onItem3Click() {
			Content content = contentList.get(2).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}
		
		@OnClick(R.id.day_4_layout)
		void onItem4Click() {
			Content content = contentList.get(3).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}
		
		@OnClick(R.id.day_5_layout)
		void onItem5Click() {
			Content content = contentList.get(4).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}
		
		@OnClick(R.id.day_6_layout)
		void onItem6Click() {
			Content content = contentList.get(5).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}
		
		/**
		 * Same handling as the other slots, for the last slot, index 6.
		 */
		@OnClick(R.id.day_7_layout)
		void onItem7Click() {
			Content content = contentList.get(6).second;
			if (content != null) {
				Stat.onEvent(context, "dv_calendar", "url:" + content.getUrl() + ", title:" + content.getTitle());
				DetailActivity.show(context, content.getCid());
			}
		}

		/**
		 * contents must hold at least seven pairs, since the loop below reads indexes 0 through 6.
		 */
		public void setData(Context context, WeekMeta weekMeta, List<Pair<String, Content>> contents) {
			this.context = context;
			this.contentList = contents;
			
			ImageLoader.getInstance().displayImage(weekMeta.getBackgroundUrl(), image, ImageManager.getPastDisplayOptions());
			// The week's Monday date string is parsed; a null result blanks the label so a
			// recycled row does not keep another week's month.
			Date monDate = Formater.getDate(weekMeta.getMonDate());
			if (monDate != null) {
				// Date.getMonth is zero-based, so January is passed to Formater.getMonth as 0.
				monthText.setText(Formater.getMonth(monDate.getMonth()));
			} else {					
				monthText.setText("");								
			}
			
			for (int i = 0; i < 7; i++) {
				Pair<String, Content> pair = contents.get(i);
				Content content = pair.second;
				dayText.get(i).setText(pair.first);
				
				if (content != null) {
					titleText.get(i).setText(content.getTitle());
				} else {
					// Empty text clears any title left by the week this row showed before.
					titleText.get(i).setText("");
				}
			}
		}


	}
}
