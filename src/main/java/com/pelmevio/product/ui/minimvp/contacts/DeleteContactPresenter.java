/*
 * Deletes a contact and loads help page content for a contact screen, each through a blocking
 * OkHttp call on a new thread. Both calls do the same steps. They check connectivity, show
 * progress, and send the API key and auth token from HibePreference as headers. They then parse a
 * non-blank body with CommonResponseBO and report back through the view. If the server says
 * "Unauthorized operation", either call opens SignInActivity and finishes the current screen. The
 * view given to the constructor is also used as a Context and an Activity, so it must be an
 * Activity.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DeleteContactPresenter extends BasePresenter {

    /**
     * mView and mContext hold the same object, once as the view interface and once as a Context.
     */
    private DeleteContactView mView;
    private Context mContext;

    public DeleteContactPresenter(DeleteContactView view) {
        mView = view;
        // This cast throws ClassCastException unless the view implementation is a Context.
        mContext = (Context) view;
    }

    /**
     * contactId is appended as-is to DELETE_CONTACT_API, so id "42" gives DELETE_CONTACT_API +
     * "42". Results come back only through view callbacks.
     */
    void deleteContact(final Activity act, final String contactId) {
        // When offline, no request is made and only the "Connection error" alert is shown.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // delete() is given an empty body with a wildcard media type.
                        RequestBody formBody = RequestBody.create(MediaType.parse("*/*"), "");
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DELETE_CONTACT_API + contactId).header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .delete(formBody)
                                .build();
                        // execute() blocks until the response arrives, which is why it runs on its
                        // own thread.
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        Log.i("url", ApplicationUrls.DELETE_CONTACT_API + contactId);
                        // A non-2xx status becomes an IOException, so it ends in the catch below
                        // rather than in the parsing code.
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }
                        // Read data on the worker thread
                        String responseInString = response.body().string();
                        // A null or whitespace-only body skips all handling, so no view callback
                        // is made, not even hideProgress.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO signUpResponse = new CommonResponseBO();
                            // SignupResponseBO is the expected success type, and the instanceof
                            // check below tests for it.
                            signUpResponse.parses(responseInString, SignupResponseBO.class);

                            if (signUpResponse.getErrorResponses() != null) {
                                mView.hideProgress();
                                // The message is compared ignoring case, so "unauthorized
                                // OPERATION" also sends the user to sign-in.
                                if (signUpResponse.getErrorResponses().getResponse().getMessage() != null
                                        && signUpResponse.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing SignInActivity in
                                    // the task is brought forward and the activities above it are
                                    // cleared.
                                    mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    ((Activity) mContext).finish();
                                } else
                                    mView.showErrorAlertDialog(signUpResponse.getErrorResponses().getResponse().getMessage(), "Error");
                            } else {
                                mView.hideProgress();
                                // success() fires only when the parsed success object is a
                                // SignupResponseBO; a null or other value ends after hideProgress.
                                if (signUpResponse.getSuccesResponse() instanceof SignupResponseBO) {
                                    mView.success();
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Network failures and non-2xx statuses both end here and only hide the
                        // progress indicator.
                        mView.hideProgress();
                    }
                }
            });
            thread.start();
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * This class handles its responses inline, so the BasePresenter result callbacks are left
     * empty.
     */
    @Override
    public void onSuccess(String data, int eventtype, int offset) {

    }

    @Override
    public void onFailed(IOException e, int eventype) {

    }

    /**
     * Sends a GET (the Request.Builder default) to DELETE_CONTACT_HELP and passes the returned
     * Pages to getHelpText.
     */
    void getSignInHelp(final Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.DELETE_CONTACT_HELP).header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act))
                                .build();

                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        // Read data on the worker thread
                        String responseInString = response.body().string();
                        Log.i("responseInString", responseInString);
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO signUpResponse = new CommonResponseBO();
                            signUpResponse.parses(responseInString, AboutUsResponseBO.class);

                            if (signUpResponse.getErrorResponses() != null) {
                                mView.hideProgress();
                                // Unlike deleteContact, an error is acted on only when getResult()
                                // is non-null; otherwise only progress is hidden.
                                if (signUpResponse.getErrorResponses().getResult() != null) {
                                    if (signUpResponse.getErrorResponses().getResponse().getMessage() != null
                                            && signUpResponse.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        ((Activity) mContext).finish();
                                    } else
                                        mView.showErrorAlertDialog(signUpResponse.getErrorResponses().getResponse().getMessage(), "Error");
                                }
                            } else {
                                mView.hideProgress();
                                if (signUpResponse.getSuccesResponse() instanceof AboutUsResponseBO) {
                                    Log.i("second", "not null & success");

                                    // obj and its getResponse() are both null-checked, and the
                                    // view is called only when both exist; the Pages value itself
                                    // is passed through even if null.
                                    AboutUsResponseBO obj = (AboutUsResponseBO) signUpResponse.getSuccesResponse();
                                    AboutUs mainResponse = null;
                                    if (obj != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {
                                        Pages page = mainResponse.getPage();
                                        mView.getHelpText(page);
                                    }
                                }
                            }
                        }
                    } catch (IOException e) {
                        Log.i("catch", "error");
                        mView.hideProgress();
                    }
                }
            });
            thread.start();
        } else {
            mView.showAlertDialog("Connection error");
        }
    }
}
