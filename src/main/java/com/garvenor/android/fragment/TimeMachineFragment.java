/*
 * Collects a name and a sex choice, then opens TimeMachineResultActivity with them after a brief
 * loading screen. The name must be non-empty: onResult then hides the input page, shows the
 * loading layout, and after a 1000 ms delay starts the activity with the extras "userName" and
 * "userSex". onRadioClick keeps currentSex in step with the two radio buttons. onResume puts the
 * input page back, so coming back from the result screen shows the form again. Views and click
 * handlers are wired through ButterKnife, so ButterKnife.bind must run before initView touches any
 * bound field.
 */
package com.garvenor.android.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.TimeMachineResultActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.util.DisplayUtil;

public class TimeMachineFragment extends BaseFragment {

    @BindView(R.id.time_machine_first_page)
    View mFirstPageLayout;
    @BindView(R.id.time_machine_loading_layout)
    View mLoadingLayout;
    @BindView(R.id.time_machine_input_tip_tv)
    TextView mInputTipTv;
    @BindView(R.id.time_machine_name_et)
    EditText mNameEt;
    @BindView(R.id.time_machine_sex_female)
    RadioButton mFemaleRadio;
    @BindView(R.id.time_machine_sex_male)
    RadioButton mMaleRadio;
    @BindView(R.id.time_machine_first_submit_tv)
    TextView mFirstSubmitTv;
    @BindView(R.id.time_machine_loading_tv)
    TextView mLoadingTv;

    // 1 = male, 2 = female
    private int currentSex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_meachine, container, false);
        ButterKnife.bind(this, view);
        // Taps on the root that no child consumes close the keyboard opened for the name field.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtil.hideSoftInput(mNameEt);
            }
        });
        initView();
        return view;
    }

    private void initView() {
        // The font is loaded from the assets on each view creation and applied to five bound text
        // views; getActivity() is non-null here because the fragment is attached during
        // onCreateView.
        Typeface fontTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/FZCJT.ttf");
        mInputTipTv.setTypeface(fontTypeface);
        mFemaleRadio.setTypeface(fontTypeface);
        mMaleRadio.setTypeface(fontTypeface);
        mFirstSubmitTv.setTypeface(fontTypeface);
        mLoadingTv.setTypeface(fontTypeface);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick({R.id.time_machine_sex_female, R.id.time_machine_sex_male})
    void onRadioClick(View view) {
        // Both radios are set explicitly so exactly one stays checked and currentSex matches it:
        // tapping female checks it, unchecks male and sets currentSex to 2.
        if (view.getId() == R.id.time_machine_sex_female) {
            mFemaleRadio.setChecked(true);
            mMaleRadio.setChecked(false);
            currentSex = 2;
        } else {
            mFemaleRadio.setChecked(false);
            mMaleRadio.setChecked(true);
            currentSex = 1;
        }
    }

    @OnClick(R.id.time_machine_first_submit_tv)
    void onBtnClick(View view) {
        // Only the submit view is bound to this handler, so this check passes for its clicks.
        if (view.getId() == R.id.time_machine_first_submit_tv) {
            toResult();
        }
    }

    private void toResult() {
        // Final so the delayed Runnable can capture it; the text isn't trimmed, so a name of only
        // spaces passes the isEmpty check.
        final String userName = mNameEt.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(getActivity(), "输入名字才可以穿越哦！", 1500).show();
            return;
        }
        // The input page and the loading layout are swapped before the delay, so the loading text
        // shows for the full second.
        mFirstPageLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        // currentSex is read when the Runnable runs, not at the click, so a radio change during
        // the delay is the value sent.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen during the delay.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TimeMachineResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userName", userName);
                bundle.putInt("userSex", currentSex);
                intent.putExtras(bundle);
                startActivity(intent);
                // Passing 0 for both animations turns off the activity transition.
                getActivity().overridePendingTransition(0, 0);
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading layout shown by toResult would otherwise still be visible when the user
        // returns from the result screen.
        mFirstPageLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

}
