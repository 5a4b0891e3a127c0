/*
 * Lets the user edit share text and send it to one platform that the caller picks. Static show
 * methods pack a share type, a platform name and a payload into arguments and open the fragment in
 * a host activity. The payload is a content id, a Meta or a JsShareContent. onCreateView binds the
 * views, then initView reads the arguments back to fill the editor and the preview image. Pressing
 * commit builds ShareSDK parameters for the same share type, puts the edited text in them and
 * shares; PlatformActionListenerImpl then reports the result by broadcast and toast.
 */
package com.garvenor.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.HashMap;

public class ShareContentFragment extends IOCFragment {

    /**
     * Argument keys: the two public ones name the share type and the platform, and the private
     * ones carry the payload for each type.
     */
    public static final String EXTRA_SHARE_TYPE = "share_type";
    public static final String EXTRA_SHARE_PLAT = "share_plat";
    private static final String EXTRA_META = "meta";
    private static final String EXTRA_JSON = "json";
    private static final String EXTRA_CID = "cid";

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.commit_btn)
    View commitBtn;
    @BindView(R.id.share_content_edit)
    EditText shareEdit;
    @BindView(R.id.content_image_view)
    ImageView imageView;

    /**
     * 0 shares a Meta item, 1 shares the app itself and 3 shares a JsShareContent. It is set by
     * initView and read again by onCommitClick to pick the parameter builder.
     */
    private int shareType;
    private Meta content;
    private JsShareContent jsShareContent;
    /**
     * Platform name passed to ShareSDK.getPlatform; null when the caller gave no plat.
     */
    private String shareMedia;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share_content, container, false);
        // Binding must come before initView, because initView writes into shareEdit and imageView.
        ButterKnife.bind(this, v);
        initView(getArguments());
        return v;
    }

    private void initView(Bundle bundle) {
        // Without arguments the editor stays empty and shareType keeps its default of 0.
        if (bundle == null) return;
        shareType = bundle.getInt(EXTRA_SHARE_TYPE, 0);
        shareMedia = bundle.getString(EXTRA_SHARE_PLAT);
        if (shareType == 0) {
            // getLong returns 0 when no cid was stored, so the Meta overload of show, which puts
            // only a Meta, falls through to getSerializable instead of the database lookup.
            Long cid = bundle.getLong(EXTRA_CID);
            if (cid != null && cid > 0) {
                content = MetaDaoManager.getByCid(getActivity(), cid);
            } else {
                content = (Meta) bundle.getSerializable(EXTRA_META);
            }
            // When neither source yields a Meta, the screen stays blank, and onCommitClick later
            // shows the failure toast.
            if (content == null) return;
            initShareContent(content, shareMedia);
        } else if (shareType == 1) {
            initShareApp(shareMedia);
        } else if (shareType == 3) {
            jsShareContent = bundle.getParcelable(EXTRA_JSON);
            if (jsShareContent == null) return;
            initShareJsContent(jsShareContent, shareMedia);
        }
    }

    /**
     * Fills the editor with platform-specific text and picks a preview: the cover URL first, then
     * the thumbnail, otherwise the image is hidden. For example, an empty cover with a non-empty
     * thumb loads the thumbnail.
     */
    private void initShareContent(Meta content, String shareMedia) {
        String data = ShareDialog.getShareText(getActivity(), shareMedia, content);
        shareEdit.setText(data);
        if (content != null) {
            if (!TextUtils.isEmpty(content.getCover_image_url())) {
                imageView.setVisibility(View.VISIBLE);
                loadImage(content.getCover_image_url());
            } else {
                if (!TextUtils.isEmpty(content.getThumb_image_url())) {
                    imageView.setVisibility(View.VISIBLE);
                    loadImage(content.getThumb_image_url());
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void initShareApp(String shareMedia) {
        String shareContent = ShareDialog.getShareAppText(getActivity(), shareMedia);
        shareEdit.setText(shareContent);
        // The app share always previews the same fixed icon address.
        loadImage("http://www.app.example/icon.png");
    }

    private void initShareJsContent(JsShareContent jsShareContent, String shareMedia) {
        String shareContent = ShareDialog.getShareFromJsText(getActivity(), shareMedia, jsShareContent);
        shareEdit.setText(shareContent);
        String pic = jsShareContent.getPic();
        // A missing pic hides the preview; when a pic is present, visibility is not set here, so
        // the view keeps its layout visibility.
        if (!TextUtils.isEmpty(pic)) {
            loadImage(pic);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the URL asynchronously into imageView through the shared ImageLoader instance. Of the
     * callbacks, only a successful load does work, logging the bitmap size; failure and cancel
     * leave the view as it was.
     */
    private void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap == null) return;
                L.d("Bitmap width:" + bitmap.getWidth() + "  height:" + bitmap.getHeight());
                float width = view.getMeasuredWidth();
                int result = bitmap.getHeight() / bitmap.getWidth();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

            @Override
            public void onLoadingCompleteStream(String uri, View view, InputStream inputStream) {

            }
        });
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        // Delegates to the host activity's back handling.
        getActivity().onBackPressed();
    }

    @OnClick(R.id.commit_btn)
    void onCommitClick() {
        // The platform is looked up by the same name that chose the share text in initView.
        Platform mPlatform = ShareSDK.getPlatform(shareMedia);
        Platform.ShareParams params = null;
        // The listener is set before share() so that the result callbacks reach this fragment.
        mPlatform.setPlatformActionListener(new PlatformActionListenerImpl());
        if (shareType == 0) {
            // The Meta could not be loaded in initView, so a failure is reported instead of
            // sending an empty share.
            if (content == null) {
                AlertToast.showFailedToast(getActivity(), R.string.share_failed);
                return;
            }
            params = ShareDialog.getShareContentParams(getActivity(), mPlatform.getName(), content);
            // The builder's default text is replaced by the user's edited text, trimmed of
            // surrounding whitespace.
            params.setText(shareEdit.getText().toString().trim());
        } else if (shareType == 1) {
            params = ShareDialog.getShareAppParams(getActivity(), mPlatform.getName());
            params.setText(shareEdit.getText().toString().trim());
        } else if (shareType == 3) {
            params = ShareDialog.getShareFromJsParams(getActivity(), mPlatform.getName(), jsShareContent);
            params.setText(shareEdit.getText().toString().trim());
        }
        mPlatform.share(params);
    }

    /**
     * Commit is enabled only while the editor holds non-whitespace text, so "  " disables it. This
     * also runs for the setText calls in initView, which sets the button's starting state.
     */
    @OnTextChanged(R.id.share_content_edit)
    void onTextChanged() {
        if (shareEdit.getText().toString().trim().isEmpty()) {
            commitBtn.setEnabled(false);
        } else {
            commitBtn.setEnabled(true);
        }
    }

    /**
     * Announces the finished share with the SHARE_FINISH action, the platform name and a success
     * flag. Nothing is sent when the fragment is detached, because getActivity then returns null.
     */
    private void sendShareBroadcast(String shareMedia, boolean success) {
        Intent intent = new Intent();
        intent.putExtra("plat", shareMedia);
        intent.putExtra("isSuccess", success);
        intent.setAction("com.garvenor.android.SHARE_FINISH");
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Opens the fragment for a stored item found by cid. plat is stored only when it is non-null,
     * so initView otherwise reads null for the platform.
     */
    public static void show(Context context, long cid, String plat) {
        Bundle args = new Bundle();
        args.putLong(EXTRA_CID, cid);
        args.putInt(EXTRA_SHARE_TYPE, 0);
        if (plat != null)
            args.putString(EXTRA_SHARE_PLAT, plat);
        IOCFragmentActivity.showFragment(context, ShareContentFragment.class, args);
    }

    public static void show(Context context, Meta meta, String plat) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_META, meta);
        args.putInt(EXTRA_SHARE_TYPE, 0);
        if (plat != null)
            args.putString(EXTRA_SHARE_PLAT, plat);
        IOCFragmentActivity.showFragment(context, ShareContentFragment.class, args);
    }

    /**
     * Share type 1 carries no payload; the text and icon come from the platform name alone.
     */
    public static void showShareApp(Context context, String plat) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_SHARE_TYPE, 1);
        if (plat != null)
            args.putString(EXTRA_SHARE_PLAT, plat);
        IOCFragmentActivity.showFragment(context, ShareContentFragment.class, args);
    }

    /**
     * Share type 3 passes the JsShareContent as a Parcelable, which initView reads back under
     * EXTRA_JSON.
     */
    public static void show(Context context, JsShareContent jsShareContent, String plat) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_SHARE_TYPE, 3);
        args.putParcelable(EXTRA_JSON, jsShareContent);
        if (plat != null)
            args.putString(EXTRA_SHARE_PLAT, plat);
        IOCFragmentActivity.showFragment(context, ShareContentFragment.class, args);
    }

    /**
     * Receives ShareSDK's result. Success records a stat event, broadcasts, shows a toast and
     * closes the host activity. An error broadcasts failure and shows a toast but keeps the screen
     * open for another try, and a cancel does nothing.
     */
    private class PlatformActionListenerImpl implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            Stat.onEvent(getActivity(), "ss");
            sendShareBroadcast(platform.getName(), true);
            AlertToast.showSuccessToast(getActivity(), R.string.share_success);
            // The activity is finished only if the fragment is still attached when the callback
            // arrives.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            sendShareBroadcast(platform.getName(), false);
            if (throwable != null)
                throwable.printStackTrace();
            AlertToast.showFailedToast(getActivity(), R.string.share_failed);
        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    }

}
