/*
 * Holds the forgot-password logic for both forgot-password screens and talks to them only through
 * ForgotPasswordView and the Activity the view is cast to. Submitting an email passes a
 * connectivity check, an emptiness check and format validation, then becomes a NetworkManager
 * request tagged with event type 1005 that the view sends. onSuccess parses the reply for that
 * event type, saves the email and opens the confirmation screen, while onFailed reports a
 * connection error. The help link instead runs a direct OkHttp GET on a worker thread and hands
 * the parsed page to getHelpText. mEmailID carries the submitted address from the request to the
 * success handler.
 */
package com.pelmevio.product.ui.minimvp.forgotPassword;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.listeners.NetworkResponse;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ForgotPasswordPresenter extends BasePresenter{

    /**
     * Stays 0; it is passed as the offset argument of makeNetworkRequest.
     */
    private int offset = 0;
    private ForgotPasswordView mView;
    private Activity mActivity;
    /**
     * Set before the request is sent, so that onSuccess, which receives only the response text,
     * can save the address that was submitted.
     */
    private String mEmailID;
    private NetworkResponse mNetworkResponse;

    public ForgotPasswordPresenter(final ForgotPasswordView forgotPasswordView) {
        this.mView = forgotPasswordView;
        // The view is cast to Activity, so every implementation must be an Activity or the
        // constructor throws ClassCastException; mActivity is used for navigation from the
        // response handlers.
        this.mActivity=(Activity)forgotPasswordView;
    }


    /**
     * Returns true only when StringUtil.isValidEmaillId accepts the address, and as a side effect
     * switches the view to the matching valid or invalid state.
     */
    boolean validateEmailID(String emailID) {

        boolean isValidEmailID = false;
        if (StringUtil.isValidEmaillId(emailID)) {
            mView.renderValidEmailIDUI();
            isValidEmailID = true;
        } else {
            mView.renderInvalidEmailIDUI();
        }

        return isValidEmailID;
    }

     void showForgotPasswordValidation(Activity activity, String email) {
        // With no active connection, only the Connection error alert is shown; mEmailID is left
        // unchanged and no progress is shown.
        if (NetworkConnectionDetector.isActive(activity)) {
            mEmailID = email;
            // Progress is shown before the input checks, so each rejected-input branch below has
            // to hide it again.
            mView.showProgress();
            if (!StringUtil.isNullOrEmpty(email)) {
                if (validateEmailID(email)) {
                    Map<String,String> map=new HashMap<>();
                    map.put("email",email);
                    NetworkManager fotgotEmail = new NetworkManager();
                    // onSuccess switches on this same event type, 1005, to recognise the reply;
                    // its default case ignores any other value.
                    fotgotEmail.setEventType(1005);
                    fotgotEmail.setRequestType(2);
                    fotgotEmail.setRequestBody(map);
                    fotgotEmail.setUrl(ApplicationUrls.FORGOT_PASSWORD_API);
                    // Sending is left to the view; the progress dialog stays up until onSuccess or
                    // onFailed hides it.
                    mView.makeNetworkRequest(fotgotEmail,offset, true);



                }
                else {
                    mView.hideProgress();
                    mView.renderInvalidEmailIDUI();
                }

            }
            else{
                mView.hideProgress();
                mView.showInvalidOrEmptyCredential();

            }
        }
        else
            mView.showAlertDialog("Connection error");

    }

    void forgotPasswordSubmitted(Activity activity) {

        // Opens sign-in without finishing the calling activity.
        Intent ResetPasswordIntent = new Intent(activity, SignInActivity.class);
        activity.startActivity(ResetPasswordIntent);
    }
    void getSignInHelp(final Activity act){
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            // The OkHttp call below is synchronous, so it runs on a new thread, and every view
            // callback in this block comes from that thread.
            Thread thread =new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request;
                        // The headers carry the API key and auth token read from HibePreference,
                        // the values saveApikeyAndTokenInPreference writes.
                        request = new Request.Builder()
                                .url(ApplicationUrls.FORGOT_PASSWORD_HELP)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        OkHttpClient client = OKHttpManager.getOkHttpClientInstance();
                        Response response = client.newCall(request).execute();
                        // A non-2xx status becomes an IOException and follows the same path as a
                        // network failure: progress is hidden and nothing else is shown.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                        String responseInString = response.body().string();
                        Log.i("responseInString",responseInString);
                        if (responseInString != null && responseInString.trim().length() > 0) {

                            // CommonResponseBO fills either an error response or an
                            // AboutUsResponseBO success object, and the two branches below check
                            // which one was set.
                            CommonResponseBO commonResponseBO = new
                                    CommonResponseBO();
                            commonResponseBO.parses(responseInString,
                                    AboutUsResponseBO.class);

                            if (commonResponseBO.getErrorResponses() != null) {
                                mView.hideProgress();
                                Log.i("first","not null & error");
                                // When the error carries no result, only the progress is hidden.
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    // The message Unauthorized operation, in any letter case,
                                    // sends the user to sign-in with FLAG_ACTIVITY_CLEAR_TOP and
                                    // finishes the current activity; any other message is shown as
                                    // an error.
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mActivity.startActivity(new Intent(mActivity, com.pelmevio.product.ui.minimvp.signin.SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        mActivity.finish();

                                    } else {
                                        mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                    }
                                }
                            } else {
                                mView.hideProgress();
                                // instanceof is also false for null, so a missing success object
                                // or one of another type leads to no navigation.
                                if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    Log.i("second","not null & success");
                                    AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                                    AboutUs mainResponse = null;
                                    if (obj != null)
                                        mainResponse = obj.getResponse();
                                    if (mainResponse != null) {

                                        Pages page =mainResponse.getPage();
                                        // Reached only when both the success object and its inner
                                        // response are non-null.
                                        mView.getHelpText(page);

                                    }
                                }

                            }
                        }

                    } catch (IOException e) {
                        Log.i("catch","error");
                        mView.hideProgress();

                    }


                }
            });
            thread.start();
        }
        else
            mView.showAlertDialog("Connection error");

    }

    @Override
    public void onSuccess(String data, int eventtype,int offset) {
        switch (eventtype) {
            case 1005:
                CommonResponseBO commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(data, SignupResponseBO.class);
                if (commonResponseBO.getErrorResponses() != null) {
                    mView.hideProgress();
                    if (commonResponseBO.getErrorResponses().getResult() != null) {
                        if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, com.pelmevio.product.ui.minimvp.signin.SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();

                        } else {
                            // The error goes through renderErrorAlertDialog, which both views post
                            // to the UI thread.
                            mView.renderErrorAlertDialog((commonResponseBO.getErrorResponses().getResponse().getMessage()), "Error");
                        }
                    }
                } else {
                    mView.hideProgress();
                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        // The email is saved before the confirmation screen starts, because that
                        // screen reads it from HibePreference in its onCreate.
                        mView.saveemailId(mEmailID);

                        Intent ForgotPasswordSubmittedIntent = new Intent(mActivity, ForgotPasswordSubmittedActivity.class);
                       mActivity.startActivity(ForgotPasswordSubmittedIntent);
                       // Finishing the form means Back from the confirmation screen does not
                       // return to it.
                       mActivity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(IOException e, int eventype) {
        // Any IOException reported for the submit request ends in the generic Connection error
        // alert.
        mView.hideProgress();
        mView.showAlertDialog("Connection error");
    }


}
