/*
 * Sends two kinds of request for the delete-audience screen: one that removes an audience from a
 * persona, and one that fetches a help page. Each request is a NetworkManager tagged with an event
 * type and handed to the view's makeNetworkRequest. onSuccess switches on that same event type to
 * choose the response class for CommonResponseBO. A server error saying "Unauthorized operation"
 * sends the user to SignInActivity. A successful removal closes the screen with RESULT_OK, and the
 * help page goes to getHelpText.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.AboutUs;
import com.pelmevio.product.response.BO.AboutUsResponseBO;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

public class DeleteAudiencePresenter extends BasePresenter {


    private DeleteAudienceView mView;
    /**
     * Same object as mView, cast once in the constructor; used to start the sign-in screen and to
     * finish the screen.
     */
    private Activity mActivity;
    /**
     * Never changed in this class; the same 0 goes to every makeNetworkRequest call.
     */
    private int offset = 0;

    public DeleteAudiencePresenter(DeleteAudienceView view) {
        mView = view;
        // The view must also be an Activity, or this cast throws ClassCastException when the
        // presenter is built.
        mActivity = (Activity) mView;
    }

    void deletePersona(Activity act, String audienceId, String personaId) {
        // When offline, no progress is shown and no request is built; the user only sees the
        // connection alert.
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            NetworkManager manager = new NetworkManager();
            // This event type must match the 3021 case in onSuccess, or the response is never
            // handled.
            manager.setEventType(3021);
            manager.setRequestType(3);
            manager.setRequestBody(null);
            // The ids are appended as they are, so audienceId "12" and personaId "7" give
            // DELETE_AUDIENCE_API + "12&personaId=7".
            manager.setUrl(ApplicationUrls.DELETE_AUDIENCE_API + audienceId + "&personaId=" + personaId);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    void getSignInHelp(Activity act) {
        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            NetworkManager manager = new NetworkManager();
            // Matched by the 146 case in onSuccess, which parses the reply as AboutUsResponseBO.
            manager.setEventType(146);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(ApplicationUrls.DELETE_AUDIENCE_HELP);
            mView.makeNetworkRequest(manager, offset, true);
        } else {

            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Only a true flag has an effect; with false the screen stays open and nothing changes.
     */
    void renderUI(final Activity act, final boolean isSucces) {

        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isSucces) {
                    // The result is set before finish so the caller receives RESULT_OK;
                    // EditAudienceActivity uses it under request code 1052 to leave for the feed.
                    act.setResult(Activity.RESULT_OK);
                    act.finish();
                }
            }
        });
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        switch (eventtype) {

            case 146:
                // A null or whitespace-only body is ignored for both event types.
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, AboutUsResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        Log.i("first", "not null & error");
                        // If getResult is null, the progress is hidden but no message is shown.
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                // CLEAR_TOP plus finish returns the user to sign-in instead of
                                // leaving this screen on the stack.
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }

                    } else {
                        mView.hideProgress();
                        // The page reaches the view only when the success object and its inner
                        // response are both non-null.
                        if (commonResponseBO.getSuccesResponse() instanceof AboutUsResponseBO) {
                            Log.i("second", "not null & success");
                            AboutUs mainResponse = null;
                            AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                mainResponse = obj.getResponse();
                            }
                            if (mainResponse != null) {
                                Pages page = (mainResponse.getPage());
                                mView.getHelpText(page);
                            }

                        }
                    }
                }
                break;

            case 3021:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.hideProgress();
                        // Passing false leaves the screen open; the branch below then chooses
                        // between sign-in and an error message.
                        renderUI(mActivity, false);
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }

                    } else {
                        mView.hideProgress();
                        // Only a SignupResponseBO success closes the screen, through renderUI with
                        // RESULT_OK.
                        if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                            renderUI(mActivity, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailed(IOException e, int eventype) {
        // Used for both event types: any IOException hides the progress and shows the same
        // connection alert.
        mView.hideProgress();
        mView.showAlertDialog("Connection error");
    }
}
