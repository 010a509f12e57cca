/*
 * Runs the account requests that follow a face capture: login, request-token sign-up, one-key and
 * fast sign-up, rebinding, thawing, authorization lookup and hack detection. Each public method
 * sends one request built from the captured face file, the app token held in UserInfo and the
 * cached position. Its success callback stores results in Cache and hands a result code or Intent
 * to the view. Its fail callback switches on error_code to show a dialog, retry, restart face
 * detection or open a guide screen. isUserAuth picks login or signUp from the server's answer, and
 * fields carry phones and a failure counter between calls.
 */
package com.fendetia.facesdk.presenter.facedetect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.analytics.ExperientialAnalytics;
import com.fendetia.facesdk.aty.Aty_Auth;
import com.fendetia.facesdk.common.AlertDialogUtil;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.SuperIDUtils;
import com.fendetia.facesdk.common.UserInfo;
import com.fendetia.facesdk.mvpview.FaceDetectMvpView;
import com.fendetia.facesdk.net.MsdkAuthorized;
import com.fendetia.facesdk.net.MsdkFastSignup;
import com.fendetia.facesdk.net.MsdkHackDetect;
import com.fendetia.facesdk.net.MsdkLogin;
import com.fendetia.facesdk.net.MsdkOneKeySignup;
import com.fendetia.facesdk.net.MsdkRebundleAccount;
import com.fendetia.facesdk.net.MsdkRequestToken;
import com.fendetia.facesdk.net.MsdkThawAccount;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields view, activity, mEAnalytics, mHandler and landscape come from the base class. Every
 * request callback runs back into this instance and reads or changes the phone and counter fields
 * below, so the order of requests decides what later screens receive.
 */
public class SuperIDAccountManager extends BaseFaceDetectInteractor implements AccountHelper {

    /**
     * Optional listener that setAction notifies when a failure path switches the screen's action;
     * while it is null, action changes are not reported.
     */
    ActionChangeCallBack actionChangeCallBack;
    /**
     * Set to true once a request-token sign-up succeeds and the auth screen is launched; nothing
     * here resets it, and ismIsJumpToAuth reads it.
     */
    boolean jumpToAuth;
    /**
     * Files for the two sign-up requests, rebuilt by prepareUploadFiles under the keys face and
     * avatar; null until that method first runs.
     */
    Map<String, File> uploadFiles;

    /**
     * Phone captured when the failure counter reaches two and the rebind guide is shown;
     * reBindAccount sends it, so it is still empty if no guide was triggered.
     */
    String rebindPhone = "";
    /**
     * Phone chosen for the current flow. isUserAuth sets it from its argument or the cached token
     * phone, several failure paths set it before detection restarts, and runHackDetect returns it
     * to the caller.
     */
    String phoneString = "";
    /**
     * Failure counter. When it equals 2, the next failure other than the excluded codes opens the
     * rebind guide and resets it to 0.
     */
    int faceRebundleTime;
    /**
     * Phone of the previous failed login, compared by login so the counter restarts when the user
     * switches to another phone.
     */
    String lastPhone = "";
    /**
     * Phone kept for the next screen after a failure, exposed through getmSEdTempPhone and
     * setmSEdTempPhone.
     */
    String tempPhone = "";

    /**
     * Only passes its arguments to the base class; the string fields start empty and the counter
     * starts at 0.
     */
    public SuperIDAccountManager(FaceDetectMvpView view, Activity context, ExperientialAnalytics eAnalytics) {
        super(view, context, eAnalytics);
    }

    /**
     * Builds uploadFiles for the two sign-up requests. It loads face.bin from the temp directory,
     * clips it with the landscape or portrait variant and saves the result as faceImg at quality
     * 80. It then maps face to the view's captured file and avatar to the saved image.
     */
    private void prepareUploadFiles() {
        Bitmap bmp = SuperIDUtils.getBitmapByPath(activity, SDKConfig.TEMP_PATH + "/face.bin");
        if (landscape) {
            SuperIDUtils.saveBitmap(SuperIDUtils.clipLandFaceAvatar(activity, bmp), "faceImg", 80);
        } else {
            SuperIDUtils.saveBitmap(SuperIDUtils.clipFaceAvatar(activity, bmp), "faceImg", 80);
        }
        // The path uses the same faceImg name that was given to saveBitmap, so the map points at
        // the image just written.
        File faceAvatarFile = new File(SDKConfig.TEMP_PATH + "/faceImg.JPEG");
        // The source bitmap is released once the clipped copy is saved; nothing below reads it
        // again.
        bmp.recycle();
        // A fresh map is made on each call, so files from an earlier attempt are not carried into
        // a retry.
        uploadFiles = new HashMap<String, File>();
        uploadFiles.put("face", view.getFile());
        uploadFiles.put("avatar", faceAvatarFile);
    }

