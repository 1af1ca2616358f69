/*
 * Presenter that loads one page of audience contacts and hands it to the view. getAudienceList
 * shows progress and sends a request with event type 3017, whose URL carries the id, persona id,
 * offset and page size. onSuccess parses that reply and, on success, passes the list, total and
 * offset to renderAudienceContactListUI after hiding progress. An error reply first renders an
 * empty result, then either redirects to sign-in on "Unauthorized operation" or shows the message.
 * A failed request hides progress and shows a connection alert.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.app.Activity;
import android.content.Intent;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

public class AudiencePresenter extends BasePresenter {

    private AudienceView mView;

    private Activity mActivity;

    public AudiencePresenter(AudienceView view) {
        mView = view;
        // Casting requires the view to be an Activity.
        mActivity = (Activity) mView;

    }

    void getAudienceList(Activity act, String id, String personaId, int offset, int maxLimit) {

        if (NetworkConnectionDetector.isActive(act)) {
            mView.showProgress();
            NetworkManager manager = new NetworkManager();
            manager.setEventType(3017);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            // For example, id "12", personaId "7", offset 20 and max 10 appends
            // "12&personaId=7&offset=20&max=10" to the base URL, with no encoding of the values.
            manager.setUrl(ApplicationUrls.GET_AUDIENCES_DETAIL_API + id + "&personaId=" + personaId + "&offset=" + offset + "&max=" + maxLimit);
            // The offset travels with the request and comes back in onSuccess for the view.
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            mView.showAlertDialog("Connection error");
        }

    }

    void StopProgressDialogAndRenderUI(Activity act, final ArrayList<FavoriteContactItem>
            listOfContacts, final int totalContact, int offset) {
        // Progress is hidden before rendering, so the dialog is gone whatever the list holds.
        mView.hideProgress();
        mView.renderAudienceContactListUI(listOfContacts, totalContact, offset);
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        switch (eventtype) {
            case 3017:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, GetContactResponseBO.class);


                    if (commonResponseBO.getErrorResponses() != null) {
                        // An error clears the list (null list, total 0, offset 0) before the
                        // message is handled.
                        StopProgressDialogAndRenderUI(mActivity, null, 0, 0);
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mActivity.startActivity(new Intent(mActivity, SignInActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                mActivity.finish();
                            } else
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                        }
                    } else if (commonResponseBO.getSuccesResponse() instanceof GetContactResponseBO) {
                        GetContantWithIdResponseBO mainResponse = null;
                        GetContactResponseBO obj = (GetContactResponseBO) commonResponseBO.getSuccesResponse();
                        if (obj != null)
                            mainResponse = obj.getResponse();
                        if (mainResponse != null) {
                            final int totalContact = mainResponse.getTotalContacts();
                            final ArrayList<FavoriteContactItem> listOfContacts = mainResponse.getListOfContacts();
                            // Uses the offset echoed back with the reply, so the view knows where
                            // this page belongs.
                            StopProgressDialogAndRenderUI(mActivity, listOfContacts, totalContact, offset);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailed(IOException ex, int eventtype) {
        // Only failures of the audience request are handled.
        if (eventtype == 3017) {
            mView.hideProgress();
            mView.showAlertDialog("Connection error");
        }
    }
}
