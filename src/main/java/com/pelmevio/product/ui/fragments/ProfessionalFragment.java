/*
 * Loads professional contacts from the dashboard contacts API into a RecyclerView and fetches more
 * pages on scroll. It follows the same request, parse and render path as the personal list, using
 * the professional endpoint and contact list. getContactTypeDetails runs each request on its own
 * thread. The first page builds the adapter through StopProgressDialogAndRenderUI, and later pages
 * append to the shared list field and notify that adapter. Requests start without a connectivity
 * check, and error responses are mostly left without handling.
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

public class ProfessionalFragment extends BaseFragment  {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private AudienceAdapter adapter;
    private ArrayList<FavoriteContactItem> list, paginationList;
    public static final String TAG = ProfessionalFragment.class.getCanonicalName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_contacts_layout, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.contactlist_recycler);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Scroll loads pass the listener's totalItemsCount as the offset, so after 15 rows the
        // next request uses offset 15; page 0 is left to the direct call below.
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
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
     * Shows the loader and starts a worker thread on every call, including when offline; a failed
     * connection then surfaces as an IOException in the catch block. The type argument is not
     * read.
     */
    void getContactTypeDetails(final Activity act, final String type, final int offset) {

            showLoader();

            Thread thread = new Thread(new Runnable() {
                public void run() {


                    try {
                        Request request = new Request.Builder()
                                .url(ApplicationUrls.PERSONA_DASHBOARD_CONTACT_PROFESSIONAL_API + ApplicationUrls.OFFSET + offset)
                                .header("x-api-key", HibePreference.getApiKey(act))
                                .header("x-auth-token", HibePreference.getAuthToken(act)).build();
                        Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                        // Non-2xx statuses become an IOException so they reach the catch block.
                        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                        String responseInString = response.body().string();
                        if (responseInString != null && responseInString.trim().length() > 0) {
                            CommonResponseBO commonResponseBO = new CommonResponseBO();
                            commonResponseBO.parses(responseInString, DashboardContactResponseBO.class);
                            // With an error response, the loader is hidden here only when list
                            // exists and is empty. Before any first page list is null, so nothing
                            // is posted from this branch.
                            if (commonResponseBO.getErrorResponses() != null) {
                                if (list!=null && list.size() == 0) {
                                    StopProgressDialogAndRenderUI(act, null);
                                }
                                // This branch takes no action, so an error result changes nothing
                                // on screen.
                                if (commonResponseBO.getErrorResponses().getResult() != null) {

                                }

                            } else {
                                if (commonResponseBO.getSuccesResponse() instanceof DashboardContactResponseBO) {
                                    DashboardContactResponseBO obj;
                                    DashboardContacts mainResponse = null;
                                    if ((obj = (DashboardContactResponseBO) commonResponseBO.getSuccesResponse()) != null) {
                                        mainResponse = obj.getResponse();
                                    }
                                    if (mainResponse != null) {

                                        paginationList = new ArrayList<FavoriteContactItem>();
                                        // offset 0 replaces list and builds a new adapter, and any
                                        // other offset appends to the list already shown.
                                        if (offset == 0) {
                                            list=mainResponse.getListOfProfessionalContacts();
                                            StopProgressDialogAndRenderUI(act, list);
                                        } else {
                                            paginationList = mainResponse.getListOfProfessionalContacts();

                                            act.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // curSize is read before addAll, so it is the
                                                    // position where the appended rows begin. This needs
                                                    // a first page to have set both adapter and list.
                                                    int curSize = adapter.getItemCount();
                                                    list.addAll(paginationList);
                                                    // The count passed is the number of rows added.
                                                    adapter.notifyItemRangeInserted(curSize, paginationList.size());

                                                }
                                            });
                                        }
                                    }
                                }

                            }
                        }

                    } catch (IOException e) {
                        // Network failures and non-success statuses post the loader hide and keep
                        // the current rows.
                        StopProgressDialogAndRenderUI(act, null);

                    }
                    // Runs on the worker thread at the end of each pass, once the try block
                    // completes or an IOException has been handled.
                    hideLoader();
                }


            });

            thread.start();


    }

    /**
     * Posts to the UI thread; a non-empty list rebuilds the adapter, and the loader is hidden in
     * every case.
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
     * A new adapter replaces the old one, so the rows from earlier pages are dropped.
     */
    private void renderList(ArrayList<FavoriteContactItem> objFavorite) {
        adapter = new AudienceAdapter(mContext, objFavorite,null, null,null);
        mRecyclerView.setAdapter(adapter);

    }

}
