/*
 * Builds the booklet list requests for the owned, received and hidden tabs and turns their
 * responses into calls on a BookletFragmentView. Each get method checks connectivity, then
 * configures a NetworkManager with an event type (5005 owned, 5006 received, 5008 hidden) and a
 * URL built from the persona id and page size. It then hands the manager to the view's
 * makeNetworkRequest. Responses arrive in onSuccess with the same event type and are parsed into
 * CommonResponseBO. The result either redirects to sign-in, shows an error dialog, or passes the
 * booklet list, persona and total count to StopSharedProgressDialogAndRenderUI.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.BookletOwnerAdapter;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;

/**
 * Implements OkHttpResponse, so it receives the request callbacks; the offset given back to
 * onSuccess is not used here.
 */
public class BookletFragmentPresenter extends BasePresenter implements OkHttpResponse {
    private Context mContext;
    private Activity mActivity;
    private BookletFragmentView mView;
    private BookletOwnerAdapter mBookletOwnerAdapter;
        private int offset = 0;
    /**
     * The same activity serves as both Context and Activity; the unauthorized branch casts
     * mContext back to Activity to finish it.
     */
    public BookletFragmentPresenter(BookletFragmentView view, Activity act) {
        mActivity = act;
        mContext = act;
        mView = view;
    }

    /**
     * Hidden booklets, event 5008; the URL carries the id and max but no offset, which reaches
     * only makeNetworkRequest.
     */
    public void getHiddenBookletsPresenter(Activity act,String id,int offset,int maxLimit){
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager manager = new NetworkManager();
            manager.setEventType(5008);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            // The id and limit are appended directly onto the base URL: id "p1" with maxLimit 10
            // adds "p1&max=10".
            manager.setUrl(ApplicationUrls.GET_BOOKLETS_HIDDEN_API + id + "&max=" + maxLimit);
            Log.i("url",ApplicationUrls.GET_BOOKLETS_HIDDEN_API + id + "&max=" + maxLimit);
            mView.makeNetworkRequest(manager,offset,true);
        } else {
            // When offline, only a toast is shown and no request is made, so no callback follows.
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Owned booklets, event 5005; this is the only request whose URL includes the paging offset.
     */
    public void getOwnerBookletsPresenter(Activity act,String id,int offset,int maxlimit){
        if(NetworkConnectionDetector.isActive(act)){
            NetworkManager manager=new NetworkManager();
            manager.setEventType(5005);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            // Example: id "p1", offset 20 and maxlimit 10 append "p1&offset=20&max=10".
            manager.setUrl(ApplicationUrls.GET_BOOKLETS_OWNED_API+id + "&offset=" + offset + "&max=" + maxlimit);
            Log.i("url",ApplicationUrls.GET_BOOKLETS_OWNED_API+id + "&offset=" + offset + "&max=" + maxlimit);
            mView.makeNetworkRequest(manager,offset,true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Received booklets, event 5006; as with the hidden request, offset is passed to the view but
     * left out of the URL.
     */
    public void getReceivedBookletsPresenter(Activity act,String id,int offset,int maxLimit){
        if (NetworkConnectionDetector.isActive(act)) {
            NetworkManager manager = new NetworkManager();
            manager.setEventType(5006);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            manager.setUrl(ApplicationUrls.GET_BOOKLETS_RECEIVED_API + id + "&max=" + maxLimit);
            Log.i("url",ApplicationUrls.GET_BOOKLETS_RECEIVED_API + id + "&max=" + maxLimit);
            mView.makeNetworkRequest(manager,offset,true);
        } else {
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Failures hide the loader; nothing is rendered when a request fails.
     */
    @Override
    public void onFailed(IOException e, int eventype) {
        if (mView instanceof BaseFragment) ((BaseFragment) mView).hideLoader();
    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        // The three cases run identical parsing and rendering and differ only in the event type
        // they match; an unknown type is ignored.
        switch (eventtype) {
            case 5005:
                // Null or whitespace-only bodies are ignored without any UI update.
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, FeedsBO.class);
                    // Any error object stops processing; a null result inside it returns silently
                    // without a dialog.
                    if (commonResponseBO.getErrorResponses() != null) {

                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            // An "Unauthorized operation" message, matched ignoring case, sends
                            // the user to sign-in with CLEAR_TOP and finishes the current
                            // activity; any other message is shown in an error dialog.
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity)mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                            // Ends this callback after the redirect or dialog, skipping the
                            // success handling below.
                            return;
                        }
                        return;
                    }
                    // instanceof also rejects a null success response, so nothing is rendered in
                    // that case.
                    if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                        Feeds mainResponse = null;
                        FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                        if (obj != null) {
                            mainResponse = obj.getResponse();
                        }
                        if (mainResponse != null) {
                            Persona per = mainResponse.getPersona();
                            Log.d("TotalBooklets", String.valueOf(mainResponse.getTotalBooklets()));
                            // Passes the booklet list, the persona and the total count reported by
                            // the response to the view in one call.
                            mView.StopSharedProgressDialogAndRenderUI(mActivity, mainResponse.getListOfBooklets(), per, mainResponse.getTotalBooklets());
                        }
                    }
                }
                break;

            // Received booklets: same handling as 5005.
            case 5006:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity)mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                            return;
                        }
                        return;
                    }
                    if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                        Feeds mainResponse = null;
                        FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                        if (obj != null) {
                            mainResponse = obj.getResponse();
                        }
                        if (mainResponse != null) {
                            Persona per = mainResponse.getPersona();
                            Log.d("TotalBooklets", String.valueOf(mainResponse.getTotalBooklets()));
                            mView.StopSharedProgressDialogAndRenderUI(mActivity, mainResponse.getListOfBooklets(), per, mainResponse.getTotalBooklets());
                        }
                    }
                }
                break;

            // Hidden booklets: same handling as 5005.
            case 5008:
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO();
                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                ((Activity)mContext).finish();
                            } else {
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                            return;
                        }
                        return;
                    }
                    if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                        Feeds mainResponse = null;
                        FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                        if (obj != null) {
                            mainResponse = obj.getResponse();
                        }
                        if (mainResponse != null) {
                            Persona per = mainResponse.getPersona();
                            Log.d("TotalBooklets", String.valueOf(mainResponse.getTotalBooklets()));
                            mView.StopSharedProgressDialogAndRenderUI(mActivity, mainResponse.getListOfBooklets(), per, mainResponse.getTotalBooklets());
                        }
                    }
                }
                break;
        }
    }
}
