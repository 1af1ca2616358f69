/*
 * Handles the sign-in screen's server work: it builds NetworkManager requests for sign-in and for
 * help text, hands them to the view's makeNetworkRequest, and reads the results in onSuccess and
 * onFailed. Each request is tagged with event type 1004 for sign-in or 1006 for help, the same
 * codes onSuccess switches on. A successful sign-in saves the API key and token in preferences
 * before passing them to the view's goToNextScreen. Errors reach the screen through
 * renderErrorAlertDialog or renderErrorMessage.
 */
package com.pelmevio.product.ui.minimvp.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Response;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.forgotPassword.ForgotPasswordActivity;
import com.pelmevio.product.ui.minimvp.signup.SignUpActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SignInPresenter extends BasePresenter{

    private SignInView mView;

    /**
     * Used in onSuccess to save preferences, since that callback has no Activity parameter.
     */
    private Activity mContext;

    /**
     * Never changed in this class, so every request passes offset 0.
     */
    private int offset = 0;

    public SignInPresenter(SignInView view, Activity context){
        this.mView = view;
        this.mContext = context;
    }

    /**
     * Method is used to forgot password .
     * @param activity
     */
    void forgotPassword(Activity activity){
        // The sign-in screen is not finished, so back from forgot-password returns to it.
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
    }

    /**
     * Method is used to go to sign-up activity.
     * @param activity
     */
    void goToSignUp(Activity activity){
        // Unlike forgotPassword, this finishes the sign-in screen, so back from sign-up does not
        // return to it.
        activity.startActivity(new Intent(activity, SignUpActivity.class));
        activity.finish();

    }


    /**
     * Method is used to process user signIn.
     * @param email
     * @param password
     * @param activity
     */
    void processSignInOfUser(String email, String password, Activity activity){
        if(NetworkConnectionDetector.isActive(activity)) {
            // The request body carries the hash from HibeUtil.get_sha256 in place of the typed
            // password.
            String generated_password = HibeUtil.get_sha256(password);
            // If hashing returns null, nothing is sent and no message is shown.
            if(generated_password != null){
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", generated_password);
                NetworkManager networkManager = new NetworkManager();
                networkManager.setEventType(1004);
                networkManager.setRequestType(2);
                networkManager.setRequestBody(params);
                networkManager.setUrl(ApplicationUrls.SIGN_IN_API);
                mView.makeNetworkRequest(networkManager, offset, true);
            }
        }else{
            mView.showAlertDialog("Connection error");
        }

    }

    /**
     * Save data in sharedPreference
     * @param apikey
     * @param token
     * @param activity
     */
    void saveApikeyAndTokenInPreference(String apikey, String token, Activity activity){
        // Also marks first login, which createAccount in the activity sets again after the account
        // is created.
        HibePreference.setApiKey(activity, apikey);
        HibePreference.setToken(activity, token);
        HibePreference.setFirstLogin(activity, true);
    }

    /**
     * Get help text from server
     */
    void getSignInHelp(Activity activity){
        if(NetworkConnectionDetector.isActive(activity)) {
            NetworkManager networkManager = new NetworkManager();
            networkManager.setEventType(1006);
            networkManager.setRequestType(1);
            networkManager.setUrl(ApplicationUrls.PERSONA_SIGN_IN_HELP);
            mView.makeNetworkRequest(networkManager, offset, true);
        }else{
            mView.showAlertDialog("Connection error");
        }

    }

    @Override
    public void onFailed(IOException e, int requestType) {
        // Falls back to the exception description when the exception carries no message.
        mView.renderErrorMessage(e.getMessage() != null ? e.getMessage() : e.toString());
        // Hides the progress dialog after showing the message, whichever request failed.
        mView.hideProgress();
    }

    @Override
    public void onSuccess(String response, int requestType, int offset) {
        switch (requestType) {
            case 1004:
                Log.i("data", "sign-in response received");
                CommonResponseBO commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(response, SignupResponseBO.class);
                // An error response whose result is null shows nothing, but the progress dialog is
                // still hidden at the end.
                if (null != commonResponseBO.getErrorResponses()) {
                    if (null != commonResponseBO.getErrorResponses().getResult()) {
                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses()
                                .getResponse().getMessage(), "Error");
                    }
                } else {
                    SignupResponseBO obj = (SignupResponseBO)commonResponseBO.getSuccesResponse();
                    if (obj != null) {
                        Response mainResponse = obj.getResponse();
                        if (mainResponse != null) {
                            // Preferences are written before goToNextScreen, so they hold the new
                            // key and token even if account creation later fails.
                            saveApikeyAndTokenInPreference(mainResponse.getApikey(), mainResponse.getToken(), mContext);
                            mView.goToNextScreen(mainResponse.getApikey(), mainResponse.getToken(), mainResponse.getTotalFacets());
                        }
                    }

                }
                break;
            case 1006:
                CommonResponseBO commonResponseBOs = new CommonResponseBO();
                commonResponseBOs.parses(response, AboutUsResponseBO.class);
                if (null != commonResponseBOs.getErrorResponses()) {
                    if (null != commonResponseBOs.getErrorResponses().getResult()) {
                        mView.renderErrorAlertDialog(commonResponseBOs.getErrorResponses()
                                .getResponse().getMessage(), "Error");
                    }
                } else {
                    AboutUsResponseBO obj = null;
                    // instanceof is false for null too, so a missing success object or one of
                    // another type is ignored without a message.
                    if (commonResponseBOs.getSuccesResponse() instanceof AboutUsResponseBO) {
                        obj =(AboutUsResponseBO)commonResponseBOs.getSuccesResponse();
                        AboutUs mainResponse = null;
                        if (obj != null) {
                            mainResponse = obj.getResponse();
                        }
                        if(mainResponse != null){
                            Pages page = mainResponse.getPage();
                            mView.getHelpText(page);
                        }

                    }

                }
                break;
        }

        // Runs after every request code, including unknown ones, so the progress dialog shown for
        // the request is dismissed.
        mView.hideProgress();
    }
}
