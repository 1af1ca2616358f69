/*
 * Shows a paged list of anonymous contacts in a RecyclerView, fetching each page from a server
 * endpoint on a background thread. onCreateView wires an endless-scroll listener and requests
 * offset 0; the listener then asks for more pages using the count of items already loaded as the
 * offset. getContactTypeDetails performs a blocking OkHttp call with the stored API key and auth
 * token, parses the body through CommonResponseBO, and either renders the first page with a new
 * adapter or appends a later page to the shared list on the UI thread. The list, paginationList
 * and adapter fields are shared between the worker thread and the UI thread.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Anonymous - Anonymous Class.
 * This class is the implementation class for Contact Anonymous Fragment
 */
public class Anonymous extends BaseFragment {

    public static final String TAG = Anonymous.class.getCanonicalName();
    private Context mContext;
    private AudienceAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * All contacts loaded so far: the offset 0 response replaces it and later pages are appended
     * to it on the UI thread.
     */
    private ArrayList<FavoriteContactItem> list;
    /**
     * Holds the most recent later page; it is written on the worker thread and read inside the UI
     * runnable.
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
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_contacts_layout, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.contactlist_recycler);
        // Kept local because only the RecyclerView and the scroll listener need it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Page 0 is skipped since the first page is requested directly below; with 20
                // items loaded, the next request uses offset 20.
                if (page != 0)
                    getContactTypeDetails(getActivity(), "", totalItemsCount);
            }
        });
        // Offset 0 selects the branch that replaces the list and builds the adapter.
        int offset = 0;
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
        // Shown on the calling thread before the worker starts.
        showLoader();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URL carries the offset but not the type.
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.PERSONA_DASHBOARD_CONTACT_ANONYMOUS_API + ApplicationUrls.OFFSET + offset)
                            .header("x-api-key", HibePreference.getApiKey(act))
                            .header("x-auth-token", HibePreference.getAuthToken(act))
                            .build();
                    // execute() blocks until the server answers, which is why the request runs on
                    // a separate thread.
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status becomes an IOException and is handled by the catch below.
                    if (!response.isSuccessful())
                        throw new IOException("Unexpected code " + response);
                    String responseInString = response.body().string();
                    DashboardContacts mainResponse = null;
                    // A null or blank body skips parsing and all list updates.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, DashboardContactResponseBO.class);
                        // Any error response hides the loader and renders nothing, whether or not
                        // contacts are already shown.
                        if (commonResponseBO.getErrorResponses() != null) {
                            StopProgressDialogAndRenderUI(act, null);
                            if (commonResponseBO.getErrorResponses().getResult() != null) {
                            }
                        } else {
                            // instanceof also rejects a null success response, in which case
                            // nothing is rendered.
                            if (commonResponseBO.getSuccesResponse() instanceof DashboardContactResponseBO) {
                                DashboardContactResponseBO obj = (DashboardContactResponseBO) commonResponseBO.getSuccesResponse();
                                if (obj != null)
                                mainResponse=obj.getResponse();
                                if (mainResponse != null) {
                                    paginationList = new ArrayList<>();
                                    // The first page replaces the shared list and creates a new
                                    // adapter; any other offset appends to the existing list.
                                    if (offset == 0) {
                                        list = mainResponse.getListOfAnonymousContacts();
                                        StopProgressDialogAndRenderUI(act, list);
                                    } else {
                                        paginationList = mainResponse.getListOfAnonymousContacts();
                                        // List changes and adapter notifications are posted to the
                                        // main thread.
                                        act.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Insert position is the size before the new page is appended
                                                int curSize = list.size();
                                                list.addAll(paginationList);
                                                // With 20 items held and a page of 10, this notifies
                                                // 10 inserted items starting at position 20.
                                                adapter.notifyItemRangeInserted(curSize, paginationList.size());
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException io) {
                    // Network failures and non-success statuses end here and render nothing.
                    StopProgressDialogAndRenderUI(act, null);
                }
                // Runs on the worker thread after the try and catch, for every path that completes
                // without an unchecked exception, including a blank body.
                hideLoader();
            }
        });
        thread.start();
    }

    /**
     * On the UI thread, renders only a non-empty list and always hides the loader, so an empty
     * first page sets no adapter.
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
        // Each call creates and sets a new adapter, which is the one that later page notifications
        // reach.
        adapter = new AudienceAdapter(mContext, objFavorite,null,null,null);
        mRecyclerView.setAdapter(adapter);
    }
}
