/*
 * Loads a list of favourite contacts from the dashboard favourites endpoint and shows it in a
 * RecyclerView. onCreateView keeps the activity in mContext and calls getContactTypeDetails, which
 * runs a blocking OkHttp call on a new thread and parses the body through CommonResponseBO. Parsed
 * lists, errors and failures go to StopProgressDialogAndRenderUI, which hides the loader and, on
 * the UI thread, calls renderList only when the list has entries. mContext is also used from the
 * background thread for the sign-in redirect.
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
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.AudienceAdapter;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.util.ApplicationUrls;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class DasboardFavoriteFragment extends BaseFragment
{
    /**
     * Replaced by a new adapter on each successful render.
     */
    private AudienceAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Set in onCreateView and cast to Activity for the sign-in redirect, so it must be the hosting
     * activity.
     */
    private Context mContext;
    public static final String TAG = DasboardFavoriteFragment.class.getCanonicalName();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_contacts_layout, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.contactlist_recycler);
        // The fetch starts every time the view is created.
        getContactTypeDetails(getActivity(),"");
        return view;
    }

    void getContactTypeDetails(Activity activity, final String contactType)
    {
        showLoader();
        Thread thread = new Thread(new Runnable(){
            public void run() {
                try {
                    // The request has no query parameters; the API key and auth token headers come
                    // from HibePreference using the passed activity.
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.PERSONA_DASHBOARD_CONTACT_FAVORITE_API)
                            .header("x-api-key",HibePreference.getApiKey(activity))
                            .header("x-auth-token",HibePreference.getAuthToken(activity))
                            .build();
                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();

                    // A non-2xx status is turned into an IOException so the catch block stops the
                    // loader.
                    if (!response.isSuccessful())                    {
                        throw new IOException("Unexpected code " + response);
                    }
                    String responseInString = response.body().string();
                    // A blank body only stops the loader.
                    if(responseInString !=null && responseInString.trim().length()>0)                    {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        commonResponseBO.parses(responseInString, DashboardContactResponseBO.class);
                        // An "Unauthorized operation" message, ignoring case, opens sign-in with
                        // CLEAR_TOP and finishes the activity; any other message with a result
                        // only stops the loader.
                        if(commonResponseBO.getErrorResponses() !=null)                        {
                            if(commonResponseBO.getErrorResponses().getResult() !=null)                            {
                                if(commonResponseBO.getErrorResponses().getResponse().getMessage() !=null && commonResponseBO.getErrorResponses().getResponse().getMessage().equalsIgnoreCase("Unauthorized operation"))
                                {
                                    mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    ((Activity)mContext).finish();
                                } else                                {
                                    StopProgressDialogAndRenderUI(activity, null);
                                }
                            }
                        }                        else{
                            // A success object of another type leads to no further call.
                            if(commonResponseBO.getSuccesResponse() instanceof  DashboardContactResponseBO){
                                DashboardContactResponseBO obj = (DashboardContactResponseBO)commonResponseBO.getSuccesResponse();
                                DashboardContacts mainResponse = null;
                                if(obj!=null)
                                {
                                    mainResponse = obj.getResponse();
                                }
                                if(mainResponse!=null)
                                {
                                    final ArrayList<FavoriteContactItem> objFavorite = mainResponse.getListOfFavoriteContacts();
                                    // An empty or missing favourites list only stops the loader.
                                    StopProgressDialogAndRenderUI(activity, objFavorite);
                                }
                                else
                                {
                                    // A missing inner response only stops the loader.
                                    StopProgressDialogAndRenderUI(activity, null);
                                }
                            }
                        }
                    } else {
                        StopProgressDialogAndRenderUI(activity, null);
                    }                } catch (IOException e) {
                    // Covers failures from both execute() and reading the body.
                    StopProgressDialogAndRenderUI(activity,null);
                }            }        });        thread.start();
    }

    /**
     * Does nothing once the fragment is detached; a null or empty list leaves any list already
     * shown unchanged.
     */
    void StopProgressDialogAndRenderUI(Activity activity, final ArrayList<FavoriteContactItem> objFavorite)
    {
        if(isAdded()) {
            hideLoader();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (objFavorite != null && objFavorite.size() > 0) {
                        renderList(objFavorite, null);
                    }
                }
            });
        }
    }

    /**
     * Builds a fresh vertical LinearLayoutManager and AudienceAdapter on each call, passing null
     * for the adapter's last three arguments.
     */
    private void renderList(ArrayList<FavoriteContactItem> objFavorite, final Persona per)
    {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AudienceAdapter(mContext, objFavorite, null, null, null);
        mRecyclerView.setAdapter(adapter);
    }
}
