/*
 * Lets the user create or edit a delivery address and save it to the mall server. initView fills
 * the form from an ExpressAddress passed in the arguments. It wires the area selector so that a
 * finished choice sets both the area text and currentZipCoce, then loads area data from the
 * persisted copy or the bundled area.json asset, and afterwards from the network. Clicks route
 * through onOperationClick to the area picker, the default toggle, the contact picker or
 * saveAddress. saveAddress validates with checkParam, copies the form into mAddress and disables
 * the save button while the request runs; on errcode 0 it finishes the activity with RESULT_OK.
 */
package com.garvenor.android.mall.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.model.Area;
import com.garvenor.android.mall.model.ExpressAddress;
import com.garvenor.android.mall.widget.AreaSelectorView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAddressNewFragment extends BaseFragment {

    /**
     * Persist key under which the last non-empty area list from the server is cached as a JSON
     * array string; loadAreaData reads it before falling back to the asset.
     */
    private static final String AREA_DATA_KEY = "area_data_key";

    @BindView(R.id.consigneer_et)
    EditText mConsigneerEt;

    @BindView(R.id.consineer_phone_et)
    EditText mPhoneEt;

    @BindView(R.id.area_name_tv)
    TextView mAreaNameTv;

    @BindView(R.id.address_detail_et)
    EditText mAddressDetailEt;

    @BindView(R.id.set_default_radio_iv)
    ImageView mRadioIv;

    @BindView(R.id.area_selector_layout)
    AreaSelectorView mAreaSelectorView;

    @BindView(R.id.save_address_btn)
    View mSaveAddressBtn;

    /**
     * Address being edited, taken from the arguments; null means a new address, and saveAddress
     * creates one in that case.
     */
    private ExpressAddress mAddress;

    /**
     * Holds the areaid of the deepest area picked, not a postal code; it stays 0 until the
     * selector finishes, and once set is sent as the zipcode.
     */
    private long currentZipCoce;

    /**
     * Reused by loadAreaData to time each loading step for the log; each step resets it before the
     * next.
     */
    private long startTime = System.currentTimeMillis();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_address_new, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        hideSoftInput();
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // getArguments() must be set before the view is created; a missing "address_object_key"
        // entry yields a null address and an empty form.
        mAddress = (ExpressAddress) getArguments().getSerializable("address_object_key");
        if (mAddress != null) {
            mConsigneerEt.setText(mAddress.getConsignee());
            mPhoneEt.setText(mAddress.getPhone());
            mAreaNameTv.setText(mAddress.getAreaname());

            mAddressDetailEt.setText(mAddress.getAddress());
            // Only an isdefault of exactly 1 marks the address default; any other value leaves the
            // toggle off.
            if (mAddress.getIsdefault() == 1) {
                mRadioIv.setSelected(true);
            } else {
                mRadioIv.setSelected(false);
            }
        }

        // Each non-null level appends its name and overwrites currentZipCoce, so the deepest
        // non-null area wins. For example, areas "A", "B" and null give the text "A B " (with a
        // trailing space) and area2's areaid.
        mAreaSelectorView.setOnSelectorFinish(new AreaSelectorView.OnSelectorFinish() {
            @Override
            public void onFinish(Area area1, Area area2, Area area3) {
                String areaName = "";
                if(area1 != null) {
                    areaName += area1.toString();
                    currentZipCoce = area1.areaid;
                    areaName += " ";
                }
                if(area2 != null) {
                    areaName += area2.toString();
                    currentZipCoce = area2.areaid;
                    areaName += " ";
                }
                if(area3 != null) {
                    areaName += area3.toString();
                    currentZipCoce = area3.areaid;
                }
                mAreaNameTv.setText(areaName);
            }

            @Override
            public void onCancel() { }
        });
        loadAreaData();
        // getView() is non-null here because initView runs from onViewCreated; a tap on the bare
        // root view dismisses the keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    @OnClick({R.id.area_name_tv, R.id.set_default_radio_iv, R.id.save_address_btn, R.id.select_contactor_iv})
    void onOperationClick(View view) {
        switch (view.getId()) {
            case R.id.area_name_tv:
                hideSoftInput();
                mAreaSelectorView.show();
                break;
            case R.id.save_address_btn:
                saveAddress();
                break;
            case R.id.set_default_radio_iv:
                // Flips the selection; saveAddress later sends it as isdefault 1 or 0.
                mRadioIv.setSelected(mRadioIv.isSelected() ? false : true);
                break;
            case R.id.select_contactor_iv:
                // On API 23 and above, READ_CONTACTS is requested with code 321. The picker is
                // started in the same click whether or not that request is made.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] mPermissionList = new String[]{Manifest.permission.READ_CONTACTS};
                    ActivityCompat.requestPermissions(getActivity(), mPermissionList, 321);
                }
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Started from the activity with request code 0, so the pick reaches this
                // fragment's onActivityResult only if the activity passes it on.
                getActivity().startActivityForResult(intent, 0);
                break;
            default: break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any OK result arriving here is read as a picked contact
        // URI.
        if (resultCode == Activity.RESULT_OK) {
            ContentResolver reContentResolverol = getActivity().getContentResolver();
            Uri contactData = data.getData();

            @SuppressWarnings("deprecation")
            Cursor cursor = getActivity().managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            // An empty cursor shows a long toast about contact permission and leaves the form
            // unchanged.
            if (cursor.getCount() <= 0) {
                Toast.makeText(getActivity(), "获取联系人信息失败，可能有调已经被禁止了使用系统联系人的相关权限！", Toast.LENGTH_LONG).show();
                return;
            }
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            mConsigneerEt.setText(name);
            // The picked contact's _ID is used to select phone rows by CONTACT_ID.
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            // only the first phone number of the contact is used
            if (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Strips spaces and a country prefix before the number is shown, so it matches
                // what checkParam will test.
                phoneNumber = proPhoneNum(phoneNumber);
                mPhoneEt.setText(phoneNumber);
                // Keeps the caret at the end of the new text in whichever of the two fields has
                // focus.
                if(mPhoneEt.isFocused()) mPhoneEt.setSelection(mPhoneEt.getText().length());
                if(mConsigneerEt.isFocused()) mConsigneerEt.setSelection(mConsigneerEt.getText().length());
            }
        }
    }

    private void saveAddress() {
        if (!checkParam()) return;
        // With no network the method just returns, after validation has already had its chance to
        // show a toast.
        if(!NetUtil.isNetworkAvailable(getActivity())) return;
        hideSoftInput();
        // An edit updates the passed-in object, so its other fields go out with the request
        // unchanged.
        if(mAddress == null) mAddress = new ExpressAddress();
        mAddress.setConsignee(mConsigneerEt.getText().toString());
        mAddress.setPhone(proPhoneNum(mPhoneEt.getText().toString()));
        mAddress.setAreaname(mAreaNameTv.getText().toString());
        mAddress.setAddress(mAddressDetailEt.getText().toString());
        mAddress.setIsdefault(mRadioIv.isSelected()?1:0);
        // The zipcode is overwritten only when the selector finished in this session; otherwise an
        // edited address keeps its earlier zipcode.
        if (currentZipCoce != 0) mAddress.setZipcode(currentZipCoce + "");
        // Disabled until the request ends so repeated taps cannot send duplicate saves; each error
        // path below re-enables it.
        mSaveAddressBtn.setEnabled(false);
        HttpManagerForMall.saveUserAddress(getActivity(), mAddress, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mSaveAddressBtn.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Activity activity = getActivity();
                // The fragment may have been detached while the request ran; then nothing is done.
                if (activity == null) return;
                try {
                    // optInt returns 0 for a missing errcode, so a response without one counts as
                    // success.
                    if (new JSONObject(responseString).optInt("errcode") != 0) {
                        mSaveAddressBtn.setEnabled(true);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSaveAddressBtn.setEnabled(true);
                    return;
                }
                // Success hands RESULT_OK to the calling screen and closes this one.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * Checks run in form order and stop at the first failure with a single toast. The phone check
     * uses the normalized number: "+86 138 0013 8000" loses its spaces (14 chars) and then "+86",
     * leaving "13800138000", which is 11 characters long, starts with 1 and passes.
     */
    private boolean checkParam() {
        if(TextUtils.isEmpty(mConsigneerEt.getText())) {
            Toast.makeText(getActivity(), "请填写收货人姓名！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(mPhoneEt.getText())) {
            Toast.makeText(getActivity(), "请填写联系电话！", Toast.LENGTH_SHORT).show();
            return false;
        }
        String phoneStr = proPhoneNum(mPhoneEt.getText().toString());
        if(phoneStr.length() != 11) {
            Toast.makeText(getActivity(), "请填写正确的手机号，11位数字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A leading 0 is accepted as well as 1, so 11-character numbers starting with 0 also pass.
        if(!phoneStr.startsWith("1") && !phoneStr.startsWith("0")) {
            Toast.makeText(getActivity(), "请填写正确的手机号，11位数字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(mAreaNameTv.getText())) {
            Toast.makeText(getActivity(), "请选择所在地区！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(TextUtils.isEmpty(mAddressDetailEt.getText())) {
            Toast.makeText(getActivity(), "请填写详细地址！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // length() counts characters, so any five characters, including spaces, meet the minimum.
        if(mAddressDetailEt.getText().length() < 5) {
            Toast.makeText(getActivity(), "请填写正确合理的详细地址，不少于5个字！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Removes every space. Only if the result is still longer than 11 characters does it drop one
     * leading "86", "+86", "086" or "+086". For example, "8613800138000" (13 chars) becomes
     * "13800138000", while a prefixed string of 11 characters or fewer is kept as is. Null or
     * empty input is returned unchanged, and other separators such as '-' are left in place.
     */
    private String proPhoneNum (String phoneNumber) {
        String phoneNum11 = phoneNumber;
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNum11 = phoneNumber.replaceAll(" ", "");
            if (phoneNum11.length() > 11) {
                if (phoneNum11.startsWith("86")) {
                    phoneNum11 = phoneNum11.substring(2);
                } else if (phoneNum11.startsWith("+86")) {
                    phoneNum11 = phoneNum11.substring(3);
                } else if (phoneNum11.startsWith("086")) {
                    phoneNum11 = phoneNum11.substring(3);
                } else if (phoneNum11.startsWith("+086")) {
                    phoneNum11 = phoneNum11.substring(4);
                }
            }
        }
        return phoneNum11;
    }

    /**
     * Pre-selects the stored area by splitting areaname on spaces, the same "A B C" shape that
     * onFinish builds; levels that are missing are passed as empty strings. For instance "A B "
     * splits to "A" and "B", and name3 stays empty. Does nothing for a new address or an empty
     * areaname.
     */
    private void setDefaultSelect() {
        if(mAddress != null) {
            String areaName = mAddress.areaname;
            if(TextUtils.isEmpty(areaName)) return;
            String[] array = areaName.replaceAll(" ", ";").split(";");
            if(array != null) {
                String name1 = "";
                String name2 = "";
                String name3 = "";
                if(array.length > 0) name1 = array[0];
                if(array.length > 1) name2 = array[1];
                if(array.length > 2) name3 = array[2];
                if(mAreaSelectorView != null) mAreaSelectorView.setDefault(name1, name2, name3);
            }
        }
    }

    /**
     * 加载全国地区数据
     */
    private void loadAreaData() {
        L.e("开始加载本地数据");
        startTime = System.currentTimeMillis();
        // The cached server copy takes precedence over the bundled asset; when both are empty the
        // selector gets no data until the network load below.
        String areaData = Persist.getString(AREA_DATA_KEY, "");
        if(TextUtils.isEmpty(areaData)) {
            areaData = FileUtil.loadAssetsFileAsText(getActivity(), "area.json");
        }
        if(!TextUtils.isEmpty(areaData)) {
            try {
                L.e("加载本地数据 开始转JSON 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                startTime = System.currentTimeMillis();
                JSONArray JA = new JSONArray(areaData);
                L.e("本地数据开始转JSON完成 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                startTime = System.currentTimeMillis();
                List<Area> areaList = new ArrayList<>();
                JsonParser.setJson2Obj(areaList, JA, Area.class);
                L.e("本地数据JSON转JAVA对象完成 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                // An empty parsed list leaves the selector unset, and a JSON error is only logged;
                // in both cases the network load still runs.
                if(areaList.size() > 0) {
                    mAreaSelectorView.setData(areaList);
                    setDefaultSelect();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Without network, the local data (if any) is all the selector receives.
        if(!NetUtil.isNetworkAvailable(getActivity())) return;
        startTime = System.currentTimeMillis();
        // Copy of what was shown locally, captured for the callback's check below.
        String finalAreaData = areaData;
        HttpManagerForMall.getAreaList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) { }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    // A non-zero errcode or a missing area_list leaves both the cache and the
                    // selector as they were.
                    if (object.optInt("errcode") != 0) return;
                    L.e("获取数据成功，开始处理 地区数据 start 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                    startTime = System.currentTimeMillis();
                    JSONArray jsonArray = object.optJSONArray("area_list");
                    L.e("开始处理 地区数据  转成JSON对象成功 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                    startTime = System.currentTimeMillis();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Each non-empty server list replaces the cached copy, so the next load
                        // reads it locally even when data was already shown this time.
                        Persist.set(AREA_DATA_KEY, jsonArray.toString());
                        // only fill the selector when no local data was shown yet
                        if(TextUtils.isEmpty(finalAreaData)) {
                            List<Area> areaList = new ArrayList<>();
                            JsonParser.setJson2Obj(areaList, jsonArray, Area.class);
                            L.e("开始处理 地区数据  JSON对象转JAVA对象成功 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                            startTime = System.currentTimeMillis();
                            if(areaList.size() > 0) {
                                mAreaSelectorView.setData(areaList);
                                setDefaultSelect();
                            }
                            L.e("开始处理 地区数据  数据处理完成 用时:" + (System.currentTimeMillis() - startTime) + "毫秒");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called on back, before a save request, on taps on the root view and on destroy.
     */
    private void hideSoftInput() {
        DisplayUtil.hideSoftInput(mConsigneerEt);
        DisplayUtil.hideSoftInput(mPhoneEt);
        DisplayUtil.hideSoftInput(mAddressDetailEt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideSoftInput();
    }
}
