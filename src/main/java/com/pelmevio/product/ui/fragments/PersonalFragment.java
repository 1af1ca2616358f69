/*
 * Loads the user's personal contacts from the dashboard contacts API and shows them in a
 * RecyclerView, fetching further pages as the list is scrolled. onCreateView requests offset 0,
 * and the scroll listener requests later offsets. getContactTypeDetails runs each request on a new
 * background thread and parses the reply into contact items. The first page builds a fresh adapter
 * through StopProgressDialogAndRenderUI, while later pages are appended on the UI thread to the
 * shared list field that adapter displays. An "Unauthorized operation" error sends the user to the
 * sign-in screen and finishes the activity.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.DashboardContactResponseBO;
import com.pelmevio.product.response.BO.DashboardContacts;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.AudienceAdapter;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class PersonalFragment extends BaseFragment {

    /**
     * Activity captured in onCreateView; the worker thread uses it to start the sign-in screen and
     * to finish the activity.
     */
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Created only by renderList after a non-empty first page; later pages notify this same
     * instance of inserted rows.
     */
    private AudienceAdapter adapter;
    /**
     * list holds every row shown so far and is the list the adapter was built with, so appending
     * to it grows what is on screen; paginationList holds only the rows from the latest later
     * page.
     */
    private ArrayList<FavoriteContactItem> list, paginationList;
    public static final String TAG = PersonalFragment.class.getCanonicalName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_contacts_layout, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.contactlist_recycler);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Every scroll-driven load goes through getContactTypeDetails with the listener's
        // totalItemsCount as the offset. For example, after a first page of 20 rows, a count of 20
        // asks the server for offset 20.
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Page 0 is skipped here because onCreateView already requests offset 0 directly.
                if (page != 0) {
                    getContactTypeDetails(getActivity(),"",totalItemsCount);
                }


            }
        });
        int offset = 0;
        getContactTypeDetails(getActivity(), "", offset);
        return view;


    }


    /**
     * Builds the URL from the personal contacts endpoint, the offset parameter and the offset
     * value, and authenticates with the stored API key and auth token. offset 0 replaces the list,
     * and any other offset appends to it. The type argument is not read.
     */
    void getContactTypeDetails(final Activity act, final String type, final int offset) {
        // Without an active connection, no thread or loader is started and only a short toast is
        // shown.
        if (NetworkConnectionDetector.isActive(getActivity())) {
            // The loader stays up until StopProgressDialogAndRenderUI runs on the UI thread; a
            // successful later page never calls it.
            showLoader();

            // The blocking OkHttp call cannot run on the UI thread, so each request gets its own
            // thread, and every view change is posted back through runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.PERSONA_DASHBOARD_CONTACT_PERSONAL_API + ApplicationUrls.OFFSET + offset)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act)).build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        // A non-2xx status is turned into an IOException so that it reaches the
                        // catch block below, which hides the loader.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        // A null or blank body skips all handling, so neither the list nor the
                        // loader changes.
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, DashboardContactResponseBO.class);
                            // The parser fills either the error side or the success side, and a
                            // non-null error response takes this branch.
                            if (commonResponseBO.getErrorResponses() != null) {
                                if (commonResponseBO.getErrorResponses().getResult() != null) {
                                    if (commonResponseBO.getErrorResponses().getResponse().getMessage()!=null && commonResponseBO.getErrorResponses().getResponse().getMessage()
                                            .equalsIgnoreCase("Unauthorized operation")) {
                                        // CLEAR_TOP clears any activities above an existing
                                        // sign-in screen in the task, and the current activity is
                                        // then finished.
                                        mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                                        // finishing current Activity
                                        ((Activity) mContext).finish();
                                    } else {

                                        // Hides the loader and leaves the current list as it is.
                                        StopProgressDialogAndRenderUI(act, null);

                                    }
                                }

                            } else {
                                // The instanceof test also rejects a null success response, so an
                                // empty parse result is ignored here.
                                if (commonResponseBO.getSuccesResponse() instanceof DashboardContactResponseBO) {
                                    DashboardContactResponseBO obj;
                                    DashboardContacts mainResponse = null;
                                    if ((obj = (DashboardContactResponseBO) commonResponseBO.getSuccesResponse()) != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    // Without a contacts payload, nothing is rendered and the
                                    // loader is left as it is.
                                    if (mainResponse != null) {

                                        paginationList = new ArrayList<FavoriteContactItem>();
                                        // Only the first page goes through
                                        // StopProgressDialogAndRenderUI, which replaces the
                                        // adapter; every other offset takes the append path.
                                        if (offset == 0) {
                                            list=mainResponse.getListOfPersonalContacts();
                                            StopProgressDialogAndRenderUI(act, list);
                                        } else {
                                            paginationList = mainResponse.getListOfPersonalContacts();

                                            act.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // Appends to the list the adapter is already
                                                    // showing; this needs a first page to have set list
                                                    // and adapter, or it fails with a null reference.
                                                    // Read before addAll, so curSize is where the new
                                                    // rows start.
                                                    int curSize = adapter.getItemCount();
                                                    list.addAll(paginationList);
                                                    // The second argument is an item count; with 5 new
                                                    // rows it passes 5 from position curSize.
                                                    adapter.notifyItemRangeInserted(curSize, paginationList.size());
                                                    hideLoader();

                                                }
                                            });
                                        }
                                    }
                                }

                            }
                        }

                    } catch (IOException e) {
                        // Network failures and non-success statuses end here, hiding the loader
                        // and keeping whatever rows are already shown.
                        StopProgressDialogAndRenderUI(act, null);

                    }
                }


            });

            thread.start();


        } else {
            Toast.makeText(getActivity(), "Connection error", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Posts to the UI thread, so it may be called from the worker thread. A null or empty list
     * only hides the loader; a non-empty list first rebuilds the adapter.
     */
    void StopProgressDialogAndRenderUI(Activity activity, final ArrayList<FavoriteContactItem> objFavorite) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (objFavorite != null && objFavorite.size() > 0) {
                    renderList(objFavorite);
                }
                hideLoader();
            }
        });

    }

    /**
     * Replaces any previous adapter, so a new first page discards the rows from earlier pages.
     */
    private void renderList(ArrayList<FavoriteContactItem> objFavorite) {
        adapter = new AudienceAdapter(mContext, objFavorite,null, null,null);
        mRecyclerView.setAdapter(adapter);

    }

}
