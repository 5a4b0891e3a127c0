/*
 * Fills a four-tile block of images and titles from the stored discover category, once on
 * inflation and again on every reload. showData puts activities 0 to 3 into leftImg1, rightImg1,
 * leftImg2 and rightImg2 with their texts. Any of the last three slots that the list does not
 * reach gets a built-in title and target. Each image stores its activity as its view tag and
 * receives whatever listener onItemClickListener holds at fill time, so a listener set after
 * inflation reaches the tiles only on the next reload.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.data.model.DiscoverCategory;
import com.garvenor.android.data.model.DiscoverCategory.Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class DiscoverCategoryTopView extends LinearLayout {
    @BindView(R.id.dis_top_left_img1)
    ImageView leftImg1;
    @BindView(R.id.dis_top_left_img2)
    ImageView leftImg2;
    @BindView(R.id.dis_top_right_img1)
    ImageView rightImg1;
    @BindView(R.id.dis_top_right_img2)
    ImageView rightImg2;

    @BindView(R.id.dis_top_left_text1)
    TextView leftText1;
    @BindView(R.id.dis_top_left_text2)
    TextView leftText2;
    @BindView(R.id.dis_top_right_text1)
    TextView rightText1;
    @BindView(R.id.dis_top_right_text2)
    TextView rightText2;

    public DiscoverCategoryTopView(Context context) {
        super(context);
    }

    public DiscoverCategoryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverCategoryTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        showData();
    }

    private void initView(){
        ButterKnife.bind(this);
    }

    public void reload(){
        showData();
    }

    private void showData(){
        DiscoverCategory discoverCategory = DiscoverCategory.loadCategory();
        // With no stored category, or a null or empty activity list, nothing changes: the tiles
        // keep their old content and no listener is attached.
        if(discoverCategory==null)return;
        List<DiscoverCategory.Activity> list = discoverCategory.getActivity();
        if(list==null||list.size()<=0)return;
        // The call from onFinishInflate runs before any caller can set the listener, so on that
        // pass null is attached.
        leftImg1.setOnClickListener(onItemClickListener);
        leftImg2.setOnClickListener(onItemClickListener);
        rightImg1.setOnClickListener(onItemClickListener);
        rightImg2.setOnClickListener(onItemClickListener);
        Activity activity_0 = list.get(0);
        // The tag lets one shared listener find the tapped activity through getTag.
        leftImg1.setTag(activity_0);
        leftText1.setText(activity_0.getTitle());
        JSONObject image_0 = activity_0.getBackground();
        // An image loads only when the activity has a background object, whose url field is passed
        // to the loader.
        if(image_0!=null){
            String type = image_0.optString("type");
            String imgUrl = image_0.optString("url");
            ImageLoader.getInstance().displayImage(imgUrl,leftImg1);
        }
        // fallback entries when fewer than four activities are configured
        Activity activity_1 = null;
        // Fewer than two activities give this slot a fallback with a fixed title and target; later
        // slots use thresholds 3 and 4, so two activities fill two slots from data and two from
        // fallbacks.
        if(list.size()<2) {
            activity_1 = new Activity();
            activity_1.setTitle("每日有调");
            activity_1.setTarget("http://c.app.example/view/app/?m=tag&tid=100058");
        }else{
            activity_1 = list.get(1);
        }
        ((View)rightImg1.getParent()).setVisibility(VISIBLE);
        rightImg1.setTag(activity_1);

        rightText1.setText(activity_1.getTitle());
        JSONObject image_1 = activity_1.getBackground();
        if(image_1!=null){
            String type = image_1.optString("type");
            String imgUrl = image_1.optString("url");
            ImageLoader.getInstance().displayImage(imgUrl,rightImg1);
        }
        Activity activity_2 =null;
        if(list.size()<3) {
            activity_2 = new Activity();
            activity_2.setTitle("好物");
            activity_2.setTarget("http://c.app.example/view/app/?m=tag&tid=100057");
        }else{
            activity_2 = list.get(2);
        }
        ((View)leftImg2.getParent().getParent()).setVisibility(VISIBLE);

        leftImg2.setTag(activity_2);
        leftText2.setText(activity_2.getTitle());
        JSONObject image_2 = activity_2.getBackground();
        if(image_2!=null){
            String type = image_2.optString("type");
            String imgUrl = image_2.optString("url");
            ImageLoader.getInstance().displayImage(imgUrl,leftImg2);
        }
        Activity activity_3 = null;
        if(list.size()<4) {
            activity_3 = new Activity();
            activity_3.setTitle("专刊");
            activity_3.setTarget("http://c.app.example/view/app/?m=tag&tid=100060");
        }else{
            activity_3 = list.get(3);
        }
        ((View)rightImg2.getParent()).setVisibility(VISIBLE);
        rightImg2.setTag(activity_3);
        rightText2.setText(activity_3.getTitle());
        JSONObject image_3 = activity_3.getBackground();
        if(image_3!=null){
            String type = image_3.optString("type");
            String imgUrl = image_3.optString("url");
            ImageLoader.getInstance().displayImage(imgUrl,rightImg2);
        }

    }

    /**
     * Given to all four images on the next showData; changing it does not update tiles that are
     * already filled.
     */
    private OnClickListener onItemClickListener;

    public OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
