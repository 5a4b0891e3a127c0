/*
 * Shows a bottom sheet of three linked wheels for picking a province, city and district from a
 * tree of Area records, and reports the result through OnSelectorFinish. setData fills the
 * province wheel and starts a cascade. updateCities turns the current province's children_area
 * JSON into the city wheel and then calls updateAreas, which does the same for the current city
 * into the district wheel. The mCurrent fields hold the selection, and onChanged rewrites them on
 * each wheel change. Views are bound in onFinishInflate, so setData, show and hide must come after
 * inflation.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.mall.model.Area;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.wheel.widget.OnWheelChangedListener;
import com.garvenor.android.wheel.widget.WheelView;
import com.garvenor.android.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AreaSelectorView extends FrameLayout implements OnWheelChangedListener {

    public static final String AREA_DATA_KEY = "area_data_key";

    /**
     * Kept from the constructor because the animations and every wheel adapter are built with it
     * later.
     */
    private Context mContext;

    /**
     * Panel that slides in and out. The animations run on it rather than on the whole view, and
     * the surrounding frame acts as a backdrop.
     */
    @BindView(R.id.selector_content_layout) View mContentLayout;

    @BindView(R.id.id_province) WheelView mViewProvince;

    @BindView(R.id.id_city) WheelView mViewCity;

    @BindView(R.id.id_district) WheelView mViewDistrict;

    private Animation showAnimation;

    /**
     * Its end listener sets the whole view GONE, so after hide() the view stays visible until the
     * slide-out finishes.
     */
    private Animation hideAnimation;

    /**
     * Top-level entries only. Each Area's children_area holds its children as raw JSON, which is
     * parsed again every time a parent is chosen.
     */
    private List<Area> mAreaData;

    private ArrayWheelAdapter<Area> mProviceAdapter;

    private ArrayWheelAdapter<Area> mCityAdapter;

    private ArrayWheelAdapter<Area> mDistrictAdapter;

    /**
     * Current selection at each level. City and district are null when their parent has no
     * children, and those nulls are passed to onFinish as they are.
     */
    private Area mCurrentProvice;

    private Area mCurrentCity;

    private Area mCurrentDistrict;

    private OnSelectorFinish onSelectorFinish;

    public AreaSelectorView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public AreaSelectorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AreaSelectorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before initView, which uses the injected wheels.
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
        // One listener serves all three wheels, and onChanged tells them apart by identity.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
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
                if(onSelectorFinish != null){
                    // Any of the three values may be null if a level had no entries.
                    onSelectorFinish.onFinish(mCurrentProvice, mCurrentCity, mCurrentDistrict);
                }
                break;
            // Taps on the content panel arrive here and do nothing. Because the panel has its own
            // click listener, it consumes those taps, so they never reach the backdrop's hide
            // listener.
            default:
                break;
        }
    }

    /**
     * A null or empty list leaves the earlier adapters and selection as they were. Otherwise the
     * first province is selected, and the city and district wheels are rebuilt from it with their
     * first entries chosen.
     */
    public void setData(List<Area> data){
        mAreaData = data;
        if(mAreaData != null && mAreaData.size() > 0){
            Area[] areas = mAreaData.toArray(new Area[]{});
            mProviceAdapter = new ArrayWheelAdapter<Area>(mContext, areas);
            mViewProvince.setViewAdapter(mProviceAdapter);

            mCurrentProvice = mAreaData.get(0);
            updateCities("");
            updateAreas("");
        }
    }

    /**
     * Matches provinces by areaname and needs setData to have run first. On a match the province
     * wheel jumps to it, and city and district are picked by name the same way, each falling back
     * to its first entry when the name is empty or not found. Without a match nothing changes. If
     * several provinces share the name, each match is applied in turn, so the last one wins.
     */
    public void setDefault(String province, String city, String district){
        if(TextUtils.isEmpty(province))
            return;
        if(mAreaData == null)
            return;

        for(int i = 0; i < mAreaData.size(); i ++){
            Area area = mAreaData.get(i);
            if(province.equals(area.areaname)){
                if(mViewProvince != null){
                    mViewProvince.setCurrentItem(i);
                    mCurrentProvice = area;
                    updateCities(city);
                    updateAreas(district);
                }
            }
        }
    }

    public void show(){
        // Visibility is set before the slide-in starts so the animation can be drawn.
        setVisibility(VISIBLE);
        mContentLayout.startAnimation(showAnimation);
    }

    public void hide(){
        mContentLayout.startAnimation(hideAnimation);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if(wheel == mViewProvince) {
            mCurrentProvice = mProviceAdapter.getItem(wheel.getCurrentItem());
            updateCities("");
        } else if(wheel == mViewCity) {
            mCurrentCity = mCityAdapter.getItem(wheel.getCurrentItem());
            updateAreas("");
        } else if(wheel == mViewDistrict) {
            mCurrentDistrict = mDistrictAdapter.getItem(wheel.getCurrentItem());
        }
    }

    /**
     * Rebuilds the district wheel from mCurrentCity.children_area. A null city or null children
     * give an empty wheel and a null district. Otherwise the first district is selected unless
     * defaultDistrict names one. For example, with districts [A, B, C] and defaultDistrict "B",
     * mCurrentDistrict becomes B and the wheel moves to position 1.
     */
    private void updateAreas(String defaultDistrict) {
        int position = 0;
        List<Area> regions = new ArrayList<>();
        if(mCurrentCity == null){
            mDistrictAdapter = new ArrayWheelAdapter<Area>(mContext, new Area[]{});
            mViewDistrict.setViewAdapter(mDistrictAdapter);
            mCurrentDistrict = null;
            return;
        }
        if(mCurrentCity.children_area == null){
            mDistrictAdapter = new ArrayWheelAdapter<Area>(mContext, new Area[]{});
            mViewDistrict.setViewAdapter(mDistrictAdapter);
            mCurrentDistrict = null;
            return;
        }
        JSONArray areaObj = mCurrentCity.children_area;
        if(areaObj != null) {
            JsonParser.setJson2Obj(regions, areaObj , Area.class);
        }
        Area [] areas = regions.toArray(new Area[]{});
        if(areas == null) areas = new Area[0];

        // An empty parsed list still installs an empty adapter below, so the wheel never keeps
        // districts from the previous city.
        if(areas != null && areas.length > 0){
            mCurrentDistrict = regions.get(0);
            if(!TextUtils.isEmpty(defaultDistrict)){
                for(int i = 0; i < regions.size(); i ++){
                    Area area = regions.get(i);
                    if(defaultDistrict.equals(area.areaname)){
                        mCurrentDistrict = regions.get(i);
                        position = i;
                    }
                }
            }
        } else {
            mCurrentDistrict = null;
        }

        mDistrictAdapter = new ArrayWheelAdapter<Area>(mContext, areas);
        mViewDistrict.setViewAdapter(mDistrictAdapter);
        // position stays 0 unless a name matched, so the wheel and mCurrentDistrict always point
        // at the same entry.
        mViewDistrict.setCurrentItem(position);
    }

    /**
     * Works like updateAreas one level up. It parses the province's children into the city wheel
     * and picks the city named defaultCity, or else the first one. A null province only empties
     * the city wheel and returns before the districts are touched.
     */
    private void updateCities(String defaultCity) {
        if(mCurrentProvice == null){
            mCityAdapter = new ArrayWheelAdapter<Area>(mContext, new Area[]{});
            mViewCity.setViewAdapter(mCityAdapter);
            mCurrentCity = null;

            return;
        }
        int position = 0;
        List<Area> citys = new ArrayList<>();
        JSONArray areaObj = mCurrentProvice.children_area;
        if(areaObj != null) {
            JsonParser.setJson2Obj(citys, areaObj , Area.class);
        }
        Area [] areas = citys.toArray(new Area[]{});
        if(areas == null) areas = new Area[0];
        if(citys!=null&&citys.size()>0)
            mCurrentCity = citys.get(0);
        else
            mCurrentCity =null;

        if(citys != null && citys.size() > 0){
            mCurrentCity = citys.get(0);
            if(!TextUtils.isEmpty(defaultCity)){
                for(int i = 0; i < citys.size(); i ++){
                    Area area = citys.get(i);
                    if(defaultCity.equals(area.areaname)){
                        mCurrentCity = citys.get(i);
                        position = i;
                    }
                }
            }
        } else {
            mCurrentCity = null;
        }

        // Replacing the adapter drops every city of the previous province.
        mCityAdapter = new ArrayWheelAdapter<Area>(mContext, areas);
        mViewCity.setViewAdapter(mCityAdapter);
        mViewCity.setCurrentItem(position);

        // Runs after mCurrentCity is settled so the districts follow the chosen city. Callers that
        // want a specific district call updateAreas again with its name, as setDefault does.
        updateAreas("");
    }

    public OnSelectorFinish getOnSelectorFinish() {
        return onSelectorFinish;
    }

    public void setOnSelectorFinish(OnSelectorFinish onSelectorFinish) {
        this.onSelectorFinish = onSelectorFinish;
    }

    /**
     * Both callbacks run after hide() has started the slide-out.
     */
    public interface OnSelectorFinish{
        void onFinish(Area province, Area city, Area district);
        void onCancel();
    }
}
