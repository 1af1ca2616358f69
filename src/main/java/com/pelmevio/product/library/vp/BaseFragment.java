/*
 * Base fragment, built on DialogFragment, that forwards resume and pause to an optional presenter
 * and calls the presenter's onDestroy when its view is torn down. It toggles a view with id
 * progressBarLoader as a loader. Static helpers push a fragment over the activity content onto the
 * back stack and pop it again. makeNetworkRequest mirrors BaseActivity's version: it may show the
 * loader, then passes the host activity and presenter to NetworkManager.fetchJsonData.
 */
package com.pelmevio.product.library.vp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelmevio.product.R;
import com.pelmevio.product.network.NetworkManager;

/**
 * Base class for all fragments. Extend this class to get loader functions for fragments
 */
public abstract class BaseFragment extends DialogFragment {

    protected BasePresenter mPresentor;

    private View progressBarLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up again in each new view. It stays null when the layout lacks that id, and then
        // showLoader and hideLoader change nothing.
        progressBarLoader = view.findViewById(R.id.progressBarLoader);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresentor != null)
            mPresentor.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mPresentor != null)
            mPresentor.onPause();
    }


    /**
     * Posts to the UI thread so it can be called from a background thread.
     */
    public void showLoader(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressBarLoader != null) {
                    progressBarLoader.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Checks isAdded first because getActivity() returns null once the fragment is detached.
     */
    public void hideLoader(){
        if(isAdded()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBarLoader != null) {
                        progressBarLoader.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Forwards destroy to the presenter when the view is torn down, not in onDestroy, and hides
     * the loader.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if(mPresentor != null)
            mPresentor.onDestroy();
        if(progressBarLoader != null)
            progressBarLoader.setVisibility(View.INVISIBLE);
    }

    public static void addToBackStack(FragmentActivity context, BaseFragment newFragment, boolean addAnimation) {
        // Adds the fragment over the activity's content; Back pops it again.
        FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
        if (addAnimation)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // add keeps the fragments underneath alive and drawn below the new one. Because the
        // back-stack entry is unnamed, popBackStack removes the most recent entry.
        transaction.add(android.R.id.content, newFragment).addToBackStack(null).commit();
    }

    /**
     * A null manager is ignored. Any exception from popping, such as popping after state has been
     * saved, is printed and not rethrown.
     */
    public static void popBackStack(FragmentManager fragmentManager) {
        if (fragmentManager != null) {
            try {
                fragmentManager.popBackStack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the loader but never hides it. The code handling the result must call hideLoader.
     */
    public void makeNetworkRequest(NetworkManager networkManager, int callBackId, boolean showDialog){
        if (showDialog) {
            showLoader();
        }
        networkManager.fetchJsonData(getActivity(), mPresentor, callBackId);
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public void finish()
    {
        getActivity().finish();
    }
}
