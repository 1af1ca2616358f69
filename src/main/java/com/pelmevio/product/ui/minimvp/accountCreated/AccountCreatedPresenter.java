/*
 * Presenter for the account-created screen that turns its two user actions into network requests
 * and routes the replies. Each request is a NetworkManager tagged with an event type (2009 for the
 * facet count, 140 for help) and passed to the view's makeNetworkRequest. The reply returns to
 * onSuccess with that event type, which picks the parser. An error whose message is "Unauthorized
 * operation" sends the user to sign-in and finishes the activity, and other errors go to the view.
 * A facet-count success opens SignInActivity with the count, and a help success hands the page to
 * the view.
 */
package com.pelmevio.product.ui.minimvp.accountCreated;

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
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

public class AccountCreatedPresenter extends BasePresenter {

    private AccountCreatedView mView;
    /**
     * Same object as mView, so the constructor throws ClassCastException if the view is not an
     * Activity.
     */
    private Activity mActivity;
    /**
     * Never changed here, so every request sends offset 0.
     */
    private int offset = 0;

    public AccountCreatedPresenter(AccountCreatedView view) {
        mView = view;
        mActivity = (Activity) mView;

    }

    void getNoOfFacetToBeCreated(Activity act) {
        // With no connection, no request is made and only the alert is asked for.
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager manager = new NetworkManager();
            // Must match the 2009 case in onSuccess, or the reply is ignored apart from hiding
            // progress.
            manager.setEventType(2009);
            manager.setRequestType(1);
            manager.setUrl(ApplicationUrls.FACET_COUNT_API);
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing SignInActivity in the task, and finish drops
     * this screen so back does not return to it.
     */
    void showFacetCreationActivity(final Activity act, final int totalFacet) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent n = new Intent(act, SignInActivity.class);
                n.putExtra("isNewAccount", true);
                n.putExtra("FACET_COUNT",totalFacet);
                n.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                act.startActivity(n);
                act.finish();
            }
        });
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        switch (eventtype) {
            case 2009: {
                // Null, empty or whitespace-only data skips parsing, but progress is still hidden
                // at the end.
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, SignupResponseBO.class);
                    // The error branch is checked first, and it needs a non-null result before the
                    // message is read.
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    } else if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        Response mainResponse = null;
                        SignupResponseBO obj = (SignupResponseBO) commonResponseBO.getSuccesResponse();
                        if (obj != null)
                            mainResponse = obj.getResponse();
                        if (mainResponse != null) {
                            // For example, totalFacets 3 opens SignInActivity with FACET_COUNT 3
                            // and isNewAccount true.
                            int totalFacet = mainResponse.getTotalFacets();
                            showFacetCreationActivity(mActivity,totalFacet);
                        }
                    }
                }
                break;
            }
            case 140:
                CommonResponseBO commonResponseBOs = new CommonResponseBO();
                commonResponseBOs.parses(data, AboutUsResponseBO.class);
                if (commonResponseBOs.getErrorResponses() != null) {
                    if (commonResponseBOs.getErrorResponses().getResult() != null) {
                        if (commonResponseBOs.getErrorResponses().getResponse().getMessage() != null &&
                                commonResponseBOs.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                            mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            mActivity.finish();
                        } else
                            mView.showErrorAlertDialog(commonResponseBOs.getErrorResponses().getResponse().getMessage(), "Error");
                    }
                } else if (commonResponseBOs.getSuccesResponse() instanceof AboutUsResponseBO) {
                    AboutUs mainResponse = null;
                    AboutUsResponseBO obj = (AboutUsResponseBO) commonResponseBOs.getSuccesResponse();
                    if (obj != null)
                        mainResponse = obj.getResponse();
                    if (mainResponse != null) {
                        final Pages page = mainResponse.getPage();
                        // The view turns the page into a HelpActivity launch.
                        mView.getHelpText(page);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every event type, including unmatched ones, after the switch.
        mView.hideProgress();
    }

    @Override
    public void onFailed(IOException ex, int eventtype) {
        // Failures only hide progress, with no message to the user.
        mView.hideProgress();
    }

    public void getAccountStartedHelp() {
        String url = ApplicationUrls.PERSONA_ACCOUNT_STARTED_HELP;

        if (NetworkConnectionDetector.isActive(mActivity)) {
            // A null help URL silently skips the request.
            if (url != null) {
                NetworkManager manager = new NetworkManager();
                manager.setEventType(140);
                manager.setRequestType(1);
                manager.setUrl(url);
                mView.makeNetworkRequest(manager, offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }
}