    // Sends the captured face to the server-side hack detection
    private void runHackDetect() {
        // Only a success during action 12 produces a result: the view gets code 131 with
        // phoneString as the phone extra. A success during any other action ends here without a
        // result.
        new MsdkHackDetect(activity, view.getFile(), UserInfo.getInstance().mAppToken,
                new MsdkHackDetect.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // Dispatches on the view's current action; 12 is the only case that does
                        // any work.
                        switch (view.getCurrentAction()) {
                            case 12:
                                Intent data = new Intent();
                                data.putExtra("phone", phoneString);
                                view.setResultData(131, data);
                                break;
                            default:
                                break;
                        }
                    }
                }, new MsdkHackDetect.FailCallback() {
            // Error 1023 asks for the face again: the message is shown, loading is hidden, and
            // after 500 ms the view re-runs detection. Any other code offers a retry dialog whose
            // OK sends a new request by calling runHackDetect again, while cancel only records an
            // event.
            @Override
            public void onFail(JSONObject response) {
                switch (response.optInt("error_code")) {
                    case 1023:
                        mEAnalytics.addEvent("414");
                        view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_need_hack_detect")), view.getLoadingView().mResAlertFailImg);

                        view.hideLoading(true);
                        // Deferred by 500 ms on the handler; the isFinishing check skips the
                        // restart if the activity started closing in the meantime.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    view.reDetect();
                                }
                            }
                        }, 500);
                        break;
                    default:
                        mEAnalytics.addEvent("410");
                        if (!activity.isFinishing()) {
                            showMessageDialog(new CallBack() {

                                @Override
                                public void onOK() {
                                    // Each retry builds a new request object; nothing limits how
                                    // many times the user can retry.
                                    runHackDetect();
                                }

                                @Override
                                public void onCancel() {
                                    mEAnalytics.addEvent("304");
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Forwards the new action to the registered listener, and does nothing when none was set
     * through setActionChangeCallBack.
     */
    private void setAction(int action) {
        if (actionChangeCallBack != null) {
            actionChangeCallBack.actionChange(action);
        }

    }

    /**
     * Registers the captured face together with its clipped avatar. On success it caches app_uid,
     * open_id, access_token and info from the top level of the response, plus the UserInfo name,
     * and gives the view result code 127. On failure the view gets code 128 with error_code and
     * message extras.
     */
    @Override
    public void fastSignUp(final String phone) {
        // uploadFiles is passed to the request below, so it has to be filled first.
        prepareUploadFiles();
        new MsdkFastSignup(activity, uploadFiles, UserInfo.getInstance().mAppToken, phone,
                Cache.getCached(activity, "position"),
                UserInfo.getInstance().mAppUid, UserInfo.getInstance().mUserInfo,
                new MsdkFastSignup.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        // When the activity is already finishing, the response is dropped and
                        // nothing is cached.
                        if (!activity.isFinishing()) {
                            view.showLoadingNext("", view.getLoadingView().mResAlertSuccessImg);
                            // saveCached takes alternating key and value arguments; optString
                            // gives an empty string for any key the response lacks.
                            Cache.saveCached(activity, "uid", response.optString("app_uid"),
                                    "open_id", response.optString("open_id"),
                                    "access_token", response.optString("access_token"),
                                    "name", UserInfo.getInstance().mName,
                                    "info", response.optString("info"));
                            // optInt yields 0 when expired is missing, so 0 is stored in that
                            // case.
                            Cache.saveIntCached(activity, "access_token_expired", response.optInt("expired"));
                            view.setResultCode(127);
                        }
                    }
                }, new MsdkFastSignup.FailCallback() {
            @Override
            public void onFail(JSONObject response) {
                view.showLoadingNext("", view.getLoadingView().mResAlertFailImg);
                Intent data = new Intent();
                data.putExtra("error_code", response.optInt("error_code"));
                data.putExtra("message", response.optString("message"));
                view.setResultData(128, data);
            }
        });
    }

    /**
     * Phone picked by isUserAuth or a failure path; it can be null after showRegisterDelayed
     * turned an empty value into null.
     */
    public String getPhoneString() {
        return phoneString;
    }

    /**
     * Phone saved by login and signUp failure paths for the next screen.
     */
    public String getmSEdTempPhone() {
        return tempPhone;
    }

    /**
     * Asks the server whether a phone is authorized and dispatches on the answer. With fromToken
     * null the phone argument is used; otherwise the phone comes from the phonefromtoken cache
     * entry and the analytics flag is set. Answer 1 calls login and 2 calls signUp with the
     * current app token. Answer 3 runs hack detection during action 12 and otherwise shows
     * registration after a delay; other answers do nothing.
     */
    public void isUserAuth(final String phone, final String fromToken) {
        new MsdkAuthorized(activity, UserInfo.getInstance().mAppToken, phone, fromToken,
                new MsdkAuthorized.SuccessCallback() {

                    @Override
                    public void onSuccess(int authorized) {
                        if (!activity.isFinishing()) {
                            // The phone is resolved before the switch because login, signUp and
                            // the delayed registration view all read phoneString.
                            if (fromToken == null) {
                                phoneString = phone;
                            } else {
                                phoneString = Cache.getCached(activity, "phonefromtoken");
                                mEAnalytics.addIsPhoneFromToken(1);
                            }
                            // Example: authorized 2 with fromToken null signs up the phone passed
                            // in, and UserInfo's app token ends up as both tokens that signUp
                            // sends.
                            switch (authorized) {
                                case 1:
                                    login(phoneString);
                                    break;
                                case 2:
                                    // signUp returns without sending a request if this app token
                                    // is empty.
                                    signUp(phoneString, UserInfo.getInstance().mAppToken);
                                    break;
                                case 3:
                                    // During action 12 the hack-detect result replaces
                                    // registration, so the return skips showRegisterDelayed.
                                    if (view.getCurrentAction() == 12) {
                                        runHackDetect();
                                        return;
                                    }
                                    showRegisterDelayed();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    // Hides loading, then opens registration after 800 ms. An empty phoneString is
                    // changed to null in the field itself, so later getPhoneString calls also see
                    // null. For example, a token whose cached phone is empty leads to
                    // showRegistView(null).
                    private void showRegisterDelayed() {
                        view.hideLoading(false);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    if (phoneString.equals("")) {
                                        phoneString = null;
                                    }
                                    view.showRegistView(phoneString);
                                }
                            }
                        }, 800);
                    }
                }, new MsdkAuthorized.FailCallback() {

                    // Resolves phoneString the same way as onSuccess, so a retry reuses the phone
                    // that was actually sent. 1006 refreshes the app token before retrying, 1016
                    // ends with result code 117, and any other code offers a retry dialog.
                    @Override
                    public void onFail(int errCode) {
                        view.hideLoading(false);
                        if (!activity.isFinishing()) {
                            if (fromToken == null) {
                                phoneString = phone;
                            } else {
                                phoneString = Cache.getCached(activity, "phonefromtoken");
                            }
                            switch (errCode) {
                                case 1006:
                                    mEAnalytics.addEvent("406");
                                    showMessageDialog(new CallBack() {
                                        @Override
                                        public void onOK() {
                                            // The refreshed token is read from the app_token cache
                                            // entry, not from the callback argument. A failed
                                            // refresh does nothing more, and loading stays hidden
                                            // from the start of onFail.
                                            SuperID.requestApptoken(activity, new SuperID.SuccessCallback() {

                                                @Override
                                                public void onSuccess(String appToken) {
                                                    // The token-based retry passes a null phone so the
                                                    // phone is taken from the cache again. Both paths
                                                    // reload the app token into UserInfo.
                                                    if (fromToken != null) {
                                                        UserInfo.getInstance().mAppToken = Cache.getCached(activity, "app_token");
                                                        isUserAuth(null, fromToken);
                                                    } else {
                                                        UserInfo.getInstance().mAppToken = Cache.getCached(activity, "app_token");
                                                        isUserAuth(phoneString, null);
                                                    }
                                                }

                                            }, new SuperID.FailCallback() {

                                                @Override
                                                public void onFail() {
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    break;
                                // 1016 ends the flow at once with result code 117 and no dialog.
                                case 1016:
                                    mEAnalytics.addEvent("409");
                                    view.setResultCode(117);
                                    break;
                                default:
                                    mEAnalytics.addEvent("410");
                                    if (!activity.isFinishing()) {
                                        showMessageDialog(new CallBack() {

                                            @Override
                                            public void onOK() {
                                                mEAnalytics.addEvent("303");
                                                // Loading is shown again because it was hidden at
                                                // the start of onFail.
                                                view.showLoading("");
                                                if (fromToken != null) {
                                                    isUserAuth(null, fromToken);
                                                } else {
                                                    isUserAuth(phoneString, null);
                                                }
                                            }

                                            @Override
                                            public void onCancel() {
                                                mEAnalytics.addEvent("304");
                                            }
                                        });
                                    }
                                    break;
                            }

                        }

                    }
                });
    }

    /**
     * True only after a request-token sign-up in this instance has succeeded.
     */
    public boolean ismIsJumpToAuth() {
        return jumpToAuth;
    }

    /**
     * Logs in with the captured face for phone. Success records the resource id, deletes the
     * captured file and returns result 101 with info, phone and server_request_token from data.
     * Failure first checks the rebind threshold, then maps error_code to a retry, a result code, a
     * guide screen or a restart of face detection.
     */
    @Override
    public void login(final String phone) {
        mEAnalytics.addEvent("110");
        new MsdkLogin(activity, view.getFile(), UserInfo.getInstance().mAppToken, phone, "none",
                Cache.getCached(activity, "position"), new MsdkLogin.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                // The access token is written to the file named here only when the view is not in
                // business mode.
                if (!view.getIsBusiness().equals("true")) {
                    SuperIDUtils.writeSth("a089ddpew3fd0m8hgv1.bin", responseJson.optJSONObject("data").optString("access_token"));
                }
                mEAnalytics.addEvent("199");
                mEAnalytics.addResourceid(responseJson.optJSONObject("data")
                        .optString("resource_id"));
                view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_loginsuccess")),
                        view.getLoadingView().mResAlertSuccessImg);
                // The captured face is removed after a successful login; the exists() call skips
                // the delete when the file is already gone.
                if (view.getFile().exists()) {
                    view.getFile().delete();
                }
                Intent data = new Intent();
                // openid comes from the cache, not from this response.
                data.putExtra("openid", Cache.getCached(activity, "open_id"));
                data.putExtra("superiddata", responseJson.optJSONObject("data").optString("info"));
                data.putExtra("phone", phone);
                data.putExtra("server_request_token", responseJson.optJSONObject("data").optString("server_request_token"));
                view.setResultData(101, data);
            }
        }, new MsdkLogin.FailCallback() {
            @Override
            public void onFail(JSONObject responseJson) {
                // The resource id is recorded only when the failure response carries a data
                // object.
                if (responseJson.optJSONObject("data") != null) {
                    if (responseJson.optJSONObject("data").optString("resource_id") != null) {
                        mEAnalytics.addEvent("413");
                        mEAnalytics.addResourceid(responseJson.optJSONObject("data")
                                .optString("resource_id"));
                    }
                }
                int errCode = responseJson.optInt("error_code");
                // After repeated failures on the same phone, offer to rebind the account
                if (faceRebundleTime == 2 && errCode != 1023) {
                    // Error 1023 is excluded here, so hack-detect failures never open the rebind
                    // guide. Example: three 1012 failures for the same phone move the counter from
                    // 0 to 1 to 2, and the third failure lands here instead of in its own case.
                    mEAnalytics.addEvent("401");
                    // rebindPhone is what reBindAccount will send; the counter restarts so the
                    // next failure is handled by the switch.
                    rebindPhone = phone;
                    faceRebundleTime = 0;
                    view.hideLoading(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.showGuideRebind(rebindPhone);
                        }
                    }, 500);
                } else {
                    switch (errCode) {
                        case 1006:
                            // On OK a new app token is requested, reloaded from the app_token
                            // cache entry, and the same login is sent again; a failed refresh only
                            // hides loading.
                            mEAnalytics.addEvent("406");
                            view.hideLoading(false);
                            if (!activity.isFinishing()) {
                                showMessageDialog(new CallBack() {
                                    @Override
                                    public void onOK() {
                                        view.showLoading("");
                                        SuperID.requestApptoken(activity, new SuperID.SuccessCallback() {

                                            @Override
                                            public void onSuccess(String appToken) {
                                                UserInfo.getInstance().mAppToken = Cache.getCached(activity, "app_token");
                                                login(phone);
                                            }

                                        }, new SuperID.FailCallback() {

                                            @Override
                                            public void onFail() {
                                                view.hideLoading(false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                            break;
                        // 1016 ends the flow immediately with result code 117.
                        case 1016:
                            mEAnalytics.addEvent("409");
                            view.setResultCode(117);
                            break;
                        case 1009:
                            // 1009 sends the user to registration: OK reports action 2 through
                            // setAction, then opens the registration view with this phone.
                            mEAnalytics.addEvent("405");
                            view.hideLoading(false);
                            if (!activity.isFinishing()) {
                                AlertDialogUtil.showSigleButtonDialog(activity,
                                        MResource.getStringId(activity, "superid_tips_noauth"),
                                        MResource.getStringId(activity, "superid_action_sure"),
                                        new AlertDialogUtil.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                setAction(2);
                                                view.showRegistView(phone);
                                            }
                                        });
                            }
                            break;
                        case 1012:
                            mEAnalytics.addEvent("404");
                            // Counter rule shared by 1012, 1020 and 1005 in login: a failure for a
                            // phone other than lastPhone while the count is above 0 resets it
                            // instead of incrementing. Example: phone A fails once (0 to 1), then
                            // phone B fails, so the count drops to 0, and B's next failure takes
                            // it to 1.
                            if (faceRebundleTime > 0 && !lastPhone.equals(phone)) {
                                faceRebundleTime = 0;
                            } else {
                                faceRebundleTime += 1;
                            }
                            lastPhone = phone;
                            // tempPhone keeps the phone for the screen shown after OK.
                            tempPhone = phone;
                            view.hideLoading(false);
                            AlertDialogUtil.showSigleButtonDialog(activity,
                                    MResource.getStringId(activity, "superid_tips_missingface"),
                                    MResource
                                            .getStringId(activity, "superid_tips_bundlemissingfaceoperate"),
                                    new AlertDialogUtil.OnClickOKListener() {

                                        // OK hides the container, re-enables the login widgets and
                                        // restarts face detection for another attempt.
                                        @Override
                                        public void onClickOK() {
                                            mEAnalytics.addEvent("306");
                                            view.getViewContain().setVisibility(View.GONE);
                                            view.getLoginView().wigetEnable();
                                            view.viewFaceDetection();
                                        }
                                    });
                            break;
                        case 1018:
                            // 1018 waits on a dialog whose OK ends the flow with result code 121.
                            mEAnalytics.addEvent("403");
                            AlertDialogUtil.showSigleButtonDialog(
                                    activity,
                                    MResource.getStringId(activity, "superid_tips_auditing"),
                                    MResource.getStringId(activity, "superid_action_sure"),
                                    new AlertDialogUtil.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            mEAnalytics.addEvent("305");
                                            view.setResultCode(121);
                                        }
                                    });
                            break;
                        case 1017:// 用户账号被冻结
                            mEAnalytics.addEvent("402");
                            // 直接进账户冻结页
                            view.hideLoading(false);
                            view.showGuideLock(phone);
                            break;
                        case 1020:
                            // 1020 is handled exactly like 1012, including the counter rule.
                            mEAnalytics.addEvent("404");
                            if (faceRebundleTime > 0 && !lastPhone.equals(phone)) {
                                faceRebundleTime = 0;
                            } else {
                                faceRebundleTime += 1;
                            }
                            lastPhone = phone;
                            tempPhone = phone;
                            view.hideLoading(false);
                            AlertDialogUtil.showSigleButtonDialog(activity,
                                    MResource.getStringId(activity, "superid_tips_missingface"),
                                    MResource
                                            .getStringId(activity, "superid_tips_bundlemissingfaceoperate"),
                                    new AlertDialogUtil.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            mEAnalytics.addEvent("306");
                                            view.getViewContain().setVisibility(View.GONE);
                                            view.getLoginView().wigetEnable();
                                            view.viewFaceDetection();
                                        }
                                    });
                            break;
                        case 1005:
                            //应该重试，这次就直接重新登陆
                            mEAnalytics.addEvent("407");
                            // Same counter rule as 1012; tempPhone is only set in the delayed
                            // steps further down.
                            if (faceRebundleTime > 0 && !lastPhone.equals(phone)) {
                                faceRebundleTime = 0;
                            } else {
                                faceRebundleTime += 1;
                            }
                            lastPhone = phone;

                            // When the view holds a phone, the rescan path runs and this break
                            // leaves the switch. The need_change_user check below is reached only
                            // when the view reports no phone.
                            if (!view.isPhoneNull()) {
                                view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_rescan")),
                                        view.getLoadingView().mResAlertFailImg);
                                view.hideLoading(true);
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (!activity.isFinishing()) {
                                            view.getViewContain().setVisibility(View.GONE);
                                            view.getLoginView().wigetEnable();
                                            view.viewFaceDetection();
                                        }
                                    }
                                }, 500);
                                break;
                            }
                            // need_change_user false means another scan; true shows the
                            // login-failure message and, after 800 ms, the error guide for this
                            // phone.
                            if (!responseJson.optJSONObject("data").optBoolean("need_change_user")) {
                                view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_rescan")),
                                        view.getLoadingView().mResAlertFailImg);
                                view.hideLoading(true);
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (!activity.isFinishing()) {
                                            view.getViewContain().setVisibility(View.GONE);
                                            // tempPhone is set inside the delayed step, so it
                                            // stays unchanged if the activity closes first.
                                            tempPhone = phone;
                                            view.getLoginView().wigetEnable();
                                            view.viewFaceDetection();
                                        }
                                    }
                                }, 500);
                                break;
                            }
                            view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_loginfail")),
                                    view.getLoadingView().mResAlertFailImg);
                            view.hideLoading(true);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) {
                                        tempPhone = phone;
                                        view.getLoginView().wigetEnable();
                                        view.showGuideError(phone);
                                    }

                                }

                            }, 800);
                            break;
                        case 1023:
                            // 1023 leaves the counter as it is, stores the phone in lastPhone and
                            // tempPhone, and has the view re-run detection after 500 ms.
                            mEAnalytics.addEvent("414");
                            view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_need_hack_detect")),
                                    view.getLoadingView().mResAlertFailImg);
                            view.hideLoading(true);
                            // Only lastPhone moves here, so a later failure for the same phone
                            // continues from the current count.
                            lastPhone = phone;
                            tempPhone = phone;
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) {
                                        view.reDetect();
                                    }
                                }
                            }, 500);
                            break;
                        default:
                            // Unlisted codes offer a retry that shows loading and sends the same
                            // login again.
                            mEAnalytics.addEvent("410");
                            if (!activity.isFinishing()) {
                                view.hideLoading(false);
                                showMessageDialog(new CallBack() {

                                    @Override
                                    public void onOK() {
                                        mEAnalytics.addEvent("303");
                                        view.showLoading("");
                                        login(phone);
                                    }

                                    @Override
                                    public void onCancel() {
                                        mEAnalytics.addEvent("304");
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void oneKeySignup(final String phone, final String code) {
        prepareUploadFiles();
        // The email sent comes from the app's user-info JSON and is kept only if isEmail accepts
        // it; otherwise null is sent.
        String email = null;
        try {
            JSONObject jsonObject = new JSONObject(UserInfo.getInstance().mUserInfo);
            email = jsonObject.optString("email");
            if (!SuperIDUtils.isEmail(email)) {
                email = null;
            }

        } catch (JSONException e) {
            // A malformed user-info string is logged and email stays null; registration still
            // proceeds.
            e.printStackTrace();
        }
        // uploadFiles was filled just above; the app token, uid and user info are read from
        // UserInfo at call time.
        new MsdkOneKeySignup(activity, uploadFiles, UserInfo.getInstance().mAppToken, code,
                email, phone,
                Cache.getCached(activity, "position"),
                UserInfo.getInstance().mAppUid, UserInfo.getInstance().mUserInfo,
                new MsdkOneKeySignup.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {
                        view.showLoadingNext("", view.getLoadingView().mResAlertSuccessImg);

                        // Every identity value below is read from data, unlike fastSignUp, which
                        // reads the top level.
                        JSONObject responseData = response.optJSONObject("data");
                        // The phone and name entries come from UserInfo, not from the response.
                        Cache.saveCached(activity,
                                "uid", responseData.optString("app_uid"),
                                "open_id", responseData.optString("open_id"),
                                "access_token", responseData.optString("access_token"),
                                "server_request_token", responseData.optString("server_request_token"),
                                "phone", UserInfo.getInstance().mAppPhone,
                                "name", UserInfo.getInstance().mName,
                                "info", responseData.optString("info"),
                                "face", responseData.optString("face"));
                        Cache.saveIntCached(activity, "access_token_expired", responseData.optInt("expired"));

                        // Business mode is read from the SuperID instance here, whereas login asks
                        // the view.
                        if (!SuperID.getInstance().getIsbusiness().equals("true")) {
                            SuperIDUtils.writeSth("a089ddpew3fd0m8hgv1.bin", responseData.optString("access_token"));
                        }
                        Intent data = new Intent();
                        data.putExtra("openid", Cache.getCached(activity, "open_id"));
                        data.putExtra("superiddata", responseData.optString("info"));
                        data.putExtra("phone", phone);
                        data.putExtra("server_request_token", responseData.optString("server_request_token"));
                        view.setResultData(101, data);
                        // The activity closes right after the result is set.
                        activity.finish();
                    }
                }, new MsdkOneKeySignup.FailCallback() {
            @Override
            public void onFail(JSONObject responseJson) {
                int errCode = responseJson.optInt("error_code");
                // Besides 1023, code 1008 is also excluded from the threshold. Unlike login, the
                // counter here grows on every 1005, 1012 and 1020 without comparing phones. Two
                // 1012 failures take it to 2, and a following 1015 opens the rebind guide instead
                // of its own dialog.
                if (faceRebundleTime == 2 && errCode != 1008 && errCode != 1023) {
                    rebindPhone = phone;
                    faceRebundleTime = 0;
                    view.hideLoading(false);
                    // As in login, the guide appears 500 ms after loading is hidden, using the
                    // phone stored in rebindPhone.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.showGuideRebind(rebindPhone);
                        }
                    }, 500);
                } else {
                    switch (errCode) {
                        case 1005:
                            // 1005 keeps the phone in phoneString and restarts detection through
                            // showRescanRetry.
                            mEAnalytics.addEvent("407");
                            faceRebundleTime += 1;
                            phoneString = phone;
                            showRescanRetry();
                            break;
                        case 1006:
                            mEAnalytics.addEvent("406");
                            if (!activity.isFinishing()) {
                                view.hideLoading(false);
                                showMessageDialog(new CallBack() {
                                    @Override
                                    public void onOK() {
                                        SuperID.requestApptoken(activity, new SuperID.SuccessCallback() {

                                            @Override
                                            public void onSuccess(String appToken) {
                                                UserInfo.getInstance().mAppToken = Cache.getCached(activity, "app_token");
                                                // oneKeySignup calls prepareUploadFiles again, so
                                                // the retry re-reads and re-clips face.bin.
                                                oneKeySignup(phone, code);
                                                view.showLoading("");
                                            }

                                        }, new SuperID.FailCallback() {

                                            @Override
                                            public void onFail() {

                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                            break;
                        case 1012:
                            // Unlike login's 1012, OK here only hides the container and restarts
                            // detection; the login widgets are not re-enabled.
                            mEAnalytics.addEvent("404");
                            faceRebundleTime += 1;
                            if (!activity.isFinishing()) {
                                view.hideLoading(false);

                                AlertDialogUtil.showSigleButtonDialog(activity,
                                        MResource.getStringId(activity, "superid_tips_missingface"),
                                        MResource
                                                .getStringId(activity, "superid_tips_bundlemissingfaceoperate"),
                                        new AlertDialogUtil.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                view.getViewContain().setVisibility(View.GONE);
                                                view.viewFaceDetection();
                                            }
                                        });
                            }
                            break;
                        case 1015:
                            // 1015 ends on OK with result code 117, the same code 1016 returns at
                            // once.
                            mEAnalytics.addEvent("411");
                            if (!activity.isFinishing()) {
                                view.hideLoading(false);
                                AlertDialogUtil.showSigleButtonDialog(activity,
                                        MResource.getStringId(activity, "superid_tips_idexist"),
                                        MResource.getStringId(activity, "superid_action_sure"),
                                        new AlertDialogUtil.OnClickOKListener() {

                                            @Override
                                            public void onClickOK() {
                                                mEAnalytics.addEvent("317");
                                                view.setResultCode(117);
                                            }
                                        });
                            }
                            break;
                        case 1016:
                            mEAnalytics.addEvent("409");
                            view.setResultCode(117);
                            break;
                        case 1017: // 用户账号被冻结
                            mEAnalytics.addEvent("402");
                            // 直接进账户冻结页
                            view.hideLoading(false);
                            view.showGuideLock(phone);
                            break;
                        case 1018:
                            mEAnalytics.addEvent("403");
                            AlertDialogUtil.showSigleButtonDialog(
                                    activity,
                                    MResource.getStringId(activity, "superid_tips_auditing"),
                                    MResource.getStringId(activity, "superid_action_sure"),
                                    new AlertDialogUtil.OnClickOKListener() {
                                        @Override
                                        public void onClickOK() {
                                            mEAnalytics.addEvent("305");
                                            view.setResultCode(121);
                                        }
                                    });
                            break;
                        case 1019:
                            // 1019 drops this sign-up and asks the server again through
                            // isUserAuth, which chooses login or signUp for the phone.
                            isUserAuth(phone, null);
                            break;
                        case 1020:
                            mEAnalytics.addEvent("404");
                            faceRebundleTime += 1;
                            showRescanRetry();
                            break;
                        case 1023:
                            // 1023 restarts detection directly after 500 ms rather than calling
                            // reDetect as login does.
                            mEAnalytics.addEvent("414");
                            view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_need_hack_detect")),
                                    view.getLoadingView().mResAlertFailImg);
                            view.hideLoading(true);
                            phoneString = phone;
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) {
                                        view.getViewContain().setVisibility(View.GONE);
                                        view.viewFaceDetection();
                                    }
                                }
                            }, 500);
                            break;
                        default:
                            // Unlisted codes offer a retry of the same one-key sign-up; no
                            // analytics event is recorded for them.
                            if (!activity.isFinishing()) {
                                view.hideLoading(false);
                                showMessageDialog(new CallBack() {

                                    @Override
                                    public void onOK() {
                                        oneKeySignup(phone, code);
                                        view.showLoading("");
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                            break;
                    }
                }
            }

            // Shows the rescan message, hides loading and, after 500 ms, hides the container and
            // restarts detection; the whole step is skipped while the activity is finishing.
            // Unlike the signUp variant, it neither sets tempPhone nor re-enables the login
            // widgets.
            private void showRescanRetry() {
                if (!activity.isFinishing()) {

                    view.showLoadingNext(activity.getResources().getString(MResource.getStringId(activity, "superid_tips_rescan")),
                            view.getLoadingView().mResAlertFailImg);
                    view.hideLoading(true);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (!activity.isFinishing()) {
                                view.getViewContain().setVisibility(View.GONE);
                                view.viewFaceDetection();
                            }
                        }
                    }, 500);
                }

            }
        });
    }

    @Override
    public void reBindAccount() {
        view.showLoading("");
        // Uses the captured face file directly, not uploadFiles, with the literal none in the same
        // position as login.
        new MsdkRebundleAccount(activity, view.getFile(), UserInfo.getInstance().mAppToken, rebindPhone,
                "none", Cache.getCached(activity, "position"), new MsdkRebundleAccount.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                mEAnalytics.addEvent("196");
                // resource_id is read from the top level on success but from data on failure.
                mEAnalytics.addResourceid(responseJson.optString("resource_id"));
                if (!activity.isFinishing()) {
                    view.hideLoading(false);
                    AlertDialogUtil.showSigleButtonDialog(activity,
                            MResource.getStringId(activity, "superid_tips_rebundleapplication"),
                            MResource.getStringId(activity, "superid_action_sure"),
                            new AlertDialogUtil.OnClickOKListener() {

                                @Override
                                public void onClickOK() {
                                    mEAnalytics.addEvent("307");
                                    view.setResultCode(122);
                                }
                            });
                }

            }
        }, new MsdkRebundleAccount.FailCallback() {

            @Override
            public void onFail(JSONObject responseJson) {
                // The resource id is recorded even when the activity is finishing; everything
                // after that is skipped in that case.
                if (responseJson.optJSONObject("data") != null) {
                    if (responseJson.optJSONObject("data").optString("resource_id") != null) {
                        mEAnalytics.addResourceid(responseJson.optJSONObject("data").optString("resource_id"));
                    }
                }
                if (!activity.isFinishing()) {
                    view.hideLoading(false);
                    int errCode = responseJson.optInt("error_code");
                    switch (errCode) {
                        case 1021:
                            // 1021 ends on OK with result code 123.
                            mEAnalytics.addEvent("412");
                            AlertDialogUtil
                                    .showSigleButtonDialog(
                                            activity,
                                            MResource
                                                    .getStringId(activity, "superid_tips_rebundling"),
                                            MResource.getStringId(activity, "superid_action_sure"),
                                            new AlertDialogUtil.OnClickOKListener() {

                                                @Override
                                                public void onClickOK() {
                                                    mEAnalytics.addEvent("308");
                                                    view.setResultCode(123);
                                                }
                                            });
                            break;
                        case 1012:
                            // 1012 and 1023 both restart face detection: 1012 after the dialog's
                            // OK, 1023 after a 500 ms message.
                            mEAnalytics.addEvent("404");
                            AlertDialogUtil.showSigleButtonDialog(activity,
                                    MResource.getStringId(activity, "superid_tips_missingface"),
                                    MResource
                                            .getStringId(activity, "superid_tips_bundlemissingfaceoperate"),
                                    new AlertDialogUtil.OnClickOKListener() {

                                        @Override
                                        public void onClickOK() {
                                            mEAnalytics.addEvent("306");
                                            view.getViewContain().setVisibility(View.GONE);
                                            view.viewFaceDetection();
                                        }
                                    });
                            break;
                        case 1023:
                            mEAnalytics.addEvent("414");
                            view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_need_hack_detect")),
                                    view.getLoadingView().mResAlertFailImg);
                            view.hideLoading(true);
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) {
                                        view.getViewContain().setVisibility(View.GONE);
                                        view.viewFaceDetection();
                                    }
                                }
                            }, 500);
                            break;
                        default:
                            mEAnalytics.addEvent("410");
                            showMessageDialog(new CallBack() {

                                @Override
                                public void onOK() {
                                    mEAnalytics.addEvent("303");
                                    // The retry sends the same rebindPhone again, and
                                    // reBindAccount shows loading itself.
                                    reBindAccount();
                                }

                                @Override
                                public void onCancel() {
                                    mEAnalytics.addEvent("304");

                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setActionChangeCallBack(ActionChangeCallBack actionChangeCallBack) {
        this.actionChangeCallBack = actionChangeCallBack;
    }

    public void setPhoneString(String phoneString) {
        this.phoneString = phoneString;
    }

    /**
     * Lets the caller reset or seed the failure counter; a value of 2 makes the next eligible
     * failure open the rebind guide.
     */
    public void setmFaceRebundleTime(int count) {
        faceRebundleTime = count;
    }

    public void setmSEdTempPhone(String phone) {
        tempPhone = phone;
    }

    @Override
    public void signUp(final String phone, final String appToken) {
        if (appToken.isEmpty()) {
            return;
        }
        view.showLoading("");
        mEAnalytics.addEvent("108");
        // The request also carries the captured face file, the literal none and the cached
        // position, as login does.
        new MsdkRequestToken(activity, view.getFile(), UserInfo.getInstance().mAppToken, appToken, phone,
                "none", Cache.getCached(activity, "position"), new MsdkRequestToken.SuccessCallback() {
            @Override
            public void onSuccess(JSONObject responseJson) throws JSONException {
                // Only the literal message success continues; a success callback with any other
                // message takes no further step.
                if (responseJson.optString("message").equals("success")) {
                    jumpToAuth = true;
                    mEAnalytics.addEvent("194");
                    mEAnalytics.addResourceid(responseJson.optJSONObject("data").optString("resource_id"));
                    view.showLoadingNext("", view.getLoadingView().mResAlertSuccessImg);
                    Cache.saveCached(activity, "request_token", responseJson.optJSONObject("data")
                                    .optString("request_token"),
                            "face", responseJson.optJSONObject("data").optString("face"));
                    // App-supplied user info takes priority and only fills gaps; without it, name
                    // and avatar come from the server's info object.
                    if (!UserInfo.getInstance().mUserInfo.equals("")) {
                        fillMissingUserInfo(new JSONObject(UserInfo.getInstance().mUserInfo));
                    } else {
                        fillUserInfo(responseJson.optJSONObject("data").optJSONObject("info"));
                    }
                    Intent intent = new Intent(activity, Aty_Auth.class);
                    // isjump2edit is true when name or avatar is still empty after the fill. In
                    // that case, if the app allows useFaceForAvatar, the clipped face is saved
                    // with the phone as its file name.
                    if (UserInfo.getInstance().mName.equals("") || UserInfo.getInstance().mAvatar.equals("")) {
                        intent.putExtra("isjump2edit", true);
                        if (SuperIDUtils.appActionRight(activity, "useFaceForAvatar")) {
                            Bitmap bmp = SuperIDUtils.getBitmapByPath(activity, SDKConfig.TEMP_PATH + "/face.bin");
                            if (landscape) {
                                SuperIDUtils.saveBitmap(SuperIDUtils.clipLandFaceAvatar(activity, bmp), phone, 80);
                            } else {
                                SuperIDUtils.saveBitmap(SuperIDUtils.clipFaceAvatar(activity, bmp), phone, 80);
                            }
                        }
                    } else {
                        intent.putExtra("isjump2edit", false);
                    }
                    // need_setemail in data decides isjump2securemail; optBoolean yields false
                    // when it is missing.
                    if (responseJson.optJSONObject("data").optBoolean("need_setemail")) {
                        intent.putExtra("isjump2securemail", true);
                    } else {
                        intent.putExtra("isjump2securemail", false);
                    }

                    intent.putExtra("name", UserInfo.getInstance().mName);
                    intent.putExtra("avatar", UserInfo.getInstance().mAvatar);
                    intent.putExtra("phone", phone);
                    intent.putExtra("intent_seruserinfo", responseJson.optJSONObject("data").optString("info"));
                    // App user info is attached only when non-empty and the app uid only when
                    // non-null, so either extra can be absent.
                    if (!UserInfo.getInstance().mUserInfo.equals("")) {
                        intent.putExtra("intent_appuserinfo", UserInfo.getInstance().mUserInfo);
                    }
                    if (UserInfo.getInstance().mAppUid != null) {
                        intent.putExtra("intent_appuid", UserInfo.getInstance().mAppUid);
                    }
                    intent.putExtra("intent_phonenum", phone);
                    // The captured face is deleted only after the auth screen has been launched.
                    activity.startActivityForResult(intent, 101);
                    if (view.getFile().exists()) {
                        view.getFile().delete();
                    }
                }
            }

            // Copies the server name unconditionally, so a missing name becomes an empty string.
            // An avatar is set only when non-empty. A URL containing the host checked below gets
            // the suffix !avatar144, so one ending in /a.png ends in /a.png!avatar144.
            private void fillUserInfo(JSONObject infoJson) {
                UserInfo.getInstance().mName = infoJson.optString("name");
                if (!infoJson.optString("avatar").equals("")) {
                    if (infoJson.optString("avatar").contains("qiniucdn.com")) {
                        UserInfo.getInstance().mAvatar = infoJson.optString("avatar") + "!avatar144";
                    } else {
                        UserInfo.getInstance().mAvatar = infoJson.optString("avatar");
                    }
                }
            }

            // Leaves existing values alone: the name is replaced only when empty, the avatar only
            // when null.
            private void fillMissingUserInfo(JSONObject infoJson) {
                if (UserInfo.getInstance().mName.equals("")) {
                    UserInfo.getInstance().mName = infoJson.optString("name");
                }
                if (UserInfo.getInstance().mAvatar == null) {
                    UserInfo.getInstance().mAvatar = infoJson.optString("avatar");
                }
            }
        },
                new MsdkRequestToken.FailCallback() {
                    @Override
                    public void onFail(JSONObject responseJson) {
                        if (responseJson.optJSONObject("data") != null) {
                            if (responseJson.optJSONObject("data").optString("resource_id") != null) {
                                mEAnalytics.addResourceid(responseJson.optJSONObject("data").optString("resource_id"));
                            }
                        }
                        int errCode = responseJson.optInt("error_code");
                        // Same threshold as oneKeySignup, excluding 1008 and 1023.
                        if (faceRebundleTime == 2 && errCode != 1008 && errCode != 1023) {
                            rebindPhone = phone;
                            faceRebundleTime = 0;

                            view.hideLoading(false);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.showGuideRebind(rebindPhone);
                                }
                            }, 500);
                        } else {
                            switch (errCode) {
                                case 1006:
                                    // 1006 retries with the original phone and appToken once a
                                    // fresh app token is cached; the callback's own token argument
                                    // is not used.
                                    mEAnalytics.addEvent("406");
                                    if (!activity.isFinishing()) {
                                        view.hideLoading(false);

                                        showMessageDialog(new CallBack() {

                                            @Override
                                            public void onOK() {
                                                SuperID.requestApptoken(activity, new SuperID.SuccessCallback() {

                                                    @Override
                                                    public void onSuccess(String requestedToken) {
                                                        UserInfo.getInstance().mAppToken = Cache.getCached(activity, "app_token");
                                                        signUp(phone, appToken);
                                                    }

                                                }, new SuperID.FailCallback() {

                                                    @Override
                                                    public void onFail() {
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                    break;
                                case 1012:
                                    // After OK the registration view is told the face is missing
                                    // for phone, action 7 is reported through setAction, and
                                    // detection restarts.
                                    mEAnalytics.addEvent("404");
                                    faceRebundleTime += 1;

                                    if (!activity.isFinishing()) {
                                        view.hideLoading(false);

                                        AlertDialogUtil.showSigleButtonDialog(activity,
                                                MResource.getStringId(activity, "superid_tips_missingface"),
                                                MResource
                                                        .getStringId(activity, "superid_tips_bundlemissingfaceoperate"),
                                                new AlertDialogUtil.OnClickOKListener() {

                                                    @Override
                                                    public void onClickOK() {
                                                        mEAnalytics.addEvent("306");
                                                        view.getViewContain().setVisibility(View.GONE);
                                                        view.getRegisterView().missUserFace(phone);
                                                        setAction(7);
                                                        view.viewFaceDetection();
                                                    }
                                                });
                                    }
                                    break;
                                case 1008:
                                    // 1008 marks the phone code as wrong and, after 800 ms, shows
                                    // the registration view again; because it is excluded from the
                                    // threshold, it never opens the rebind guide.
                                    mEAnalytics.addEvent("408");
                                    view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_codeerror")),
                                            view.getLoadingView().mResAlertFailImg);
                                    view.hideLoading(true);
                                    // The registration view learns about the wrong code before the
                                    // delayed redisplay.
                                    view.getRegisterView().phoneCodeError();
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (!activity.isFinishing()) {
                                                view.showRegisterView();
                                            }
                                        }
                                    }, 800);
                                    break;
                                case 1015:
                                    mEAnalytics.addEvent("411");
                                    if (!activity.isFinishing()) {
                                        view.hideLoading(false);
                                        AlertDialogUtil.showSigleButtonDialog(activity,
                                                MResource.getStringId(activity, "superid_tips_idexist"),
                                                MResource.getStringId(activity, "superid_action_sure"),
                                                new AlertDialogUtil.OnClickOKListener() {

                                                    @Override
                                                    public void onClickOK() {
                                                        mEAnalytics.addEvent("317");
                                                        view.setResultCode(117);
                                                    }
                                                });
                                    }
                                    break;
                                case 1020:
                                    mEAnalytics.addEvent("404");
                                    faceRebundleTime += 1;
                                    showRescanRetry();
                                    break;
                                case 1017: // 用户账号被冻结
                                    mEAnalytics.addEvent("402");
                                    view.hideLoading(false);
                                    view.showGuideLock(phone);
                                    break;
                                case 1018:
                                    mEAnalytics.addEvent("403");
                                    AlertDialogUtil.showSigleButtonDialog(
                                            activity,
                                            MResource.getStringId(activity, "superid_tips_auditing"),
                                            MResource.getStringId(activity, "superid_action_sure"),
                                            new AlertDialogUtil.OnClickOKListener() {
                                                @Override
                                                public void onClickOK() {
                                                    mEAnalytics.addEvent("305");
                                                    view.setResultCode(121);
                                                }
                                            });
                                    break;
                                case 1016:
                                    mEAnalytics.addEvent("409");
                                    view.setResultCode(117);
                                    break;
                                case 1005:
                                    // The counter grows before need_change_user is checked, so
                                    // both outcomes count, but event 407 is recorded only for the
                                    // rescan outcome.
                                    faceRebundleTime += 1;
                                    if (!responseJson.optJSONObject("data").optBoolean("need_change_user")) {
                                        mEAnalytics.addEvent("407");
                                        phoneString = phone;
                                        showRescanRetry();
                                        break;
                                    }
                                    view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_loginfail")),
                                            view.getLoadingView().mResAlertFailImg);
                                    view.hideLoading(true);
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!activity.isFinishing()) {
                                                tempPhone = phone;
                                                view.getLoginView().wigetEnable();
                                                view.showGuideError(phone);
                                            }

                                        }

                                    }, 800);
                                    break;
                                case 1023:
                                    // 1023 hands phone and appToken back to the view through
                                    // reFaceDetectView for the next detection.
                                    mEAnalytics.addEvent("414");
                                    view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_need_hack_detect")),
                                            view.getLoadingView().mResAlertFailImg);
                                    view.hideLoading(true);
                                    // phoneString keeps the phone while detection restarts.
                                    phoneString = phone;
                                    mHandler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (!activity.isFinishing()) {
                                                view.getViewContain().setVisibility(View.GONE);
                                                view.reFaceDetectView(phone, appToken);
                                            }
                                        }
                                    }, 500);
                                    break;
                                default:
                                    mEAnalytics.addEvent("410");
                                    if (!activity.isFinishing()) {
                                        view.hideLoading(false);

                                        showMessageDialog(new CallBack() {

                                            @Override
                                            public void onOK() {
                                                mEAnalytics.addEvent("303");
                                                signUp(phone, appToken);
                                            }

                                            @Override
                                            public void onCancel() {
                                                mEAnalytics.addEvent("304");
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    }

                    // The rescan step used by signUp: besides restarting detection after 500 ms,
                    // it sets tempPhone and re-enables the login widgets.
                    private void showRescanRetry() {
                        if (!activity.isFinishing()) {
                            view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_tips_rescan")),
                                    view.getLoadingView().mResAlertFailImg);
                            view.hideLoading(true);
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) {
                                        view.getViewContain().setVisibility(View.GONE);
                                        tempPhone = phone;
                                        view.getLoginView().wigetEnable();
                                        view.viewFaceDetection();
                                    }
                                }
                            }, 500);
                        }
                    }
                });
    }

    @Override
    public void thawAccount(final String phone) {
        new MsdkThawAccount(activity, view.getFile(), UserInfo.getInstance().mAppToken,
                phone, "none", Cache.getCached(activity, "position"),
                new MsdkThawAccount.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject responseJson) {
                        mEAnalytics.addEvent("195");
                        view.showLoadingNext(activity.getResources().getString(MResource.getStringId(activity, "superid_tips_unfreezesubmit")),
                                view.getLoadingView().mResAlertSuccessImg);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setResultCode(119);
                            }
                        }, 300);
                    }
                }, new MsdkThawAccount.FailCallback() {

            @Override
            public void onFail(JSONObject responseJson) {
                switch (responseJson.optInt("error_code")) {
                    // On OK the token refresh runs with loading shown; a failed refresh hides it
                    // again, and a successful one resends the same request.
                    case 1006:
                        mEAnalytics.addEvent("406");
                        view.hideLoading(false);
                        if (!activity.isFinishing()) {
                            showMessageDialog(new CallBack() {
                                @Override
                                public void onOK() {
                                    view.showLoading("");

                                    SuperID.requestApptoken(activity, new SuperID.SuccessCallback() {

                                        @Override
                                        public void onSuccess(String appToken) {
                                            UserInfo.getInstance().mAppToken = Cache.getCached(activity, "app_token");
                                            thawAccount(phone);
                                        }

                                    }, new SuperID.FailCallback() {

                                        @Override
                                        public void onFail() {
                                            view.hideLoading(false);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                        break;
                    case 1016:
                        mEAnalytics.addEvent("409");
                        view.setResultCode(1016);
                        break;
                    // 1023 and 1012 both restart detection; only 1023 adds a 500 ms message delay.
                    case 1023:
                        mEAnalytics.addEvent("414");
                        view.showLoadingNext(activity.getString(MResource.getStringId(activity, "superid_need_hack_detect")),
                                view.getLoadingView().mResAlertFailImg);
                        view.hideLoading(true);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (!activity.isFinishing()) {
                                    view.getViewContain().setVisibility(View.GONE);
                                    view.viewFaceDetection();
                                }
                            }
                        }, 500);
                        break;
                    case 1012:
                        mEAnalytics.addEvent("404");
                        view.hideLoading(false);
                        AlertDialogUtil.showSigleButtonDialog(activity,
                                MResource.getStringId(activity, "superid_tips_missingface"),
                                MResource
                                        .getStringId(activity, "superid_tips_bundlemissingfaceoperate"),
                                new AlertDialogUtil.OnClickOKListener() {

                                    @Override
                                    public void onClickOK() {
                                        mEAnalytics.addEvent("306");
                                        view.getViewContain().setVisibility(View.GONE);
                                        view.viewFaceDetection();
                                    }
                                });
                        break;
                    default:
                        mEAnalytics.addEvent("410");
                        view.hideLoading(false);
                        if (!activity.isFinishing()) {
                            showMessageDialog(new CallBack() {

                                @Override
                                public void onOK() {
                                    mEAnalytics.addEvent("303");
                                    // The retry shows loading itself because thawAccount, unlike
                                    // reBindAccount, does not.
                                    view.showLoading("");
                                    thawAccount(phone);
                                }

                                @Override
                                public void onCancel() {
                                    mEAnalytics.addEvent("304");
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    /**
     * Listener for screen action changes: setAction reports 2 from login's 1009 dialog and 7 from
     * signUp's 1012 dialog.
     */
    public interface ActionChangeCallBack {
        void actionChange(int action);
    }
}
