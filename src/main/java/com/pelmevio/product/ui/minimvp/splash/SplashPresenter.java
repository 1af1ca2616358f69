/*
 * Fetches the explainer slides for the current flavor and passes them to the splash view.
 * goToNextScreen rechecks connectivity, then getSlideContent builds a request tagged with event
 * type 1 whose URL ends in the flavor's key and sends it through the view's makeNetworkRequest.
 * The answer comes back to onSuccess or onFailed; only event type 1 is parsed, into either an
 * error message or the slides and explainer key.
 */
package com.pelmevio.product.ui.minimvp.splash;

import android.app.Activity;

import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.QuickTourResponse;
import com.pelmevio.product.response.BO.QuickTourResponseBO;
import com.pelmevio.product.response.BO.Slides;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

public class SplashPresenter extends BasePresenter {

    private SplashView mView;
    /**
     * Passed as the request offset; nothing here changes it from 0.
     */
    private int offset = 0;
    private Activity mActivity;

    public SplashPresenter(SplashView view){
        mActivity= (Activity)view;
        mView=view;
    }

    void goToNextScreen(Activity act){
        if (NetworkConnectionDetector.isActive(act))
         getSlideContent();
        else
            mView.showAlertDialog("Connection error");
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        if(eventtype==1){
            CommonResponseBO commonResponseBO = new CommonResponseBO();
            commonResponseBO.parses(data, QuickTourResponseBO.class);
            // An error response shows a message only when its result is non-null; the progress
            // dialog is hidden on every path.
            if(commonResponseBO.getErrorResponses()!=null){
                mView.hideProgress();
                if(commonResponseBO.getErrorResponses().getResult()!=null){
                    mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(),"Error");
                }
            } else {
                mView.hideProgress();
                QuickTourResponseBO obj = (QuickTourResponseBO) commonResponseBO.getSuccesResponse();
                // A missing body or inner response leaves the view untouched, so the splash stays
                // on screen.
                if (obj != null) {
                    QuickTourResponse mainResponse = obj.getResponse();
                    if (mainResponse != null) {
                        ArrayList<Slides> list = mainResponse.getListOfSlides();
                        mView.setExplainerSlides(list, mainResponse.getExplainerKey());
                    }
                }

            }
        }
        mView.hideProgress();
    }

    @Override
    public void onFailed(IOException e, int eventype) {

            mView.showAlertDialog("Failed to load");

    }

    public void getSlideContent() {
        // Flavors without a key send no request, leaving the splash waiting.
        if (getExplainerKey(FlavorHelper.whatFlavor()) != null) {
            NetworkManager ntwManager = new NetworkManager();
            ntwManager.setEventType(1);
            ntwManager.setRequestType(1);
            ntwManager.setRequestBody(null);
            ntwManager.setUrl(ApplicationUrls.GET_EXPLAINER_DESCRIPTION +getExplainerKey(FlavorHelper.whatFlavor()));
            mView.makeNetworkRequest(ntwManager, offset,true);
        }
    }
    /**
     * Maps persona, share and chat to their lowercase names; any other flavor gives null.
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
            default:
                break;
        }
        return explainerKey;

    }
}
