/*
 * Drives a settings screen by turning user actions into server calls and feeding the results back
 * to a SettingsView that is also its Activity. Most calls are described in a NetworkManager with
 * an event code and handed to the view's makeNetworkRequest. The reply comes back through
 * onSuccess, where a switch on that same code picks the parser and the view method to call.
 * Sign-out, deactivation, reactivation, setting a primary email, feedback submission and account
 * deletion instead run their own blocking OkHttp call on a new thread. In most handlers an error
 * message of "Unauthorized operation" sends the user back to sign-in.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.IntentCompat;
import android.util.Log;
import android.widget.Toast;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;
import com.pelmevio.product.response.BO.Settings;
import com.pelmevio.product.response.BO.SettingsResponseBo;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.home.HomeMainActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Implements OkHttpResponse so the view's request machinery can report results through onSuccess
 * and onFailed. The event code set on each NetworkManager is the only link between a request and
 * its handler. A new request type therefore needs a matching case in onSuccess; without one, its
 * reply skips the switch and only reaches the final hideProgress.
 */
public class SettingsPresenter extends BasePresenter implements OkHttpResponse {

    /**
     * Passed as the offset argument of every makeNetworkRequest call. Nothing in this class
     * assigns it, so it stays 0. Inside onSuccess the offset parameter shadows this field.
     */
    private int offset = 0;
    /**
     * Receives every progress, dialog and render callback, both from onSuccess and from the
     * background threads started by the direct OkHttp methods.
     */
    private SettingsView mView;
    /**
     * The same object as mView, typed as an Activity. onSuccess uses it to start sign-in, to
     * finish the screen and to post work with runOnUiThread, because that callback is given no
     * Activity argument.
     */
    private Activity mActivity;
    /**
     * Written by getFeedBackInfo before its request goes out and read by the 323 handler. It is
     * compared with "feedback" using case-sensitive equals, so any other value, including
     * "Feedback", takes the report branch.
     */
    private String mFeedbackType;

    public SettingsPresenter(SettingsView view) {
        this.mView = view;
        // The cast makes the view double as the Activity. Constructing the presenter with a
        // SettingsView that is not an Activity throws ClassCastException here.
        this.mActivity = (Activity) view;
    }

