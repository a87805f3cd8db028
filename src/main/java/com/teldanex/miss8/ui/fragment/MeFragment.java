/*
 * Builds the user's "me" page: guests see third-party login buttons, logged-in users see name, age
 * and sex badge, balance, a sign-in button and sign-in progress. Everything is drawn from the
 * LoginState held by LoginStateDao. updateUserInfo draws the stored state as soon as the activity
 * exists; onResume and onHiddenChanged then fetch fresh data through getUserInfo, and
 * UserInfoListener merges it into the store before redrawing. A login goes from a button to
 * UMShareService, then loginStateListener, doLogin and UMLoginListener, which saves the state and
 * cookie and refreshes again. Sign-in runs through signIn and SignInListener, and the cache size
 * is measured on a worker thread and passed back through handler.
 */
package com.teldanex.miss8.ui.fragment;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldanex.miss8.R;
import com.teldanex.miss8.app.MainApplication;
import com.teldanex.miss8.bean.CommonRequestParam;
import com.teldanex.miss8.bean.LoginState;
import com.teldanex.miss8.bean.ResponseObject;
import com.teldanex.miss8.ui.activity.BaseActivity;
import com.teldanex.miss8.ui.activity.BuyListActivity;
import com.teldanex.miss8.ui.activity.MainActivity;
import com.teldanex.miss8.ui.activity.MessageNotifyActivity;
import com.teldanex.miss8.ui.activity.MoneyDetailActivity;
import com.teldanex.miss8.ui.activity.MyPostActivity;
import com.teldanex.miss8.ui.activity.OpinionActivity;
import com.teldanex.miss8.ui.activity.PersonalActivity;
import com.teldanex.miss8.ui.activity.SettingActivity;
import com.teldanex.miss8.ui.uiaction.AsyncTaskListener;
import com.teldanex.miss8.ui.uiaction.SimpleAsyncTaskListener;
import com.teldanex.miss8.ui.view.DialogOfMessage;
import com.teldanex.miss8.ui.view.TeldanexImageView;
import com.teldanex.miss8.ui.view.LoadingProgressDialog;
import com.teldanex.miss8.ui.view.SignInProgressView;
import com.teldanex.miss8.ui.view.ThirdPartyShareDialog;
import com.teldanex.miss8.umeng.share.UMLoginParams;
import com.teldanex.miss8.umeng.share.UMShareService;
import com.teldanex.miss8.util.FBclickAgent;
import com.teldanex.miss8.util.FansBookException;
import com.teldanex.miss8.util.GetFileSizeUtils;
import com.teldanex.miss8.util.TeldanexImageLoader;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;
import com.teldanex.miss8.util.Util;
import com.teldanex.miss8.volley.CookieJsonObjectRequest;
import com.teldanex.miss8.volley.SaveCookieJsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import hugo.weaving.DebugLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One onClick handles the login buttons, the balance text and every menu row, telling them apart
 * by view id; the head image and sign-in button get their own listeners in onActivityCreated.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout mLoginFrame;
    private ImageView mWeChatLoginBtn;
    private ImageView mQQLoginBtn;
    private ImageView mSinaLoginBtn;

    private LinearLayout mUserInfoFrame;
    private TeldanexImageView mHeadImage;
    private TextView mUserNameText;
    private TextView mSexAgeText;
    private TextView mMyMoneyText;
    private TextView mGetMoneyText;
    private Button mSignInButton;
    private LinearLayout mMyNotificationsBtn;
    private LinearLayout mMyChangePocketBtn;
    private LinearLayout mMyPurchaseBtn;
    private LinearLayout mMyGossipBtn;
    private LinearLayout mMySettingsBtn;
    private LinearLayout myShareAPPBtn;
    private LinearLayout myPraiseBtn;
    private LinearLayout myFeedbackBtn;
    private LinearLayout myClearcacheBtn;

    private TextView tv_cachesize;
    /**
     * Written by the worker thread in getcachesize and read by handler when it shows a message;
     * both are reset to zero after a cache clean.
     */
    private String size_info;
    private long size;
    /**
     * Message codes for handler: VERSION_SET shows the measured size, CLEAN_OK reports a finished
     * clean.
     */
    private final int VERSION_SET = 1;
    private final int CLEAN_OK = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * cache-size text set from the worker thread is applied on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VERSION_SET:
                    tv_cachesize.setText(size_info);
                    break;
                // The toast and the analytics event still read the size measured before cleaning,
                // so size_info and size can be zeroed only after them.
                case CLEAN_OK:
                    tv_cachesize.setText("0KB");
                    Toast.makeText(getActivity(), "共清理缓存" + size_info, Toast.LENGTH_SHORT).show();
                    HashMap<String, String> map = new HashMap<>(1);
                    map.put("size",""+size);
                    FBclickAgent.onEventValue(40013, map);
                    size_info = "0KB";
                    size = 0;
                    break;
            }
        }
    };

    //消息提醒小红点
    private ImageView mNotificationHintImage;

    public static MeFragment newInstance(Bundle args){
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @DebugLog
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_me, null);
        mLoginFrame = (LinearLayout) layout.findViewById(R.id.loginFrame);
        mWeChatLoginBtn = (ImageView) layout.findViewById(R.id.wechatLoginBtn);
        mQQLoginBtn = (ImageView) layout.findViewById(R.id.qqLoginBtn);
        mSinaLoginBtn = (ImageView) layout.findViewById(R.id.sinaLoginBtn);
        mWeChatLoginBtn.setOnClickListener(this);
        mQQLoginBtn.setOnClickListener(this);
        mSinaLoginBtn.setOnClickListener(this);

        mUserInfoFrame = (LinearLayout) layout.findViewById(R.id.userInfoFrame);
        mHeadImage = (TeldanexImageView) layout.findViewById(R.id.headImage);
        mUserNameText = (TextView) layout.findViewById(R.id.userNameText);
        mSexAgeText = (TextView) layout.findViewById(R.id.sexAgeText);
        mMyMoneyText = (TextView) layout.findViewById(R.id.myMoneyText);
        mMyMoneyText.setOnClickListener(this);
        mGetMoneyText = (TextView) layout.findViewById(R.id.getMoneyText);
        mSignInButton = (Button) layout.findViewById(R.id.singInBtn);
        mMyNotificationsBtn = (LinearLayout) layout.findViewById(R.id.myNotificationsBtn);
        mMyChangePocketBtn = (LinearLayout) layout.findViewById(R.id.myChangePocketBtn);
        mMyPurchaseBtn = (LinearLayout) layout.findViewById(R.id.myPurchaseBtn);
        mMyGossipBtn = (LinearLayout) layout.findViewById(R.id.myGossipBtn);
        mMySettingsBtn = (LinearLayout) layout.findViewById(R.id.mySettingsBtn);
        myShareAPPBtn = (LinearLayout) layout.findViewById(R.id.myShareAPPBtn);
        myPraiseBtn = (LinearLayout) layout.findViewById(R.id.myPraiseBtn);
        myFeedbackBtn = (LinearLayout) layout.findViewById(R.id.myFeedbackBtn);
        myClearcacheBtn = (LinearLayout) layout.findViewById(R.id.myClearcacheBtn);

        tv_cachesize = (TextView) layout.findViewById(R.id.tv_cachesize);
        mNotificationHintImage = (ImageView) layout.findViewById(R.id.newNotificationsHint);
        mMyNotificationsBtn.setOnClickListener(this);
        mMyChangePocketBtn.setOnClickListener(this);
        mMyPurchaseBtn.setOnClickListener(this);
        mMyGossipBtn.setOnClickListener(this);
        mMySettingsBtn.setOnClickListener(this);
        myShareAPPBtn.setOnClickListener(this);
        myPraiseBtn.setOnClickListener(this);
        myFeedbackBtn.setOnClickListener(this);
        myClearcacheBtn.setOnClickListener(this);
        // The field assigned here is declared near the end of the class; updateUserInfo needs it
        // set before its first call.
        mSignProgressView = (SignInProgressView) layout.findViewById(R.id.signProgressView);

        // LayoutTransition animates children of headFrame as they are added, removed or change
        // visibility.
        ViewGroup v = (ViewGroup) layout.findViewById(R.id.headFrame);
        LayoutTransition transition = new LayoutTransition();
        v.setLayoutTransition(transition);

        return layout;
    }

    @DebugLog
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Draws the stored state straight away so the page is filled before the network refresh
        // started in onResume answers.
        updateUserInfo();
        mHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests have no personal page, so taps on the head image do nothing for them.
                if(!LoginStateDao.isGuest()){
                    startActivity(PersonalActivity.obtainIntentForCommon(getActivity()));
                }
            }
        });

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FBclickAgent.onEventValue(40005);
                // The sign-in response goes to SignInListener, which holds only a weak reference
                // to this fragment.
                signIn(new SignInListener(MeFragment.this));
            }
        });

        getcachesize();
    }

    /**
     * When the folder exists, its size is computed on a new thread because walking the files can
     * be slow, then VERSION_SET is posted; otherwise "0KB" is posted at once. An exception is only
     * printed and posts nothing, so the label keeps its previous text.
     */
    public void getcachesize() {
        if (getExternalCacheDir(getActivity()).exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GetFileSizeUtils fileSize = new GetFileSizeUtils();
                    try {
                        File file = getExternalCacheDir(getActivity());
                        size = fileSize.getFileSize(file);
                        size_info = fileSize.FormetFileSize(size);
                        handler.sendEmptyMessage(VERSION_SET);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            size_info = "0KB";
            size = 0;
            handler.sendEmptyMessage(VERSION_SET);
        }
    }

    /**
     * Despite the name, this is the imagepipeline_cache folder inside the app's internal cache
     * directory (Context.getCacheDir); it is the folder getcachesize measures.
     */
    public File getExternalCacheDir(Context context) {
        final String cacheDir = "imagepipeline_cache";
        return new File(context.getApplicationContext().getCacheDir(),
                cacheDir);
    }

    /**
     * Clears Fresco's caches and then posts CLEAN_OK right away, so the label shows 0KB without
     * measuring the folder again.
     */
    public void cleanExternalCache(Context context) {
        Fresco.getImagePipeline().clearCaches();
        System.gc();
        handler.sendEmptyMessage(CLEAN_OK);
    }

    @DebugLog
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes from the server each time the fragment resumes, so the balance and sign-in
        // state reflect changes made on other screens.
        getUserInfo(new UserInfoListener(this));
    }

    @DebugLog
    @Override
    public void onPause() {
        super.onPause();
    }

    @DebugLog
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled with hide and show does not get onResume, so the refresh is repeated
        // here when it becomes visible again.
        if(!hidden){
            getUserInfo(new UserInfoListener(this));
        }
    }

    /**
     * Shows only when the stored activityAddMoney is positive. Any dismissal, by the button or
     * otherwise, runs onDismiss, which clears the amount so later refreshes do not show the dialog
     * again unless the stored amount turns positive again.
     */
    private void showActivityRewardDialog() {
        if (LoginStateDao.obtainLoginState().activityAddMoney > 0) {
            // 显示活动奖励
            final ActivityRewardDialog dialog = new ActivityRewardDialog(getActivity(), R.style.Theme_dialog);
            dialog.setContent(LoginStateDao.obtainLoginState().activityAddMoneyDesc);
            dialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LoginStateDao.clearActivityAddMoney();
                }
            });
            dialog.show();
        }
    }

    /**
     * Draws the stored LoginState; when the store returns null, no view is changed.
     */
    private void updateUserInfo() {
        LoginState loginState = LoginStateDao.obtainLoginState();
        if(loginState != null) {
            if(!loginState.isGuest){
                mUserNameText.setText(loginState.nick_name);
                mSexAgeText.setText(String.valueOf(loginState.age));
                mMyMoneyText.setText("¥"+ Util.formatMoney(loginState.user_money));
                // The badge shows the age but is hidden when year is 0; sex 0 gets the male style
                // and any other value the female style.
                if(loginState.year == 0){
                    mSexAgeText.setVisibility(View.GONE);
                }else {
                    mSexAgeText.setVisibility(View.VISIBLE);
                    if(loginState.sex == 0){
                        mSexAgeText.setBackgroundResource(R.drawable.bg_age_male);
                        mSexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_male, 0, 0, 0);
                    }else {
                        mSexAgeText.setBackgroundResource(R.drawable.bg_age_female);
                        mSexAgeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_female, 0, 0, 0);
                    }
                }

                // Button text depends on isSignIn and signInDays. With isSignIn 0 it shows the day
                // count up to 6, otherwise the completed text; with 1 it shows the hint up to 5
                // days, the open text at exactly 6 and completed beyond; any other value shows the
                // interrupted text. For example, isSignIn 1 with signInDays 6 gives sign_btn_open.
                if(loginState.isSignIn == 0){
                    if(loginState.signInDays <= 6){
                        mSignInButton.setText(String.format(getString(R.string.sign_btn_days), loginState.signInDays));
                    }else {
                        mSignInButton.setText(R.string.sign_btn_completed);
                    }
                }else if(loginState.isSignIn == 1){
                    if(loginState.signInDays <= 5) {
                        mSignInButton.setText(R.string.sign_btn_hint);
                    }else if(loginState.signInDays == 6){
                        mSignInButton.setText(R.string.sign_btn_open);
                    }else {
                        mSignInButton.setText(R.string.sign_btn_completed);
                    }
                }else { //说明中断过了
                    mSignInButton.setText(R.string.sign_interrupt);
                }

                TeldanexImageLoader.displayImage(loginState.image_url, mHeadImage);
                mLoginFrame.setVisibility(View.GONE);
                mUserInfoFrame.setVisibility(View.VISIBLE);
            }else {
                // Guests always get the hint text, but enabling still follows isSignIn below.
                mSignInButton.setText(R.string.sign_btn_hint);
                mLoginFrame.setVisibility(View.VISIBLE);
                mUserInfoFrame.setVisibility(View.GONE);
            }
            // The button is disabled only when isSignIn is 0; for guests too it follows the stored
            // value.
            mSignInButton.setEnabled(loginState.isSignIn != 0);
            boolean play=false;
            // The red-envelope animation plays once each time the streak reaches 7. Below 7 the
            // flag is reset to true; at 7 or more it is read and cleared. Example: a render with 6
            // days sets the flag, the first render with 7 plays and clears it, and later renders
            // with 7 do not play.
            if(loginState.signInDays >= 7) {
                play = SharedPreferencesUtils.isPlayRedEnvelopeAnim(getActivity());
                if(play){
                    SharedPreferencesUtils.savePlayRedEnvelopeAnim(getActivity(), false);
                }
            }else {
                SharedPreferencesUtils.savePlayRedEnvelopeAnim(getActivity(), true);
            }
            mSignProgressView.updateSignInfo(loginState.signInDays, loginState.signMessage, play);
        }
    }

    /**
     * A positive count shows the dot, otherwise it becomes INVISIBLE and keeps its space. The host
     * activity must be a MainActivity, or the cast throws.
     */
    private void updateHasNotify(int hasNotify) {
        mNotificationHintImage.setVisibility(hasNotify > 0 ? View.VISIBLE : View.INVISIBLE);
        if(getActivity() != null){
            ((MainActivity)getActivity()).refreshMeNewHint(hasNotify > 0);
        }
    }

    /**
     * The progress dialog opened at login start stays up through doLogin; it is closed on cancel
     * or error here, or later by UMLoginListener or UMLoginErrorListener.
     */
    private UMShareService.LoginStateListener loginStateListener = new UMShareService.LoginStateListener() {
        @Override
        public void onLoginStart(SHARE_MEDIA via) {
            LoadingProgressDialog.showProgressDialog(getActivity(), true);
        }

        @Override
        public void onLoginComplete(SHARE_MEDIA via, UMLoginParams params) {
            int bindType = getBindTypeFormShareMedia(via);
            doLogin(bindType, params);
        }

        @Override
        public void onLoginCancel(SHARE_MEDIA via) {
            LoadingProgressDialog.cancelDialog();
        }

        @Override
        public void onLoginError(SHARE_MEDIA via) {
            // Skips the toast and the dialog cancel when the fragment is no longer attached to an
            // activity.
            if(getActivity() != null) {
                Toast.makeText(getActivity(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                LoadingProgressDialog.cancelDialog();
            }
        }
    };

    /**
     * Static, holding only a weak reference, so a queued request does not keep the fragment alive;
     * the response is ignored once the fragment is gone or not added.
     */
    private static class UMLoginListener implements Response.Listener<JSONObject>{

        WeakReference<MeFragment> mFragmentReference;

        public UMLoginListener(MeFragment fragment){
            mFragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onResponse(JSONObject response) {
            MeFragment fragment = mFragmentReference.get();
            if(fragment != null && fragment.isAdded()){
                // Parsed with fastjson; when the body or its data is null, nothing is saved, but
                // the progress dialog is still closed below.
                ResponseObject<LoginState> ResponseObject = JSON.parseObject(response.toString(), new TypeReference<ResponseObject<LoginState>>(){});
                if(ResponseObject != null && ResponseObject.data != null){
                    LoginState loginState = ResponseObject.data;
                    // Marked as non-guest before it is saved, so updateUserInfo shows the user
                    // panel rather than the login buttons.
                    loginState.isGuest = false;
                    LoginStateDao.commitLoginState(loginState);
                    // The new user id is copied into the application's shared request parameters
                    // so later requests carry it.
                    MainApplication.getApplication().getSourceCrp().userID = loginState.user_id;
                    // The cookie is saved only when non-empty, with the current elapsedRealtime
                    // stored in BaseActivity.mLastCookieTime. getUserInfo below reads the cookie
                    // back from preferences, so it has to be saved first.
                    if(!TextUtils.isEmpty(ResponseObject.cookie)){
                        BaseActivity.mLastCookieTime = SystemClock.elapsedRealtime();
                        SharedPreferencesUtils.saveCookie(fragment.getActivity(), ResponseObject.cookie);
                    }
                    fragment.updateUserInfo();
                    fragment.getUserInfo(new UserInfoListener(fragment));
                }
                LoadingProgressDialog.cancelDialog();
            }
        }
    }

    /**
     * Shows "+" and the formatted amount, plays get_money_anim, and hides the text with INVISIBLE
     * when the animation ends.
     */
    public void startGetMoneyAnimation(double getMoney){
        mGetMoneyText.setText("+"+Util.formatMoney(getMoney));
        mGetMoneyText.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.get_money_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGetMoneyText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mGetMoneyText.setVisibility(View.INVISIBLE);
            }
        });
        mGetMoneyText.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // Taps that Util reports as a fast double click are dropped, so one quick double tap
        // cannot start two logins or open a screen twice.
        if(Util.isFastDoubleClick()){
            return;
        }
        switch(v.getId()){
            case R.id.wechatLoginBtn:
                FBclickAgent.onEventValue(40001);
                getUMService().wechatLogin(loginStateListener);
                break;
            case R.id.qqLoginBtn:
                FBclickAgent.onEventValue(40002);
                getUMService().qqLogin(loginStateListener);
                break;
            case R.id.sinaLoginBtn:
                FBclickAgent.onEventValue(40003);
                getUMService().sinaLogin(loginStateListener);
                break;
            // Both ids open the money detail screen; only the analytics event differs.
            case R.id.myMoneyText:
            case R.id.myChangePocketBtn:
                if(v.getId() == R.id.myMoneyText){
                    FBclickAgent.onEventValue(40014);
                }else {
                    FBclickAgent.onEventValue(40007);
                }
                startActivity(MoneyDetailActivity.obtainIntent(getActivity()));
                break;
            case R.id.myNotificationsBtn:
                Intent intent = new Intent(getActivity(),MessageNotifyActivity.class);
                FBclickAgent.onEventValue(40006);
                startActivity(intent);
                break;
            case R.id.myPurchaseBtn:
                FBclickAgent.onEventValue(40008);
                startActivity(BuyListActivity.obtainIntent(getActivity()));
                break;
            case R.id.myGossipBtn:
                FBclickAgent.onEventValue(40010);
                Intent intent2 = MyPostActivity.obtainIntentWithExtras(getActivity());
                startActivity(intent2);
                break;
            case R.id.myShareAPPBtn:
                ThirdPartyShareDialog.performAppShare(getActivity(), getUMService());
                break;
            case R.id.myPraiseBtn:
                // Opens the store page for this package. If no app handles the market URI,
                // startActivity throws; the Throwable is caught and reported to MobclickAgent
                // instead of crashing.
                try {
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(it);
                }catch (Throwable t){
                    MobclickAgent.reportError(getActivity(), new FansBookException(t));
                }
                break;
            case R.id.myFeedbackBtn:
                Intent opinionintent = new Intent(getActivity(), OpinionActivity.class);
                startActivity(opinionintent);
                break;
            case R.id.myClearcacheBtn:
                cleanAlertDialog();
                break;
            case R.id.mySettingsBtn:
                FBclickAgent.onEventValue(40011);
                startActivity(SettingActivity.obtainIntent(getActivity()));
                break;
        }
    }

    /**
     * Asks for confirmation; only the positive button clears the cache, after closing the dialog.
     */
    public void cleanAlertDialog() {
        final DialogOfMessage builder = new DialogOfMessage(getActivity());
        builder.setTitle(getString(R.string.setting_hint));
        builder.setContentText(getString(R.string.setting_docleancache));
        builder.setOnPositiveListener(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                cleanExternalCache(getActivity());
            }
        });
        builder.setOnNegativeListener(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The login parameters are serialized with Gson into the request parameters' bindMessage, and
     * the bind type ends the path, so a WeChat login posts to bind/4. SaveCookieJsonObjectRequest
     * sends the body built by getCloneCrpJson.
     */
    private void doLogin(int bindType, UMLoginParams params){
        String url = "https://api.service.example:7808//api/users/bind/" + bindType;
        CommonRequestParam crp = MainApplication.getApplication().getCRP();
        crp.bindMessage = new Gson().toJson(params);
        JSONObject CloneCrpJson = crp.getCloneCrpJson("1092");
        SaveCookieJsonObjectRequest jsonObjectRequest = new SaveCookieJsonObjectRequest(Request.Method.POST,url,
                CloneCrpJson, new UMLoginListener(this), new UMLoginErrorListener(this));
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * On a network or server error it only closes the progress dialog; no message is shown.
     */
    private static class UMLoginErrorListener implements Response.ErrorListener{

        WeakReference<MeFragment> mFragmentReference;

        public UMLoginErrorListener(MeFragment fragment){
            mFragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            MeFragment fragment = mFragmentReference.get();
            if(fragment != null) {
                LoadingProgressDialog.cancelDialog();
            }
        }
    }

    /**
     * Only success is overridden; errors fall to SimpleAsyncTaskListener. The order matters:
     * applyUserInfo merges the data first, so updateUserInfo and showActivityRewardDialog read the
     * merged state, including activityAddMoney.
     */
    private static final class UserInfoListener extends SimpleAsyncTaskListener<LoginState>{

        WeakReference<MeFragment> mFragmentReference;

        public UserInfoListener(MeFragment fragment){
            mFragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onPostSuccess(ResponseObject<LoginState> object) {
            if(object.data != null){
                MeFragment fragment = mFragmentReference.get();
                if(fragment != null && fragment.isAdded()) {
                    LoginStateDao.applyUserInfo(object.data);
                    fragment.updateUserInfo();
                    fragment.updateHasNotify(object.data.hasNotify);
                    fragment.showActivityRewardDialog();
                }
            }
        }
    }

    /**
     * QQ maps to 1, WEIXIN to 4 and SINA to 2; any other platform gives 100. The value ends the
     * bind URL in doLogin.
     */
    private int getBindTypeFormShareMedia(SHARE_MEDIA via){
        if(via == SHARE_MEDIA.QQ){
            return 1;
        }else if(via == SHARE_MEDIA.WEIXIN){
            return 4;
        }else if(via == SHARE_MEDIA.SINA){
            return 2;
        }
        return 100;
    }

    /**
     * Posts the common parameters with the stored cookie, parses the reply with Gson into
     * ResponseObject of LoginState and passes it to onPostSuccess; any Volley error calls
     * onPostError with null.
     */
    private void getUserInfo(final AsyncTaskListener<LoginState> listener){
        Response.Listener<JSONObject> resposeListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseObject<LoginState> resObj = (new Gson()).fromJson(response.toString(),
                        new TypeToken<ResponseObject<LoginState>>(){}.getType());
                listener.onPostSuccess(resObj);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPostError(null);
            }
        };

        String url = "https://api.service.example:7808//api/users/info";
        JSONObject CommonRequestParamJson = MainApplication.getApplication().getCRPJson("2002");
        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST, url,
                CommonRequestParamJson, resposeListener, errorListener);
        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        // Caching is turned off so each refresh reaches the server instead of a stored reply.
        jsonObjectRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Parses the sign-in reply by hand; getJSONObject and getString throw when a key is missing,
     * and the catch below prints that and drops the reply.
     */
    private static class SignInListener implements Response.Listener<JSONObject>{

        WeakReference<MeFragment> fragmentReference;

        public SignInListener(MeFragment fragment){
            fragmentReference = new WeakReference<MeFragment>(fragment);
        }

        @Override
        public void onResponse(JSONObject response) {
            try {
                MeFragment fragment = fragmentReference.get();
                if (fragment != null && fragment.isAdded()) {
                    int result = response.optInt("result", 0);
                    // For result 1 with data getMoney 0.5, signMessage "x" and signInDays 3, the
                    // store gets 0.5 as float, "x" and 3, the "+" animation plays and the page is
                    // redrawn. A missing getMoney gives NaN from optDouble, which fails the
                    // greater-than-zero test, so no animation plays.
                    if (result == 1) {
                        JSONObject data = response.getJSONObject("data");
                        double getMoney = data.optDouble("getMoney");
                        String signMessage = data.optString("signMessage", "");
                        int signInDays = data.optInt("signInDays");
                        LoginStateDao.commitSignInInfo((float) getMoney, signMessage, signInDays);
                        if (getMoney > 0) {
                            fragment.startGetMoneyAnimation(getMoney);
                        }
                        fragment.updateUserInfo();
                    } else {
                        String message = response.getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Built like getUserInfo, with its own request code, the stored cookie and caching turned off;
     * a failure shows a network toast only while the fragment is attached.
     */
    private void signIn(Response.Listener<JSONObject> responseListener){
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), "签到失败,请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        };

        String url = "https://api.service.example:7808//api/users/signIn";
        JSONObject CommonRequestParamJson = MainApplication.getApplication().getCRPJson("2003");
        CookieJsonObjectRequest jsonObjectRequest = new CookieJsonObjectRequest(Request.Method.POST, url,
                CommonRequestParamJson, responseListener, errorListener);
        jsonObjectRequest.setCookie(SharedPreferencesUtils.getCookie(MainApplication.getApplication().getApplicationContext()));
        jsonObjectRequest.setShouldCache(false);
        MainApplication.getApplication().getRequestQueue().add(jsonObjectRequest);
    }

    private SignInProgressView mSignProgressView;

    /**
     * Inner dialog for activity rewards. Both constructors build the content view, so setContent
     * and setOnPositiveListener work right after construction and depend on the views found there.
     */
    public class ActivityRewardDialog extends Dialog {
        private TextView title;
        private Button positiveButton;
        private Context context;

        public ActivityRewardDialog(Context context) {
            super(context);
            setCustomDialog();
        }

        public ActivityRewardDialog(Context context, int theme) {
            super(context, theme);
            setCustomDialog();
        }

        public void setContent(String content) {
            title.setText(content);
        }

        private void setCustomDialog() {
            // dialog_activity_reward must contain views with the ids info and btn_ok; setContent
            // writes to the first and setOnPositiveListener attaches to the second.
            View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_activity_reward, null);
            title = (TextView) mView.findViewById(R.id.info);
            positiveButton = (Button) mView.findViewById(R.id.btn_ok);
            super.setContentView(mView);
        }

        public void setOnPositiveListener(View.OnClickListener listener) {
            positiveButton.setOnClickListener(listener);
        }
    }
}
