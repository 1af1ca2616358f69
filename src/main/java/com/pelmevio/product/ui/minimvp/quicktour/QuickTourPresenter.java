/*
 * Presenter for the quick tour: skipTourScreen sends the skip request, and onSuccess turns the
 * reply into either navigation or an error. It keeps the view both as QuickTourView and as
 * Activity, so the view passed in must be an Activity. Network work goes through the view's
 * makeNetworkRequest with event type 2, which is the only event that onSuccess handles.
 */
package com.pelmevio.product.ui.minimvp.quicktour;

import android.app.Activity;

import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

public class QuickTourPresenter extends BasePresenter {
    private QuickTourView mView;
    private Activity mActivity;
    private Flavor mFlavor;
    /**
     * Passed through to makeNetworkRequest; nothing here changes it from 0.
     */
    private int offset = 0;

    public QuickTourPresenter(QuickTourView quickTourView) {
        mView = quickTourView;
        mActivity = (Activity) quickTourView;
        mFlavor = FlavorHelper.whatFlavor();
    }

    public void skipTourScreen(Activity act, String explainatoryKey) {
        sendSkipSlidesInfo(act, explainatoryKey);
    }

    private void sendSkipSlidesInfo(Activity act, String explainatoryKey) {
        // With no connection the user sees an error; with a connection but a null key, nothing is
        // sent and no callback follows.
        if (NetworkConnectionDetector.isActive(act)) {
            if (explainatoryKey != null) {
                NetworkManager ntwManager = new NetworkManager();
                // Event type 2 is what onSuccess matches to recognise the reply to this request.
                ntwManager.setEventType(2);
                ntwManager.setRequestType(1);
                ntwManager.setRequestBody(null);
                ntwManager.setUrl(ApplicationUrls.SEND_SKIP_SLIDES_INFO + explainatoryKey);
                mView.makeNetworkRequest(ntwManager, offset, true);
            }
        } else {
            mView.showAlertDialog("Connection error");
        }
    }

    /**
     * Maps each of the three flavors to the matching lowercase word; any other flavor yields null.
     */
    private String getExplainerKey(Flavor flavor) {
        String explainerKey = null;
        switch (flavor) {
            case persona:
                explainerKey = "persona";
                break;
            case share:
                explainerKey = "share";
                break;
            case chat:
                explainerKey = "chat";
                break;
        }
        return explainerKey;
    }

    @Override
    public void onSuccess(String result, int eventType, int offsett) {
        switch (eventType) {
            case 2:
                // A null or blank body and a parsed error response both show the same failure
                // message; only a success payload of type SignupResponseBO leads on to the next
                // screen.
                if (result != null && result.trim().length() > 0) {
                    CommonResponseBO<SignupResponseBO> commonResponseBO = new CommonResponseBO<>();
                    commonResponseBO.parses(result, SignupResponseBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        mView.showAlertDialog("Fail To Send Skip Info");
                        if (commonResponseBO.getErrorResponses().getResult() != null) {

                        }
                    } else if (commonResponseBO.getSuccesResponse() instanceof SignupResponseBO) {
                        mView.lauchAnotherActivity(mActivity);

                    }
                } else {
                    mView.showAlertDialog("Fail To Send Skip Info");
                }
                break;
        }
        // Runs for every event type, after any navigation or alert.
        mView.hideProgress();
    }

    @Override
    public void onFailed(IOException e, int eventType) {
        mView.showAlertDialog("Fail To Send Skip Info");
    }
}