    /*API to get history info*/
    void getHistoryInfo(Activity act, String Url) {
        // Each fetch checks connectivity first. When offline it only shows a "Connection error"
        // dialog and sends nothing, so no onSuccess call follows for that attempt.
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager networkManager = new NetworkManager();
            // Code 1003 routes the reply to the onSuccess case that parses an AboutUsResponseBO
            // and hands its page to renderVisionText.
            networkManager.setEventType(1003);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(Url);
            // This fetch shows no progress indicator before sending, unlike the others below.
            // onSuccess still calls hideProgress when the reply arrives.
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to get terms and policy info*/
    void getTermsInfo(Activity act, String Url) {
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager networkManager = new NetworkManager();
            // Code 193 is answered in onSuccess by rendering the returned page with
            // renderLegalPolicy, posted to the UI thread.
            networkManager.setEventType(193);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(Url);
            this.mView.makeNetworkRequest(networkManager, offset, true);
            // Progress is shown after the request is handed to the view, not before. The 193
            // handler hides it again, both directly and inside the posted render.
            this.mView.showProgress();
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to get topics faq info*/
    void getTopicInfo(Activity act, String Url) {
        if (NetworkConnectionDetector.isActive(act)) {
            // The URL comes from the caller. Code 129 is handled by rendering the returned page
            // with renderTopicsFaq on the UI thread.
            this.mView.showProgress();
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(129);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(Url);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to get notify info*/
    void getNotifyInfo(Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            NetworkManager networkManager = new NetworkManager();
            // The URL is fixed here rather than passed in. Code 151 shares its handling with the
            // two help-text fetches, so its page also ends up in getHelpText.
            networkManager.setEventType(151);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.SETTING_EMAIL_NOTIFY_API);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to save email info*/
    void saveEmail(String email, Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            // A null or empty address stops here with a toast and no request. hideProgress clears
            // any indicator left over from an earlier call.
            if (!StringUtil.isNullOrEmpty(email)) {
                this.mView.showProgress();
                Map<String, String> keyValueMap = new HashMap<>();
                // The address travels under the key "email" in the key/value map that request type
                // 2 carries as its body.
                keyValueMap.put("email", email);
                NetworkManager networkManager = new NetworkManager();
                // Code 1014 renders nothing itself on success. Its handler reloads the address
                // list by calling getEmailInfo on the UI thread, so the new address appears
                // through renderEmails.
                networkManager.setEventType(1014);
                networkManager.setRequestType(2);
                networkManager.setRequestBody(keyValueMap);
                networkManager.setUrl(ApplicationUrls.SETTING_EMAIL_SAVE_API);
                this.mView.makeNetworkRequest(networkManager, offset, true);
            } else {
                this.mView.hideProgress();
                Toast.makeText(act, "Please provide email", Toast.LENGTH_LONG).show();
            }
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to get email info*/
    void getEmailInfo(Activity act, boolean showProgress) {
        if (NetworkConnectionDetector.isActive(act)) {
            if (showProgress) {
                this.mView.showProgress();
            }
            this.mView.showProgress();
            NetworkManager networkManager = new NetworkManager();
            // Code 1012 is answered by renderEmails with the list from the reply. The 1014, 1018
            // and 1021 handlers all call this method again with showProgress false, so the list is
            // refetched after each add, verify or delete.
            networkManager.setEventType(1012);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.SETTING_GET_EMAIL_INFO_API);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Sends a verification request for one address. On success the 1018 handler reloads the
     * address list through getEmailInfo.
     */
    public void verifyEmail(final Activity act, String email) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            if (!StringUtil.isNullOrEmpty(email)) {
                Map<String, String> keyValueMap = new HashMap<>();
                keyValueMap.put("email", email);
                NetworkManager networkManager = new NetworkManager();
                // Request type 1 sends no body, so the email's id goes at the end of the URL.
                networkManager.setEventType(1018);
                networkManager.setRequestType(1);
                networkManager.setUrl(ApplicationUrls.SETTING_EMAIL_VERIFY_API + email);
                networkManager.setRequestBody(keyValueMap);
                this.mView.makeNetworkRequest(networkManager, offset, true);
            } else {
                this.mView.showAlertDialog("Connection error");
            }
        }
    }

    /*API to set an email as primary*/
    public void primaryEmail(final Activity act, final String email) {
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            // OkHttp's execute blocks until the reply arrives, and Android rejects blocking
            // network calls on the main thread, so the call runs on a new thread. The follow-up
            // getEmailInfo is posted back with runOnUiThread.
            final Thread thread = (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // The address is appended to the URL unencoded. The stored API key and
                        // auth token are read from preferences at request time and sent as
                        // headers. PUT needs a body in OkHttp, hence the empty one.
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.PERSONA_SET_EMAIL_PRIMARY + email)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(RequestBody.create(MediaType.parse("*/*"), ""))
                                .build();
                        OkHttpClient okHttpClientInstance = OKHttpManager.getOkHttpClientInstance();
                        Response response = okHttpClientInstance.newCall(request).execute();
                        Log.i("url", ApplicationUrls.PERSONA_SET_EMAIL_PRIMARY + email);
                        // isSuccessful holds only for status codes 200 to 299. Any other status,
                        // such as 404, becomes an IOException, so the single catch block below
                        // handles transport and status failures alike by hiding progress.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }
                        // string() reads the whole body into memory and can be called only once
                        // per response.
                        String responseInString = response.body().string();
                        Log.i("resp", responseInString);

                        // A null or blank body leads to no view call at all.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // AboutUsResponseBO is the success type expected here. The branch
                            // below treats a non-null error side as failure and otherwise inspects
                            // the success side.
                            commonResponseBO.parses(responseInString, AboutUsResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                // The error is acted on only when its result is present. A message
                                // equal to "Unauthorized operation", in any letter case, starts
                                // sign-in with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
                                // Any other message is shown in an error dialog titled "Error".
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }

                                }
                            } else {
                                mView.hideProgress();
                                // instanceof is false for null, so a reply without a success
                                // object of this type triggers no refresh.
                                if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                    act.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reloads the address list without asking for the
                                            // extra progress call, so the new primary flag becomes
                                            // visible.
                                            getEmailInfo(act, false);
                                        }
                                    });
                                }
                            }

                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                    }
                }
            }));
            thread.start();
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /*API to delete an email*/
    public void deleteEmail(final Activity act, String email) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            // An empty address sends nothing, and the method returns after having shown progress.
            if (!StringUtil.isNullOrEmpty(email)) {
                // Request type 3 with the address appended to the URL and no body set. Code 1021
                // reloads the address list on success.
                NetworkManager networkManager = new NetworkManager();
                networkManager.setEventType(1021);
                networkManager.setRequestType(3);
                networkManager.setUrl(ApplicationUrls.PERSONA_DELETE_EMAIL + email);
                this.mView.makeNetworkRequest(networkManager, offset, true);
            }

        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to submit feedback or report*/
    void processSubmit(final String type, final String subject, final String message, final Activity activity) {
        if (NetworkConnectionDetector.isActive(activity)) {
            mView.showProgress();

            // Subject and message must both be non-empty. Otherwise the indicator just shown is
            // hidden again and a toast reports the missing fields, with no request sent.
            if (StringUtil.isNullOrEmpty(subject) || StringUtil.isNullOrEmpty(message)) {
                mView.hideProgress();
                Toast.makeText(activity, "All fields are mandatory", Toast.LENGTH_LONG).show();
            } else {
                final Thread thread = (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            OkHttpClient client = OKHttpManager.getOkHttpClientInstance();

                            // The three values are sent form-encoded. type must be non-null,
                            // because it is also dereferenced by the equals test below.
                            RequestBody formBody = new FormBody.Builder()
                                    .add("type", type)
                                    .add("subject", subject)
                                    .add("message", message)
                                    .build();
                            Request request;
                            // Only the exact string "Feedback" is posted to the feedback endpoint.
                            // Every other type, including "feedback" in lower case, goes to the
                            // report endpoint. Headers and body are identical for both.
                            if (type.equals("Feedback")) {
                                request = new Request.Builder()
                                        .url(ApplicationUrls.SETTING_CONTACT_US_FEEDBACK_SUBMIT_API)
                                        .header("x-api-key", HibePreference.getApiKey(activity))
                                        .header("x-auth-token", HibePreference.getAuthToken(activity))
                                        .post(formBody)
                                        .build();
                            } else {
                                request = new Request.Builder()
                                        .url(ApplicationUrls.SETTING_CONTACT_US_REPORT_SUBMIT_API)
                                        .header("x-api-key", HibePreference.getApiKey(activity))
                                        .header("x-auth-token", HibePreference.getAuthToken(activity))
                                        .post(formBody)
                                        .build();
                            }

                            // Blocks this worker thread until the server answers or the client
                            // gives up, which surfaces as an IOException.
                            Response response = client.newCall(request).execute();

                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                            String responseInString = response.body().string();
                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO commonResponseBO = new CommonResponseBO();
                                // Parsed with SignupResponseBO as the success type. Any reply
                                // without an error side counts as submitted; the success object
                                // itself is not inspected.
                                commonResponseBO.parses(responseInString, SignupResponseBO.class);
                                if (commonResponseBO.getErrorResponses() != null) {
                                    // Without a result on the error side, no message is shown and
                                    // only the hideProgress below runs.
                                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                                && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            mActivity.finish();
                                        } else {
                                            mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                        }

                                    }
                                } else {
                                    // The view is told on the UI thread, with the same type string
                                    // the caller passed, so it can tell which form was sent.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.feedbackOrReportSubmitted(type);
                                        }
                                    });
                                }

                                // Runs after both the error branch and the success branch, but
                                // only once a non-empty body was read.
                                mView.hideProgress();
                            }
                        } catch (IOException e) {
                            mView.hideProgress();
                        }
                    }
                }));
                thread.start();
            }
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to get feedback info*/
    void getFeedBackInfo(Activity act, String Url, String type) {
        // Stored before the connectivity check, so the value changes even when offline. The 323
        // handler reads it later to choose which option list to show.
        this.mFeedbackType = type;
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            NetworkManager networkManager = new NetworkManager();
            // Code 323 uses the caller's URL and sets no body. Its handler calls showPopUpWindow
            // with either the feedback or the report options taken from the reply.
            networkManager.setEventType(323);
            networkManager.setRequestType(1);
            networkManager.setUrl(Url);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to signout*/
    void signOut(final Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();

            // Same thread-and-execute pattern as primaryEmail: an empty PUT to the sign-out
            // endpoint, with the stored key and token as headers.
            final Thread thread = (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.SETTING_SIGNOUT_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(body)
                                .build();

                        OkHttpClient okHttpClientInstance = OKHttpManager.getOkHttpClientInstance();
                        Response response = okHttpClientInstance.newCall(request).execute();
                        // Non-2xx statuses become an IOException, so the only visible effect is
                        // that progress is hidden.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            // SignupResponseBO is the success type expected from the sign-out
                            // endpoint.
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            SignupResponseBO response1 = null;
                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }

                                }
                            } else {
                                mView.hideProgress();
                                // The view's signOut is called only when the parsed success object
                                // is a SignupResponseBO. Clearing stored credentials and
                                // navigating away is left to the view.
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                    response1 = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                                    SignupResponseBO mainResponse = response1;
                                    if (mainResponse != null) {
                                        mView.signOut();
                                    }
                                }
                            }

                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                    }
                }
            }));
            thread.start();

        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to deactivate account*/
    void deactivate(final Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            // An empty PUT to the deactivation endpoint, run on its own thread like the other
            // direct OkHttp calls.
            final Thread thread = (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.SETTING_DEACTIVATE_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(body)
                                .build();

                        OkHttpClient okHttpClientInstance = OKHttpManager.getOkHttpClientInstance();
                        Response response = okHttpClientInstance.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                // Without a result on the error side, no message is shown, and the
                                // hideProgress after the branch still runs.
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }

                                }
                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                    // false tells the view the account is now inactive. This
                                    // matches the code 6 handler, which passes the negation of
                                    // isAccountIsDeactivated.
                                    mView.updateAccountStatus(false);
                                }
                            }
                            // Hides progress after either branch, once a non-empty body has been
                            // read.
                            mView.hideProgress();
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                    }
                }
            }));
            thread.start();
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to reactivate account*/
    void reactivate(final Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            // An empty PUT to the reactivation endpoint. Apart from the URL and the status value
            // passed to the view, the flow matches deactivate.
            final Thread thread = (new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.SETTING_REACTIVATE_API)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .put(body)
                                .build();

                        OkHttpClient okHttpClientInstance = OKHttpManager.getOkHttpClientInstance();
                        Response response = okHttpClientInstance.newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, SignupResponseBO.class);
                            if (commonResponseBO.getErrorResponses() != null) {
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                            && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();
                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }

                                }
                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                    // true marks the account as active again, the opposite of what
                                    // deactivate passes.
                                    mView.updateAccountStatus(true);
                                }

                            }
                            mView.hideProgress();
                        }
                    } catch (IOException e) {
                        mView.hideProgress();
                    }
                }
            }));
            thread.start();
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*API to change password*/
    void changePassword(Activity act, String oldPassword, String newPassword, String conFormPassword) {
        // Both passwords pass through get_sha256 before the connectivity check, and only its
        // results are put in the request. If either result is null, nothing is sent and no message
        // is shown.
        String oldHashPassword = HibeUtil.get_sha256(oldPassword);
        String newHashPassword = HibeUtil.get_sha256(newPassword);
        if (NetworkConnectionDetector.isActive(act)) {

            if (oldHashPassword != null && newHashPassword != null) {
                Map<String, String> map = new HashMap<>();
                map.put("oldPassword", oldHashPassword);
                map.put("newPassword", newHashPassword);
                map.put("confirmPassword", newHashPassword);
                NetworkManager networkManager = new NetworkManager();
                // Code 1007: on success the handler calls goToNextScreenIfPasswordChanged(true,
                // null); an error reply shows the server's message or redirects to sign-in.
                networkManager.setEventType(1007);
                networkManager.setRequestType(2);
                networkManager.setRequestBody(map);
                networkManager.setUrl(ApplicationUrls.SETTING_CHANGE_PASSWORD_API);
                this.mView.makeNetworkRequest(networkManager, offset, true);
            }
        } else {
            this.mView.showAlertDialog("Connection error");
        }

    }

    /*API to delete account*/

    void deleteAccount(final Activity act, String oldPassword) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            // The password goes through get_sha256 and only the result is sent. A null result
            // means no thread is started.
            final String password = HibeUtil.get_sha256(oldPassword);
            if (password != null) {
                final Thread thread = (new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The value is sent form-encoded under "password" as the body of a
                            // DELETE request. OkHttp's delete(RequestBody) accepts a body for that
                            // method.
                            RequestBody formBody = new FormBody.Builder()
                                    .add("password", password)
                                    .build();
                            Request request = new Request.Builder()
                                    .url(ApplicationUrls.DELETE_ACCOUNT_API)
                                    .header("x-api-key", HibePreference.getApiKey(act))
                                    .header("x-auth-token", HibePreference.getAuthToken(act))
                                    .delete(formBody)
                                    .build();
                            Log.i("url", ApplicationUrls.DELETE_ACCOUNT_API);
                            OkHttpClient okHttpClientInstance = OKHttpManager.getOkHttpClientInstance();
                            Response response = okHttpClientInstance.newCall(request).execute();
                            if (!response.isSuccessful())
                                throw new IOException("Unexpected code " + response);

                            String responseInString = response.body().string();
                            if (responseInString != null && responseInString.trim().length() > 0) {
                                CommonResponseBO commonResponseBO = new CommonResponseBO();
                                // SignupResponseBO is the success type expected from the deletion
                                // endpoint.
                                commonResponseBO.parses(responseInString, SignupResponseBO.class);
                                if (commonResponseBO.getErrorResponses() != null) {
                                    mView.hideProgress();
                                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                                && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            mActivity.finish();
                                        } else {
                                            mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                        }

                                    }
                                } else {
                                    mView.hideProgress();
                                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                        // Cleanup and navigation are posted to the UI thread,
                                        // because they start an activity and finish this one.
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The local key and token are cleared first. The
                                                // same credentials are then cleared in three other
                                                // packages' preferences, and each of those steps is
                                                // skipped if its package is missing.
                                                HibePreference.setApiKey(act, null);
                                                HibePreference.setToken(act, null);
                                                sharesharefpreference(act);
                                                chatsharefpreference(act);
                                                personasharefpreference(act);
                                                // makeRestartActivityTask builds an intent that
                                                // clears the current task and starts
                                                // HomeMainActivity as its new root, so Back cannot
                                                // return to screens of the deleted session.
                                                Intent intent = new Intent(act.getApplicationContext(), HomeMainActivity.class);
                                                ComponentName cn = intent.getComponent();
                                                Intent mainIntent = IntentCompat.makeRestartActivityTask(cn);
                                                act.startActivity(mainIntent);
                                                act.finish();
                                            }
                                        });
                                    }
                                }

                            }
                        } catch (IOException e) {
                            mView.hideProgress();
                        }
                    }
                }));
                thread.start();
            }
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /* API to get the sign in help*/
    void getSignInHelp(Activity act) {
        // Code 150 is handled together with 151 and 152; all three pass the returned page to
        // getHelpText.
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(150);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.CHANGE_PASSWORD_HELP);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /* API to delete account help*/
    void getDeleteAccountHelp(Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();
            NetworkManager networkManager = new NetworkManager();
            // Code 152 uses a fixed help URL, and its reply goes through the same getHelpText path
            // as the other help fetches.
            networkManager.setEventType(152);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.DELETE_ACCOUNT_HELP);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /**
     * The event code is not consulted, so a failed transport for any request kind ends in this one
     * alert.
     */
    @Override
    public void onFailed(IOException e, int eventType) {
        this.mView.showAlertDialog("Falied to load");
    }

    /**
     * Dispatches a reply by the event code set on its NetworkManager. Each case checks for
     * non-empty data, parses it into a CommonResponseBO with that case's success type, and routes
     * errors either to sign-in or to an error dialog. Codes without a case skip the switch and
     * only reach hideProgress at the end.
     */
    @Override
    public void onSuccess(String data, final int eventType, int offset) {
        switch (eventType) {
            case 1003:
                // For null or empty data this case does nothing beyond the final hideProgress.
                if (!StringUtil.isNullOrEmpty(data)) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    Pages mainResponsepage = null;
                    AboutUs mainResponse = null;
                    // This case has no getResult guard, so any error side is acted on directly.
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    } else {
                        // renderVisionText is called even when the response or its page is absent,
                        // and then receives null. The view therefore has to accept a null page.
                        AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                        if (response1 != null) {
                            mainResponse = response1.getResponse();
                            if (mainResponse != null) {
                                mainResponsepage = mainResponse.getPage();
                            }
                        }
                        mView.renderVisionText(mainResponsepage);
                    }
                }
                break;
            case 6:
                if (!StringUtil.isNullOrEmpty(data)) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SettingsResponseBo.class);
                    SettingsResponseBo response1 = null;
                    Settings mainResponse = null;
                    // Progress is hidden before branching, so both outcomes leave the indicator
                    // cleared.
                    mView.hideProgress();
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }

                    } else {
                        if (commonResponseBO.getSuccesResponse() instanceof SettingsResponseBo) {
                            response1 = (SettingsResponseBo) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // Example: a reply with isAccountIsDeactivated true and 3 new
                                    // activities calls updateAccountStatus(false), then
                                    // notificationCount(3).
                                    int count = mainResponse.getTotalNewActivities();
                                    mView.updateAccountStatus(!mainResponse.isAccountIsDeactivated());
                                    mView.notificationCount(count);
                                }
                            }
                        }
                    }

                }
                break;
            case 129:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    // This error handling is repeated across most cases: hide progress, then act
                    // only when a result is present.
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // Captured as final so the Runnable below can use it. That
                                    // Runnable renders the FAQ page on the UI thread and hides
                                    // progress there.
                                    final Pages page = mainResponse.getPage();
                                    page.getId();
                                    page.getBody();
                                    page.getFormat();
                                    page.getTitle();
                                    page.getUri();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.renderTopicsFaq(page);
                                            mView.hideProgress();
                                        }
                                    });
                                }
                            }

                        }
                    }
                }
                break;
            case 1061:
                if (!StringUtil.isNullOrEmpty(data)) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);

                    // Fully qualified to tell the server's Response model apart from OkHttp's
                    // Response imported above.
                    com.pelmevio.product.response.BO.Response mainResponse;
                    mView.hideProgress();
                    if (commonResponseBO.getErrorResponses() != null) {
                        // This case shows the server message directly and has no redirect to
                        // sign-in for "Unauthorized operation".
                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                    } else {

                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                            SignupResponseBO response1 = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // The count goes to notificationCount. The code 6 case sets
                                    // the same view value together with the account status.
                                    int count = mainResponse.getTotalNewActivities();
                                    mView.notificationCount(count);
                                }
                            }
                        }
                    }
                }
                break;
            case 193:
                if (!StringUtil.isNullOrEmpty(data)) {

                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // Captured as final for the Runnable below, which renders the
                                    // policy page on the UI thread.
                                    final Pages page = mainResponse.getPage();
                                    page.getId();
                                    page.getBody();
                                    page.getFormat();
                                    page.getTitle();
                                    page.getUri();
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.renderLegalPolicy(page);
                                            mView.hideProgress();
                                        }
                                    });
                                }
                            }

                        }
                    }
                }
                break;
            case 150:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // Only the page is passed. Codes 150, 151 and 152 all call
                                    // getHelpText the same way, so the view receives no indication
                                    // of which fetch produced it.
                                    Pages page = mainResponse.getPage();
                                    mView.getHelpText(page);
                                }
                            }

                        }
                    }
                }
                break;
            case 151:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    Pages page = mainResponse.getPage();
                                    mView.getHelpText(page);
                                }
                            }

                        }
                    }
                }
                break;
            case 152:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    Pages page = mainResponse.getPage();
                                    mView.getHelpText(page);
                                }
                            }

                        }
                    }
                }
                break;
            case 323:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // mFeedbackType is dereferenced here, so getFeedBackInfo must
                                    // have set it before this reply arrives. "feedback" shows the
                                    // feedback list with null for reports; any other value shows
                                    // the report list with null for feedback.
                                    if (mFeedbackType.equals("feedback")) {
                                        ArrayList<FeedbackOptions> feedbackOptions = mainResponse.getFeedbackOptions();
                                        mView.showPopUpWindow("feedback", feedbackOptions, null);
                                    } else {
                                        ArrayList<ReportOptions> reportOptions = mainResponse.getReportOptions();
                                        mView.showPopUpWindow("report", null, reportOptions);
                                    }
                                }
                            }

                        }
                    }
                }
                break;
            case 1007:
                if (!StringUtil.isNullOrEmpty(data)) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);

                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else {
                            mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }

                    } else {

                        // The view is told the password changed only for a success object of this
                        // type. The trailing hideProgress below also covers replies of any other
                        // type.
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            mView.hideProgress();
                            mView.goToNextScreenIfPasswordChanged(true, null);
                        }
                    }
                    mView.hideProgress();
                }
                break;
            case 1012:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    AboutUs mainResponse = null;
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        mView.hideProgress();
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            AboutUsResponseBO response1 = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (response1 != null) {
                                mainResponse = response1.getResponse();
                                if (mainResponse != null) {
                                    // The list is passed to renderEmails exactly as returned, so
                                    // it may be empty or null.
                                    ArrayList<Emails> emailList = mainResponse.getListOfEmails();
                                    mView.renderEmails(emailList);
                                }
                            }

                        }
                    }
                }
                break;
            case 1014:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        // No message is shown on success. The refreshed address list is the
                        // visible result.
                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // mActivity supplies the Activity argument that this callback
                                    // is not given. showProgress is false here, but getEmailInfo
                                    // still shows the indicator once on its own.
                                    getEmailInfo(mActivity, false);

                                }
                            });
                        }
                    }
                }
                break;
            case 1018:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }
                    } else {
                        // After a successful verification the list is fetched again, so the view
                        // can show the updated state of each address.
                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getEmailInfo(mActivity, false);
                                }
                            });
                        }
                    }
                    // Runs after both branches for a non-empty reply, ahead of the final
                    // hideProgress after the switch.
                    mView.hideProgress();
                }
                break;
            case 1021:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null
                                    && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }

                        }
                    } else {
                        // A successful delete reloads the list so the removed address disappears
                        // from the view.
                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getEmailInfo(mActivity, false);
                                }
                            });
                        }

                    }
                }
                break;

        }
        // Runs after every case, including unknown codes and empty data, so each reply ends with
        // the indicator hidden. It may repeat a hideProgress the case already made.
        mView.hideProgress();
    }

    /*Clears the credentials shared with the companion app*/
    private void sharesharefpreference(Activity act) {
        // createPackageContext throws NameNotFoundException when the named package is not
        // installed. That case is logged and skipped, so account deletion still completes.
        try {
            Context context = act.createPackageContext("com.pelmevio.share.staging", Context.CONTEXT_IGNORE_SECURITY);
            // Opened through the other package's context, so these edits go to that package's
            // preferences file rather than to this app's.
            SharedPreferences prefs = context.getSharedPreferences("com.pelmevio.share.staging",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // A first-login flag and a sign-out marker are written alongside the credentials.
            // Passing null to putString removes the key.
            editor.putBoolean("isfirstlogin", true);
            editor.putString("API_KEY", null);
            editor.putString("TOKEN", null);
            editor.putString("signout", "Signout");
            // commit writes synchronously and returns whether it succeeded. From deleteAccount
            // this runs on the UI thread.
            editor.commit();

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
        }
    }

    /**
     * Writes the same four keys as the method above, for a different package's preferences; a
     * missing package is logged and skipped.
     */
    private void chatsharefpreference(Activity act) {
        try {
            Context context = act.createPackageContext("com.pelmevio.chat.staging", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences prefs = context.getSharedPreferences("com.pelmevio.chat.staging",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isfirstlogin", true);
            editor.putString("API_KEY", null);
            editor.putString("TOKEN", null);
            editor.putString("signout", "Signout");
            editor.commit();

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
        }
    }

    /**
     * Writes the same four keys as the two methods above, for a third package's preferences; a
     * missing package is logged and skipped.
     */
    private void personasharefpreference(Activity act) {
        try {
            Context conte = act.createPackageContext("com.pelmevio.persona.staging", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences prefs = conte.getSharedPreferences("com.pelmevio.persona.staging",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isfirstlogin", true);
            editor.putString("API_KEY", null);
            editor.putString("TOKEN", null);
            editor.putString("signout", "Signout");
            editor.commit();

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Not data shared", e.toString());
        }
    }

    /**
     * Code 1061: the handler reads getTotalNewActivities from a SignupResponseBO reply and passes
     * it to notificationCount.
     */
    void getNewActivityCount(Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();

            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(1061);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.GET_NOTIFICATION_COUNT);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }

    /*Get user account status value */
    void getUserAccountStatusValue(Activity act) {
        // Code 6: the handler updates both the account-active flag and the notification count from
        // a single SettingsResponseBo reply.
        if (NetworkConnectionDetector.isActive(act)) {
            this.mView.showProgress();

            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(6);
            networkManager.setRequestType(1);
            networkManager.setRequestBody(null);
            networkManager.setUrl(ApplicationUrls.SETTINGS_USER_ACCOUNT_STATUS);
            this.mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            this.mView.showAlertDialog("Connection error");
        }
    }
}
