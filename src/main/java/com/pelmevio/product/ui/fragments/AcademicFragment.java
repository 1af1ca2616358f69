/*
 * Shows a paged list of academic contacts in a RecyclerView, loading each page from a server
 * endpoint on a background thread. onCreateView sets up the list and an endless-scroll listener
 * and then requests offset 0; the listener asks for later pages using the number of items already
 * loaded as the offset. getContactTypeDetails runs a blocking OkHttp call carrying the stored API
 * key and auth token, parses the body through CommonResponseBO, and then either renders the first
 * page with a new adapter or appends a later page to the shared list on the UI thread. The list,
 * paginationList and adapter fields are written on the worker thread and read on the UI thread. An
 * "Unauthorized operation" error sends the user to the sign-in screen and finishes the host
 * activity.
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

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * AcademicFragment - AcademicFragment Class.
 * This class is the implementation class for Contact Academic Fragment
 */
public class AcademicFragment extends BaseFragment {

    public static final String TAG = AcademicFragment.class.getCanonicalName();
    private Context mContext;
    private AudienceAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Only the first request reads this field; the parameter of the same name in
     * getContactTypeDetails shadows it, so later pages never read or change it.
     */
    private int offset = 0;
    /**
     * All contacts loaded so far: the offset 0 response replaces it and later pages are appended
     * to it on the UI thread.
     */
    private ArrayList<FavoriteContactItem> list;
    /**
     * Holds the most recent later page; it is set on the worker thread and read inside the UI
     * runnable that appends it.
     */
    private ArrayList<FavoriteContactItem> paginationList;

    /**
     * This method will call once the view is created.
     * @param inflater - LayoutInflater,
     * @param container - ViewGroup,
     * @param savedInstanceState - Bundle.
     * @return the current view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for building the adapter and for starting the sign-in screen on an unauthorized
        // error.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_contacts_layout, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.contactlist_recycler);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Page 0 is skipped because onCreateView already requests the first page; later
                // pages use the loaded item count as the offset, so 20 loaded items give a request
                // at offset 20.
                if (page != 0) {
                    getContactTypeDetails(getActivity(), "", totalItemsCount);
                }
            }
        });
        // Offset 0 takes the branch that replaces the list and creates the adapter, so this call
        // must come before any later page can be appended.
        getContactTypeDetails(getActivity(), "", offset);
        return view;
    }

    /**
     * This method will call the server to get the contacts.. then callback will return in the same method.
     * If you wanna update anything in UI based on thread have a call back.
     * @param act - Activity,
     * @param type - contact type (not used by the request).
     */

    void getContactTypeDetails(final Activity act, final String type, final int offset) {
        // Shown on the calling thread before the worker starts; it is hidden either through
        // StopProgressDialogAndRenderUI or at the end of the append runnable.
        showLoader();
        // execute() below blocks until the server answers, so the request runs on its own thread
        // rather than the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request carries the offset but not the type.
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.PERSONA_DASHBOARD_CONTACT_ACADEMIC_API + ApplicationUrls.OFFSET + offset)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status becomes an IOException, so the catch below hides the loader
                    // without rendering anything.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    DashboardContacts mainResponse = null;
                    // A null or blank body skips parsing and every UI update.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        // Parsing fills either the error responses or the success response, and
                        // the branches below test which one is set.
                        commonResponseBO.parses(responseInString, DashboardContactResponseBO.class);
                        if (commonResponseBO.getErrorResponses() != null) {
                            // Passing null only hides the loader; this happens only while no
                            // contacts have been loaded yet.
                            if (list == null || list.size() == 0)
                                StopProgressDialogAndRenderUI(act, null);
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                                // The message is compared ignoring case; on a match the sign-in
                                // screen is started with CLEAR_TOP and the hosting activity is
                                // finished.
                                if (commonResponseBO.getErrorResponses().getResponse().getMessage() != null &&
                                        commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation")) {
                                    mContext.startActivity(new Intent(mContext, SignInActivity.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    ((Activity) mContext).finish();
                                }
                            }
                        } else {
                            // instanceof is also false when the success response is null, so
                            // nothing is rendered in that case.
                            if (commonResponseBO.getSuccesResponse() instanceof DashboardContactResponseBO) {
                                DashboardContactResponseBO obj = (DashboardContactResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null)
                                mainResponse=obj.getResponse();
                                if (mainResponse!=null) {
                                    paginationList = new ArrayList<>();
                                    // The first page replaces the shared list and builds a new
                                    // adapter; any other offset appends to the existing list.
                                    if (offset == 0) {
                                        list = mainResponse.getListOfAcademicContacts();
                                        StopProgressDialogAndRenderUI(act, list);
                                    } else {
                                        paginationList = mainResponse.getListOfAcademicContacts();
                                        // Adapter notifications and changes to the list it
                                        // displays are made on the main thread, hence the post to
                                        // runOnUiThread.
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Insert position is the size before the new page is appended
                                                int curSize = list.size();
                                                list.addAll(paginationList);
                                                // With 20 items already held and a page of 10, this
                                                // notifies 10 inserted items starting at position
                                                // 20.
                                                adapter.notifyItemRangeInserted(curSize, paginationList.size());
                                                hideLoader();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException io) {
                    // Reached for network failures and non-success statuses; the loader is hidden
                    // and no list is rendered.
                    StopProgressDialogAndRenderUI(act, null);
                }
            }
        });
        thread.start();
    }

    /**
     * Runs on the UI thread: only a non-empty list is rendered, and the loader is hidden in every
     * case, so an empty first page leaves no adapter set.
     */
    void StopProgressDialogAndRenderUI(Activity activity, final ArrayList<FavoriteContactItem> objFavorite) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (objFavorite != null && objFavorite.size() > 0)
                    renderList(objFavorite);
                hideLoader();
            }
        });
    }

    /**
     * renderList Method is to load the data into recycler view using adapter
     *
     * @param objFavorite - To render contact list view based on contact type.
     */
    private void renderList(ArrayList<FavoriteContactItem> objFavorite) {
        // Each call creates a new adapter and replaces any earlier one; later pages notify
        // whichever adapter this field holds.
        adapter = new AudienceAdapter(mContext, objFavorite,null,null,null);
        mRecyclerView.setAdapter(adapter);
    }
}
