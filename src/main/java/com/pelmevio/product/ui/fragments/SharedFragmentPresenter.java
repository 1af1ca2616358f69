/*
 * Fetches a shared feed for a given id and turns the parsed reply into calls on
 * SharedFragmentView. getSharedFeedPresenter checks connectivity, describes a request tagged with
 * event type 8 and hands it to the view's makeNetworkRequest. onSuccess, the OkHttpResponse
 * callback, reacts only to that event type. The reply is parsed into CommonResponseBO with
 * FeedsBO: an unauthorized error sends the user to sign-in, another error with a result shows a
 * dialog, and a success passes booklets, persona and booklet total to the view.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.network.OkHttpResponse;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.FeedListAdapter;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

public class SharedFragmentPresenter extends BasePresenter implements OkHttpResponse {

    private Activity mActivity;
    private ArrayList<ListOfPosts> paginationList;
    private FeedListAdapter mListAdapter;
    private SharedFragmentView mView;
    /**
     * Offset of feeds to be fetched from server
     */
    private int offset = 0;

    private Context mContext;
    private ArrayList<ListOfPosts> list;

    /**
     * The activity is stored twice: mActivity is handed to the view when rendering, while mContext
     * starts sign-in and is cast back to Activity to finish it.
     */
    public SharedFragmentPresenter(SharedFragmentView view, Activity activity){
        mView = view;
        mActivity = activity;
        mContext = activity;
    }

    /**
     * Failures produce no message and no view call here.
     */
    @Override
    public void onFailed(IOException e, int eventype) {

    }

    @Override
    public void onSuccess(String data, int eventtype, int offset) {
        // Only event type 8, the type getSharedFeedPresenter sets, is handled; other types do
        // nothing, and the offset argument is not read.
        switch (eventtype) {
            case 8:
                // Null or blank bodies are dropped without any view call.
                if (data != null && data.trim().length() > 0) {
                    CommonResponseBO commonResponseBO = new CommonResponseBO<FeedsBO>();
                    commonResponseBO.parses(data, FeedsBO.class);
                    if (commonResponseBO.getErrorResponses() != null) {
                        // An error with no result object leads to no dialog and no redirect; the
                        // message is only inspected when a result exists.
                        if (commonResponseBO.getErrorResponses().getResult() != null) {
                            // The comparison ignores case, so "unauthorized operation" also
                            // triggers sign-in.
                            if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                    commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                // CLEAR_TOP closes activities above an existing SignInActivity in
                                // the task, and the current activity is finished so back does not
                                // return to it.
                                Intent intent = new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                                ((Activity)mContext).finish();

                            } else {
                                // Any other message, including null, is shown in a dialog titled
                                // "Error".
                                mView.showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        }

                    } else {
                        // instanceof is false for a null success response, so nothing is rendered
                        // in that case.
                        if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                            FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                            if (obj != null) {
                                Feeds mainResponse = obj.getResponse();
                                if (mainResponse != null) {
                                    Persona per = mainResponse.getPersona();
                                    int totalBooklet = mainResponse.getTotalBooklets();
                                    ArrayList<ListOfBooklets> list = mainResponse.getListOfBooklets();
                                    mView.StopSharedProgressDialogAndRenderUI(mActivity, list, per, totalBooklet);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }






    void getSharedFeedPresenter(Activity act, String id, int offset, int maxLimit) {
        if (NetworkConnectionDetector.isActive(act)) {
            // At least 20 items are requested: a maxLimit of 5 becomes 20, while 35 stays 35.
            maxLimit = (maxLimit < 20) ? 20 : maxLimit;
            NetworkManager manager = new NetworkManager();
            manager.setEventType(8);
            manager.setRequestType(1);
            manager.setRequestBody(null);
            // The id goes right after GET_SHARE_API with no separator, then "&max="; id "abc" with
            // limit 20 gives GET_SHARE_API + "abc&max=20".
            manager.setUrl(ApplicationUrls.GET_SHARE_API + id + "&max=" + maxLimit);
            Log.i("url",ApplicationUrls.GET_SHARE_API + id + "&max=" + maxLimit);
            // The view performs the call; offset is passed to it rather than into the URL.
            mView.makeNetworkRequest(manager, offset, true);
        } else {
            // With no active connection no request is made; only a short toast appears.
            Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
        }
    }



}
