/*
 * Sends a password change to the account endpoint and reports the result to a ResetPasswordView
 * that is also the hosting Activity. showResetPasswordValidation checks connectivity and that both
 * entries match, hashes the password, then posts it on a background thread with the stored API key
 * and auth token headers. A success response opens ResetPasswordSuccessActivity, an "Unauthorized
 * operation" error returns to sign-in, and other failures reach the view as an error message.
 * showSignInActivity is the exit used by the success screen.
 */
package com.pelmevio.product.ui.minimvp.resetPassword;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.listeners.NetworkResponse;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ResetPasswordPresenter extends BasePresenter {


    private   NetworkResponse mNetworkResponse;
    /**
     * One client obtained from OKHttpManager is reused for every request made by this presenter.
     */
    private final OkHttpClient client = OKHttpManager.getOkHttpClientInstance();
    private final Gson gson = new Gson();
    private Activity mActivity;


    private ResetPasswordView mView;

    public ResetPasswordPresenter(ResetPasswordView view){
        // The view must be an Activity, or this cast throws. mActivity is used for the sign-in
        // redirect.
        mActivity= (Activity) view;
        mView = view;
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {

    }

    @Override
    public void onFailed(IOException e, int eventype) {

    }

    /**
     * The entries are compared with equals, so matching is case-sensitive, and password must not
     * be null. The activity argument supplies the stored key and token and starts the success
     * screen.
     */
    void showResetPasswordValidation(final String password, final String confirmPassword, final Activity activity) {
        if (NetworkConnectionDetector.isActive(activity)) {
            if (password.equals(confirmPassword)) {
                // Only the hashed value is sent. If the hash comes back null, nothing further
                // happens.
                final String encryptedPassword = HibeUtil.get_sha256(password);
                if (encryptedPassword != null) {
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sent as a form-encoded POST with both the password and
                                    // oldpassword fields set to the hash.
                                    RequestBody formBody = new FormBody.Builder().add("password",encryptedPassword).add("oldpassword",encryptedPassword).build();
                                    Request request = new Request.Builder()
                                            .url("https://api.backend.example:443/ws/api/account/password")
                                            .header("x-api-key", HibePreference.getApiKey(activity))
                                            .header("x-auth-token", HibePreference.getAuthToken(activity))
                                            .post(formBody)
                                            .build();
                                    Response response = client.newCall(request).execute();
                                    // Non-2xx statuses become IOExceptions and reach the generic
                                    // error handler below.
                                    if (!response.isSuccessful())
                                        throw new IOException("Unexpected code " + response);
                                    String responseInString = response.body().string();
                                    if (responseInString != null && responseInString.trim().length() > 0) {
                                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                                        commonResponseBO.parses(responseInString, SignupResponseBO.class);
                                        if (commonResponseBO.getErrorResponses() != null) {
                                            mView.hideProgress();
                                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                                // Only this message, matched ignoring case, clears
                                                // back to SignInActivity and finishes the hosting
                                                // screen.
                                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                                    mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                    mActivity.finish();
                                                }
                                                else{
                                                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                                                }
                                            }
                                        } else {
                                            mView.hideProgress();
                                            if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                                                // The success screen is started from the worker
                                                // thread through the passed activity. The current
                                                // screen is not finished.
                                                Intent ForgotPasswordSubmittedIntent = new Intent(activity, ResetPasswordSuccessActivity.class);
                                                activity.startActivity(ForgotPasswordSubmittedIntent);

                                                com.pelmevio.product.response.BO.Response mainResponse = null;
                                                SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                                                if (obj != null) {
                                                    mainResponse = obj.getResponse();
                                                }
                                            } else {
                                                // Any other success type is treated as a failure by
                                                // throwing, so the user sees the generic retry
                                                // message.
                                                throw new IOException("Unexpected code " + response);
                                            }
                                        }

                                    }
                                } catch (IOException e) {
                                    // Posted to the UI thread so that the progress and dialog
                                    // calls run on the main thread.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.hideProgress();
                                            mView.showErrorAlertDialog("Unable to reset password. Please try again.", "Error");
                                        }
                                    });
                                    }
                                }
                            });
                            thread.start();
                        }

                      }
                     else{
                         // Mismatched entries never reach the network. The view shows its mismatch
                         // UI instead.
                         mView.hideProgress();
                         mView.renderPasswordMismatchUI();
                         }
        }


     else {
            mView.showAlertDialog("Connection error");
        }
        }

        /**
         * Starts SignInActivity with no flags, so the calling screen stays on the back stack.
         */
        void showSignInActivity (Activity activity) {
            Intent signInIntent = new Intent(activity, SignInActivity.class);
            activity.startActivity(signInIntent);
        }



}
