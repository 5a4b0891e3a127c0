/*
 * Shows the user's personal page: the name and round portrait, check-in and points progress toward
 * a target gift, red dots for new messages, feedback and invitations, and entries to the other
 * account screens. Views are bound in onCreateView, and initView then wires the popup, upload
 * listener and login broadcast and starts the first state query. Points state comes from
 * JifenManager through jifenHandler, whose callbacks redraw the view in showUserState. A portrait
 * change runs from camera or gallery through the cropper in onActivityResult, then upload, then a
 * profile sync. A 30-second timer re-enables the check-in button once the last check-in is no
 * longer today.
 */
package com.garvenor.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.media.upload.UploadListener;
import com.alibaba.sdk.android.media.upload.UploadOptions;
import com.alibaba.sdk.android.media.upload.UploadTask;
import com.alibaba.sdk.android.media.utils.FailReason;
import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.mall.fragment.MallBenefitFragment;
import com.garvenor.android.mall.fragment.MallMyOrdersFragment;
import com.garvenor.android.temppic.FileUtils;
import com.garvenor.android.topic.fragment.TopicGoodOwnFragment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.CircleProgressView;
import com.garvenor.android.widget.ShareDialog;
import com.garvenor.android.widget.TakePicturePopupWindow;
import com.garvenor.android.widget.UserEditSelectPopup;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class PersonalFragment extends BaseTabFragment {
    /**
     * Set at the end of initView, so onPageStart only re-queries once the views and jifenHandler
     * wiring exist.
     */
    private boolean isInit = false;
    /**
     * Raised by every queryState call and cleared by the next query-state success, so each refresh
     * restarts the check-in timer once.
     */
    private boolean isRefresh = false;
    /**
     * Marks a check-in tapped while logged out, so the login-success broadcast can finish the
     * check-in. onClick clears it on every other tap.
     */
    private boolean isCheckin = false;
    /**
     * Guards against posting more than one delayed auto check-in. showUserState clears it once the
     * user is shown as checked in or logged out.
     */
    private boolean isAutoSignPosted = false;
    /**
     * Replaced by startTimer and nulled by cancelTimer or onPageEnd, so it is null whenever no
     * check is scheduled.
     */
    private Timer checkTimer = new Timer();
    /**
     * Token passed to the media upload; it stays empty unless AppConfig was already initialised
     * with a token config when initView ran.
     */
    private String uploadToken = "";
    /**
     * Shared event parameters, cleared before each use so values from an earlier event are not
     * sent again.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Portrait display options with a circle displayer and the default portrait shown while
     * loading and on failure.
     */
    private DisplayImageOptions options;
    private UserEditSelectPopup popup;
    /**
     * Receives upload progress and results for portraits sent by uploadPhoto; a completed upload
     * leads into updateUserInfo.
     */
    private UploadListener mListener;
    private ShareDialog shareDialog;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.portrait_image_view)
    ImageView portraitImage;
    @BindView(R.id.settings_msg_point)
    View msgNewPoint;
    @BindView(R.id.settings_msg_feedback_point)
    View msgNewFeedbackPoint;
    @BindView(R.id.settings_invitation_point)
    View invitationPoint;
    @BindView(R.id.score_explain_tv)
    TextView scoreExplainTv;
    @BindView(R.id.user_checkin_btn)
    TextView userCheckinBtn;
    @BindView(R.id.credit_progress_view)
    CircleProgressView progressView;
    @BindView(R.id.user_credit_count_tv)
    TextView userCreditCountTv;
    @BindView(R.id.user_target_gift_iv)
    ImageView userTargetGiftIv;
    @BindView(R.id.user_target_gift_iv_1)
    ImageView userTargetGiftIvNone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        // Bind before returning, because onViewCreated and initView use the bound views at once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();

        if (isInit) {
            queryState();
        }
    }

    /**
     * Runs once per view, from onViewCreated. It fills the user info, registers for login success,
     * builds the edit popup and upload listener, then triggers the first points query.
     */
    private void initView() {
        msgNewPoint.setVisibility(View.GONE);
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.user_portrait_default)
                .showImageOnFail(R.drawable.user_portrait_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer())
                .build();

        //注册登录成功广播
        setUserInfo();
        // The broadcast lets a login started from any button in onClick refresh this page when it
        // completes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvenor.android.login.success");
        getActivity().registerReceiver(receiver, filter);

        popup = new UserEditSelectPopup(getActivity(), getView());
        popup.setOnLogoutListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        popup.setOnEditHeadListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture popup starts the camera or gallery; their results come back through
                // onActivityResult.
                new TakePicturePopupWindow(getActivity(), getView(), true);
            }
        });

        // 上传监听器
        mListener = new UploadListener() {
            @Override
            public void onUploading(UploadTask task) {
                L.d("上传进度：" + task.getCurrent() + "/" + task.getTotal());
            }

            @Override
            public void onUploadComplete(UploadTask task) {
                L.d("图片上传成功，图片URL：" + task.getResult().url);
                // The URL of the uploaded file becomes the new head image sent by the profile
                // sync.
                updateUserInfo(task.getResult().url);
            }

            @Override
            public void onUploadFailed(UploadTask task, FailReason failReason) {
                L.d("上传图片错误信息：" + failReason.toString());
            }

            @Override
            public void onUploadCancelled(UploadTask task) {

            }
        };

        // Underlines the points explanation text so it reads as a link.
        scoreExplainTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        progressView.setProgress(0);
        queryState();

        isInit = true;

        // Only a fully initialised config gives a token; otherwise uploadToken keeps its empty
        // value.
        AppConfig config = AppConfig.getInstance(getActivity());
        if (config.isInit) {
            if (config.alwt_request_token_config != null) {
                uploadToken = config.alwt_request_token_config.head;
            }
        }
    }

    @OnClick({R.id.settings_layout, R.id.back_btn, R.id.user_name, R.id.portrait_image_view, R.id.score_explain_tv,
            R.id.user_checkin_btn, R.id.credit_store_layout, R.id.my_benefit_layout, R.id.my_orders_layout,
            R.id.user_target_gift_iv, R.id.user_target_gift_iv_1, R.id.message_layout, R.id.my_good_own_layout,
            R.id.favorite_layout, R.id.recommend_layout, R.id.feedback_layout, R.id.enter_invite_code_layout,
            R.id.about_layout})
    void onClick(View v) {
        // Each menu entry uses the remote mine_config URL when it exists and falls back to a
        // built-in URL when it is null.
        final AppConfig config = AppConfig.getInstance(getActivity());

        // Any tap other than the logged-out check-in case cancels a pending check-in after login.
        isCheckin = false;
        params.clear();

        switch (v.getId()) {
            case R.id.settings_layout:
                params.put("subChannelName", "settings");
                Stat.onEvent(getActivity(), "v2_userPageView", params);

                IOCFragmentActivity.showFragment(getActivity(), SettingsFragment.class, null);
                break;
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.user_name:
            case R.id.portrait_image_view:
                // Logged-in users get the edit popup (edit head or log out); logged-out users are
                // sent to login.
                if (LoginManager.isLogin()) {
                    popup.show(getView());
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.score_explain_tv:
                Stat.onEvent(getActivity(), "integral_description");

                Bundle bundle = new Bundle();
                if (config.mine_config != null) {
                    bundle.putString("url", config.mine_config.mine_integral_description_url);
                } else {
                    bundle.putString("url", "http://c.app.example/view/app/tool/jf.html");
                }
                bundle.putString("title", "积分说明");
                IOCFragmentActivity.showFragment(getActivity(), AboutFragment.class, bundle);
                break;
            case R.id.user_checkin_btn:
                if (LoginManager.isLogin()) {
                    checkin();
                } else {
                    // Remembered so that the login-success receiver runs checkin() once login
                    // completes.
                    isCheckin = true;
                    LoginManager.login(getActivity());
                }

                break;
            case R.id.credit_store_layout:
                Stat.onEvent(getActivity(), "shoppage", params);
                if (config.mine_config != null) {
                    DetailActivity.show(getActivity(), config.mine_config.mine_integral_shop_url);
                } else {
                    DetailActivity.show(getActivity(), "http://c.app.example/view/app/?m=jfmall");
                }
                break;
            case R.id.my_benefit_layout:
                if (LoginManager.isLogin()) {
                    IOCFragmentActivity.showFragment(getActivity(), MallBenefitFragment.class, null);
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.my_orders_layout:
                if (LoginManager.isLogin()) {
                    IOCFragmentActivity.showFragment(getActivity(), MallMyOrdersFragment.class, null);
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.user_target_gift_iv_1:
            case R.id.user_target_gift_iv:
                if (LoginManager.isLogin()) {
                    // With a target gift set, the gift dialog opens; without one, the points shop
                    // opens with a from=center parameter added.
                    if (JifenManager.getGift() != null) {
                        JifenManager.showTargetGiftDialog(getActivity());
                    } else {
                        if (config.mine_config != null) {
                            DetailActivity.show(getActivity(), config.mine_config.mine_integral_shop_url + "&from=center");
                        } else {
                            DetailActivity.show(getActivity(), "http://c.app.example/view/app/?m=jfmall&from=center");
                        }
                    }
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.message_layout:
                if (LoginManager.isLogin()) {
                    params.put("subChannelName", "message");
                    Stat.onEvent(getActivity(), "v2_userPageView", params);

                    IOCFragmentActivity.showFragment(getActivity(), MessageFragment.class, null);
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.my_good_own_layout:
                if (LoginManager.isLogin()) {
                    IOCFragmentActivity.showFragment(getActivity(), TopicGoodOwnFragment.class, null);
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.favorite_layout:
                if (LoginManager.isLogin()) {
                    params.put("subChannelName", "favo");
                    Stat.onEvent(getActivity(), "v2_userPageView", params);

                    IOCFragmentActivity.showFragment(getActivity(), FavoriteFragment.class, null);
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.recommend_layout:
                if (LoginManager.isLogin()) {
                    com.garvenor.android.util.JifenManager.User user = com.garvenor.android.util.JifenManager.getUser();
                    // Storing the latest invitation time marks it as seen, so showUserState keeps
                    // the invitation dot hidden until a newer one arrives.
                    if (user != null && user.getLast_invitation() > 0) {
                        Persist.set(com.garvenor.android.util.JifenManager.LAST_INVITATION + LoginManager.getUid(), user.getLast_invitation());
                    }

                    invitationPoint.setVisibility(View.GONE);

                    if (config.mine_config != null) {
                        // The current time in milliseconds is appended as t so each opened URL is
                        // distinct.
                        DetailActivity.show(getActivity(), config.mine_config.mine_invite_friends_url + "?t=" + System.currentTimeMillis());
                    } else {
                        DetailActivity.show(getActivity(), "http://c.app.example/view/app/tool/self.html?t=" + System.currentTimeMillis());
                    }
                } else {
                    LoginManager.login(getActivity());
                }

                break;
            case R.id.feedback_layout:
                if (LoginManager.isLogin()) {
                    params.put("subChannelName", "FeedBack");
                    Stat.onEvent(getActivity(), "v2_userPageView", params);
                    Stat.onEvent(getActivity(), "feedBackClick");
                    Stat.onEvent(getActivity(), "uc");

                    LoginManager.openServiceIM(getActivity());

                } else {
                    LoginManager.login(getActivity());
                }

                break;
            case R.id.enter_invite_code_layout:
                if (LoginManager.isLogin()) {
                    // The dialog's outcome comes back through jifenHandler, where the invitation
                    // action picks its toast.
                    JifenManager.showEnterInvistStrDialog(getActivity(), jifenHandler);
                } else {
                    LoginManager.login(getActivity());
                }
                break;
            case R.id.about_layout:
                params.put("subChannelName", "about");
                Stat.onEvent(getActivity(), "v2_userPageView", params);

                IOCFragmentActivity.showFragment(getActivity(), AboutFragment.class, null);

                break;
            default:
                break;
        }
    }

    public static PersonalFragment newInstance(Bundle bundle) {
        PersonalFragment fragment = new PersonalFragment();
        // A null bundle leaves the fragment with no arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request codes: 0 is the camera, 2 is the gallery picker, 1 is the cropper (set in
            // cropImage), and 3 is the user-info edit screen. The camera case needs RESULT_OK and a
            // stored picture path.
            case TakePicturePopupWindow.TAKE_PICTURE:     // 拍照返回
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(TakePicturePopupWindow.takePicPath)) {
                    // Cropping goes through cropImage, whose result comes back here as
                    // CROP_PICTURE.
                    cropImage(TakePicturePopupWindow.takePicPath);
                }
                break;
            case TakePicturePopupWindow.SELECT_PICTURE:     // 选择图片返回
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first selected path is cropped; an empty or missing list does
                    // nothing.
                    List<String> picPathList = data.getStringArrayListExtra("select_pics");
                    if (picPathList != null && picPathList.size() > 0) {
                        cropImage(picPathList.get(0));
                    }
                }

                break;
            case TakePicturePopupWindow.CROP_PICTURE:     // 裁剪返回
                if (resultCode == Activity.RESULT_OK) {
                    // The cropper returns the bitmap itself in the data extra, because cropImage
                    // asks for return-data.
                    Bitmap photo = (Bitmap) data.getParcelableExtra("data");

                    // A millisecond timestamp gives each cropped file its own name in the cache
                    // directory.
                    String imagePath = FileUtil.getCachePath(getActivity()).getAbsolutePath() + "/" +
                            System.currentTimeMillis() + ".jpg";
                    FileOutputStream fos = null;

                    try {
                        fos = new FileOutputStream(imagePath);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The local file is shown at once, before the upload and sync finish.
                    ImageLoader.getInstance().displayImage("file:///" + imagePath, portraitImage, options);
                    uploadPhoto(imagePath);
                }

                break;
            case UserEditSelectPopup.EDIT_NICK:
                if (resultCode == Activity.RESULT_OK) {
                    //修改用户信息后，返回刷新
                    setUserInfo();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Sends the picture to the system crop action with a 1:1 frame and a 300 by 300 output,
     * returned inline as data.
     */
    private void cropImage(String path) {
        Intent intent = new Intent();
        File source = new File(path);
        intent.setAction("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(source), "image/*");
        } else {
            intent.setDataAndType(FileUtils.getImageContentUri(getActivity(), source), "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);// 输出图片大小
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("scale", true);//黑边
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        startActivityForResult(intent, TakePicturePopupWindow.CROP_PICTURE);
    }

    /**
     * Uploads into a directory named by the user id under an alias of epoch seconds plus .jpg. The
     * tag is the elapsed realtime, so every call gets a new one.
     */
    private void uploadPhoto(String filePath) {
        long time = new Date().getTime() / 1000;
        String alias = time + ".jpg";
        File file = new File(filePath);

        UploadOptions options = new UploadOptions.Builder()
                .tag(String.valueOf(SystemClock.elapsedRealtime()))
                .aliases(alias)
                .dir(LoginManager.getUid() + "")
                .build();

        // Progress and results arrive on mListener; a completed upload triggers updateUserInfo.
        App.mediaService.upload(file, options, mListener, uploadToken);
    }

    /**
     * Saves the new head URL as temporary user info, then syncs. Success or failure each shows a
     * toast and clears the stored camera path so it is not cropped again.
     */
    private void updateUserInfo(String headImgUrl) {
        LoginManager.setUserInfoTemp(null, headImgUrl);
        LoginManager.sync(getActivity(), new FavoriteDaoManager.OnSyncListener() {
            @Override
            public void onSyncSuccess() {
                AlertToast.show(getActivity(), R.drawable.bg_modify_success, Toast.LENGTH_SHORT);
                TakePicturePopupWindow.takePicPath = "";
            }

            @Override
            public void onSyncFailed() {
                AlertToast.show(getActivity(), R.drawable.bg_modify_failed, Toast.LENGTH_SHORT);
                TakePicturePopupWindow.takePicPath = "";
            }
        });
    }

    /**
     * Prefers nickname and head, falling back to username and the login image URL. If no name is
     * found, the view is left unchanged.
     */
    public void setUserInfo() {
        if (LoginManager.isLogin()) {
            String nickName = LoginManager.getUserNick();
            String head = LoginManager.getUserHead();
            if (TextUtils.isEmpty(nickName)) {
                nickName = LoginManager.getUsername();
            }
            if (TextUtils.isEmpty(head)) {
                head = LoginManager.getImageUrl();
            }
            if (!TextUtils.isEmpty(nickName)) {
                setUserInfo(nickName, head);
            }
        }
    }

    /**
     * Empty values reset the view: no name shows the unlogin text and no URL shows the default
     * portrait. The logout dialog uses this with two nulls.
     */
    public void setUserInfo(final String username, final String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The views are null once ButterKnife bindings are gone, so a late call does
                // nothing.
                if (userName == null || portraitImage == null) {
                    return;
                }

                if (TextUtils.isEmpty(username)) {
                    userName.setText(R.string.unlogin);
                } else {
                    userName.setText(username);
                }

                if (TextUtils.isEmpty(imageUrl)) {
                    portraitImage.setImageResource(R.drawable.user_portrait_default);
                } else {
                    String utlTemp = imageUrl;
                    Context context = PersonalFragment.this.getActivity();
                    if (context == null) {
                        return;
                    }

                    // Falls back to a default loader configuration if none was set up before this
                    // fragment displays an image.
                    if (!ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
                    }

                    // URLs containing this marker get a size suffix and rely on the circle
                    // displayer in options.
                    if (utlTemp.contains("alimmdn")) {
                        utlTemp = imageUrl + "@600-1ci.png";
                        ImageLoader.getInstance().displayImage(utlTemp, portraitImage, options);
                    } else {
                        ImageLoader.getInstance().displayImage(utlTemp, portraitImage, options, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    // Other URLs are redrawn as a circle whose radius is half the
                                    // loaded width, for example 64 for a 128-pixel image.
                                    portraitImage.setImageBitmap(
                                            ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingCompleteStream(String imageUri, View view, InputStream completeInputStream) {

                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * 退出登录
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.remind)
                .setMessage(R.string.logout_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the name and portrait and both red dots before logging out.
                        // showUserState then shows the logged-out state, and the check-in timer is
                        // stopped.
                        setUserInfo(null, null);
                        msgNewFeedbackPoint.setVisibility(View.GONE);
                        msgNewPoint.setVisibility(View.GONE);
                        LoginManager.logout(getActivity());
                        showUserState();
                        cancelTimer();
                    }
                });
        builder.show();
    }

    /**
     * Runs after any successful login: it reloads user info and points state, and finishes a
     * check-in that was tapped while logged out.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.garvenor.android.login.success".equals(intent.getAction())) {
                // Broadcasts can arrive after the fragment has left its activity, when
                // getActivity() would be null.
                if (getActivity() == null) {
                    return;
                }
                setUserInfo();

                queryState();

                if (isCheckin) {
                    checkin();
                }
            }
        }
    };

    //用户获取未读消息接口
    private void getMessageHot() {
        // Asks the server whether there are unread messages and sets the message dot from the
        // reply.
        HttpManagerForTopic.getUserMessageRedPoint(getActivity(), false, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                L.d(response.toString());
                // Replies whose result is not SUCCESS, or that lack res.is_red, leave the dot
                // unchanged.
                if (!"SUCCESS".equals(response.opt("result"))) {
                    return;
                }

                JSONObject res = response.optJSONObject("res");
                if (res == null || !res.has("is_red")) {
                    return;
                }

                // The response may arrive after the view is destroyed.
                if (msgNewPoint == null) {
                    return;
                }

                if (res.optInt("is_red") > 0) {
                    msgNewPoint.setVisibility(View.VISIBLE);
                } else {
                    msgNewPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                L.d(throwable.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the message dot, feedback unread dot and points state are refreshed.
        getMessageHot();

        if (LoginManager.getUnReadCount() > 0) {
            msgNewFeedbackPoint.setVisibility(View.VISIBLE);
        } else {
            msgNewFeedbackPoint.setVisibility(View.GONE);
        }

        showUserState();
    }

    /**
     * Receives every points operation from JifenManager. The action field names the current
     * operation and picks the success message; it is reset after each operation finishes.
     */
    private JifenManager.JiFenOpertionHanlder jifenHandler = new JifenManager.JiFenOpertionHanlder() {

        @Override
        public void onOpertionFinish() {
            super.onOpertionFinish();
            action = "";
        }

        @Override
        public void onOpertionSuccess(String msg) {
            super.onOpertionSuccess(msg);
            if ("checkin".equals(action)) {
                JifenManager.showCheckinSussceeDialog(getActivity(), msg);
            } else if ("settarget".equals(action)) {

            } else if ("setnotify".equals(action)) {
                if (!TextUtils.isEmpty(msg)) {
                    AlertToast.showSuccessToast(getActivity(), msg);
                }
            } else if ("set_autosign".equals(action)) {
                if (!TextUtils.isEmpty(msg)) {
                    AlertToast.showSuccessToast(getActivity(), msg);
                }
            } else if ("invitation".equals(action)) {
                if (!TextUtils.isEmpty(msg)) {
                    // The server's parameter-error message is replaced by an
                    // invalid-invitation-code message.
                    if ("参数错误".equals(msg)) {
                        AlertToast.showSuccessToast(getActivity(), "邀请码不正确");
                    } else {
                        AlertToast.showSuccessToast(getActivity(), msg);
                    }
                }
            }
        }

        @Override
        public void onQueryStateSuccess(JSONObject res) {
            super.onQueryStateSuccess(res);

            // Redraws from the state just stored by JifenManager. Only a query started by
            // queryState restarts the check-in timer.
            showUserState();

            if (isRefresh) {
                startTimer();
                isRefresh = false;
            }
        }

        @Override
        public void onOpertionFailed(String errorMsg) {
            super.onOpertionFailed(errorMsg);
            // An empty error message is treated as a network failure and shows the no-network
            // image toast.
            if (TextUtils.isEmpty(errorMsg)) {
                AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            } else {
                if ("参数错误".equals(errorMsg)) {
                    AlertToast.showFailedToast(getActivity(), "邀请码不正确");
                } else {
                    AlertToast.showFailedToast(getActivity(), errorMsg);
                }
            }
        }
    };

    /**
     * Gift thumbnails fall back to the target-gift icon when the URI is empty, while loading and
     * on failure; each call builds a new options object.
     */
    private DisplayImageOptions getTargetGiftOptions() {
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageForEmptyUri(R.drawable.icon_target_gift)
                .showImageOnLoading(R.drawable.icon_target_gift)
                .showImageOnFail(R.drawable.icon_target_gift)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        // The timer stops when the page is left; onPageStart's query restarts it on return.
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Redraws check-in, points and invitation views from JifenManager's cached user and gift. A
     * missing user or a logged-out state resets everything to defaults.
     */
    private void showUserState() {
        JifenManager.User user = JifenManager.getUser();
        JifenManager.TargetGift gift = JifenManager.getGift();
        if (user == null || !LoginManager.isLogin()) {
            userCheckinBtn.setEnabled(true);
            userCheckinBtn.setText("每日签到");

            isAutoSignPosted = false;
            userTargetGiftIv.setImageResource(R.drawable.icon_target_gift);
            userTargetGiftIv.setVisibility(View.GONE);
            userTargetGiftIvNone.setVisibility(View.VISIBLE);

            userCreditCountTv.setText("");

            progressView.setProgress(0);
        } else {
            // A score of zero or less leaves the points text unchanged from its last value.
            if (user.getScore() > 0) {
                userCreditCountTv.setText("当前积分进度：" + user.getScore() + "分");

                if (gift != null && gift.getPrice() > 0) {
                    userCreditCountTv.setText("当前积分进度：" + user.getScore());

                    userTargetGiftIv.setVisibility(View.VISIBLE);
                    userTargetGiftIvNone.setVisibility(View.GONE);

                    ImageLoader.getInstance().displayImage(gift.getThumb(), userTargetGiftIv, getTargetGiftOptions());

                    // Percentage of the gift price reached: a score of 150 against a price of 600
                    // gives 25, while 600 or more reaches 100 and opens the finished-target
                    // dialog.
                    int progress = (int) (1.0f * user.getScore() / gift.getPrice() * 100);
                    if (progress >= 100) {
                        JifenManager.showFinishTargetDialog(getActivity());
                        progressView.setProgress(100);
                    } else {
                        progressView.setProgress(progress);
                    }
                } else {
                    userCreditCountTv.setText("当前积分：" + user.getScore() + "分");
                }
            }

            // With notify set to 1 the alarm helper is called twice, first with false and then
            // with true, each time passing whether the user has already checked in; otherwise it
            // is called once with false and false.
            if (user.getSet_notify() == 1) {
                JifenManager.setCheckinAlarm(getActivity(), false, !user.isCan_check());
                JifenManager.setCheckinAlarm(getActivity(), true, !user.isCan_check());
            } else {
                JifenManager.setCheckinAlarm(getActivity(), false, false);
            }

            // Auto-sign only fires while a check-in is still allowed. The 500 ms delay posts it
            // through App.handler instead of calling it during this UI refresh. Only one
            // check-in is posted until the state shows the user as checked in.
            if (user.getAutosign_state() == 1 && user.isCan_check() && !isAutoSignPosted) {
                isAutoSignPosted = true;
                App.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkin();
                    }
                }, 500);
            }

            if (user.isCan_check()) {
                userCheckinBtn.setEnabled(true);
                userCheckinBtn.setText("每日签到");
            } else {
                // Clearing the guard here lets an auto check-in be posted again once checking in
                // is allowed again.
                isAutoSignPosted = false;
                userCheckinBtn.setEnabled(false);
                userCheckinBtn.setText("已签到" + user.getContinuous_check() + "天");
            }

            // A stored time of 0 means no invitation has been marked as seen, so the dot stays
            // hidden until the invitation entry has been opened once.
            long time = Persist.getLong(com.garvenor.android.util.JifenManager.LAST_INVITATION + LoginManager.getUid(), 0);
            if (time != 0 && user.getLast_invitation() > time) {
                invitationPoint.setVisibility(View.VISIBLE);
            } else {
                invitationPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 检查上次签到时间
     *
     * @return true:上次签到不是今天，false:上次签到是今天或用户为空
     */
    private boolean checkLastCheckinTime(JifenManager.User user) {
        // A null user counts as checked in today, so the timer leaves the button alone.
        if (user == null) {
            return false;
        }

        // A last check-in of 0 falls back to the locally stored date, which is compared in the
        // same yyyymmdd form.
        long date = user.getLast_checkin();
        if (date == 0) {
            date = Persist.getLong("last_checkin_date", 0);
        }

        // Today is built as a yyyymmdd number in GMT+8; for example month 3, day 5 gives year
        // times 10000 plus 305. Any other value means the last check-in was not today.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        long toDay = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);

        if (toDay != date) {
            L.e("上次签到不是今天");
            return true;
        } else {
            L.e("上次签到是今天");
            return false;
        }
    }

    /**
     * Marks the refresh first, so its success callback restarts the timer. The request only goes
     * out for a logged-in user.
     */
    private void queryState() {
        isRefresh = true;

        if (LoginManager.isLogin()) {
            JifenManager.queryState(getActivity(), jifenHandler);
        }
    }

    /**
     * Logs a check-in event from this page, then checks in; the result comes back to jifenHandler
     * with the checkin action.
     */
    private void checkin() {
        params.clear();
        params.put("from", "mine");
        Stat.onEvent(getActivity(), "checkin", params);

        JifenManager.checkin(getActivity(), "sign", "Mine", jifenHandler);
    }

    /**
     * The timer thread sends a message here instead of touching the button, so the button is
     * re-enabled on the thread whose looper built this handler.
     */
    private Handler checkinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (userCheckinBtn != null) {
                userCheckinBtn.setEnabled(true);
                userCheckinBtn.setText("每日签到");
            }
        }
    };


    /**
     * Any running timer is cancelled first, so only one check task runs at a time.
     */
    private void startTimer() {
        cancelTimer();

        checkTimer = new Timer();
        // 不是今天，就更新UI
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                JifenManager.User user = JifenManager.getUser();
                if (user != null && user.isCan_check()) {
                    if (checkTimer != null) {
                        checkTimer.cancel();
                        checkTimer = null;
                    }
                } else {
                    if (checkLastCheckinTime(user)) {
                        checkinHandler.sendEmptyMessage(0);
                    }
                }
            }
        }, 1, 30000);
    }

    private void cancelTimer() {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    @Override
    public void refreshRedHot(boolean showRedHot) {
        super.refreshRedHot(showRedHot);
        if (msgNewPoint == null) {
            return;
        }

        if (showRedHot) {
            msgNewPoint.setVisibility(View.VISIBLE);
        } else {
            msgNewPoint.setVisibility(View.GONE);
        }
    }
}
