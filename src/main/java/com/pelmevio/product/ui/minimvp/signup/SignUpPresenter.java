package com.pelmevio.product.ui.minimvp.signup;

import android.app.Activity;
import android.content.Intent;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Response;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the create-account and help requests and handles their responses. Event types 1005 and
 * 1007 are echoed back as requestType in onSuccess.
 */
public class SignUpPresenter extends BasePresenter {

    /**
     * The view is held for the presenter's lifetime, and every render and network call goes
     * through it.
     */
    private SignUpView mView;

    private Activity mContext;

    /**
     * Stays 0 in this class; it is passed with every request and echoed back to onSuccess.
     */
    private int offset = 0;

    public SignUpPresenter(SignUpView view, Activity context) {
        this.mView = view;
        this.mContext = context;
    }

    /**
     * Method is used to go back to the sign-in activity.
     * @param activity
     */
    void startLoginActivity(Activity activity) {
        // This screen is finished so that back from sign-in does not return here.
        activity.startActivity(new Intent(activity, SignInActivity.class));
        activity.finish();
    }

    /**
     * Method is used to create the account. The email must be valid and the password must match
     * its confirmation, or the matching render method is called and nothing is sent.
     * @param email
     * @param password
     * @param confirmPassword
     * @param activity
     */
    void processSignUpOfUser(String email, String password, String confirmPassword, Activity activity) {
        // The email is checked first, so a password mismatch is only reported once the email is
        // valid.
        if (!StringUtil.isValidEmaillId(email)) {
            mView.renderInvalidEmailIDUI();
            return;
        }
        mView.renderValidEmailIDUI();
        // A null password counts as a mismatch, even when the confirmation is null too.
        if (password == null || !password.equals(confirmPassword)) {
            mView.renderPasswordMismatchUI();
            return;
        }
        // Input is validated before connectivity, so input errors show even offline.
        if (NetworkConnectionDetector.isActive(activity)) {
            // Only the SHA-256 hash of the password is sent; a password that cannot be hashed is
            // reported as invalid.
            String generated_password = HibeUtil.get_sha256(password);
            if (generated_password != null) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("password", generated_password);
                NetworkManager networkManager = new NetworkManager();
                // Must match the 1005 case in onSuccess, which parses the reply as a sign-up
                // response.
                networkManager.setEventType(1005);
                networkManager.setRequestType(2);
                networkManager.setRequestBody(params);
                networkManager.setUrl(ApplicationUrls.SIGN_UP_API);
                mView.makeNetworkRequest(networkManager, offset, true);
            } else {
                mView.renderPasswordInvalid();
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Save data in sharedPreference
     * @param apikey
     * @param token
     * @param activity
     */
    void saveApikeyAndTokenInPreference(String apikey, String token, Activity activity) {
        HibePreference.setApiKey(activity, apikey);
        HibePreference.setToken(activity, token);
        // The first-login flag is set together with the keys on every successful sign-up.
        HibePreference.setFirstLogin(activity, true);
    }

    /**
     * Get help text from server
     */
    void getSignUpHelp(Activity activity) {
        if (NetworkConnectionDetector.isActive(activity)) {
            NetworkManager networkManager = new NetworkManager();
            // Must match the 1007 case in onSuccess, which parses the reply as help text.
            networkManager.setEventType(1007);
            networkManager.setRequestType(1);
            networkManager.setUrl(ApplicationUrls.PERSONA_SIGN_UP_HELP);
            mView.makeNetworkRequest(networkManager, offset, true);
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    @Override
    public void onFailed(IOException e, int requestType) {
        mView.hideProgress();
        // An IOException may carry no message, so a fixed text is shown instead.
        String message = e.getMessage();
        mView.showErrorAlertDialog(message != null ? message : "Connection error", "Error");
    }

    @Override
    public void onSuccess(String response, int requestType, int offset) {
        switch (requestType) {
            case 1005:
                CommonResponseBO commonResponseBO = new CommonResponseBO();
                commonResponseBO.parses(response, SignupResponseBO.class);
                // The server message goes to the shared error view, which picks the fields to
                // mark from its wording.
                if (null != commonResponseBO.getErrorResponses()) {
                    // An error reply whose result is null shows no dialog; hideProgress below
                    // still runs.
                    if (null != commonResponseBO.getErrorResponses().getResult()) {
                        mView.renderErrorAlertDialog(commonResponseBO.getErrorResponses()
                                .getResponse().getMessage());
                    }
                } else {
                    // A reply of another type, or one with no response body, is dropped silently
                    // and the screen stays.
                    if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                        Response mainResponse = obj.getResponse();
                        if (mainResponse != null) {
                            // The keys are stored before goToNextScreen runs.
                            saveApikeyAndTokenInPreference(mainResponse.getApikey(), mainResponse.getToken(), mContext);
                            mView.goToNextScreen();
                        }
                    }
                }
                break;
            case 1007:
                CommonResponseBO commonResponseBOs = new CommonResponseBO();
                commonResponseBOs.parses(response, AboutUsResponseBO.class);
                if (null != commonResponseBOs.getErrorResponses()) {
                    if (null != commonResponseBOs.getErrorResponses().getResult()) {
                        mView.renderErrorAlertDialog(commonResponseBOs.getErrorResponses()
                                .getResponse().getMessage());
                    }
                } else {
                    if (commonResponseBOs.getSuccesResponse() instanceof AboutUsResponseBO) {
                        AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBOs.getSuccesResponse();
                        AboutUs mainResponse = obj.getResponse();
                        if (mainResponse != null) {
                            Pages page = mainResponse.getPage();
                            mView.getHelpText(page);
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Runs after every reply, including ignored ones and unknown request types, so the
        // progress indicator never stays up after a reply.
        mView.hideProgress();
    }
}
