/*
 * Base screen that forwards resume, pause and destroy to an optional presenter and owns one
 * progress dialog. Error alerts go through HibeDialogManager. makeNetworkRequest may show the
 * dialog, then passes this activity and mPresentor as the callback to
 * NetworkManager.fetchJsonData. If mPresentor is still null, fetchJsonData has no callback to
 * deliver results to.
 */
package com.pelmevio.product.library.vp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import com.pelmevio.product.R;
import com.pelmevio.product.network.NetworkManager;
import com.pelmevio.product.ui.widgets.HibeDialogManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * Assigned by subclasses. Every forwarder checks it for null, so a screen without a presenter
     * still runs.
     */
    protected BasePresenter mPresentor;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Dismisses any dialog already held before showing a new one, so at most one is referenced.
     * Does nothing once the activity is finishing. bool is passed as ProgressDialog's
     * indeterminate flag.
     */
    protected void showProgressDialog(String title, String message, boolean bool){
        if(!isFinishing()) {
            if(mProgressDialog != null){
                mProgressDialog.dismiss();
            }

            mProgressDialog = ProgressDialog.show(this,title,message,bool);
        }
    }

    protected void dismissProgressDialog(){
        if(!isFinishing() && mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    /**
     * The presenter resumes before the framework's onResume. onPause forwards after super instead.
     */
    @Override
    protected void onResume(){
        if(mPresentor != null)
            mPresentor.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mPresentor != null)
            mPresentor.onPause();
    }

    /**
     * Dismisses the held dialog as well, so it does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresentor != null)
            mPresentor.onDestroy();
        if(mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    protected void showErrorAlertDialog(String errorMessage, String title){
        HibeDialogManager.showErrorAlertDialog(this, errorMessage, title);
    }

    protected void showErrorAlertDialogAndFinish(String errorMessage){
        HibeDialogManager.showErrorAlertDialogAndFinish(this, errorMessage);
    }

    protected void showErrorAlertDialogAndLaunchClass(String errorMessage, String launchClass){
        HibeDialogManager.showErrorAlertDialogAndLaunchClass(this, errorMessage, launchClass);
    }

    /**
     * Needs a focused view because the window token comes from it. With no focus, nothing happens.
     */
    protected void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a non-indeterminate dialog with an empty title and the please_wait string. This method
     * does not dismiss it, so whoever handles the result has to call dismissProgressDialog.
     */
    public void makeNetworkRequest(NetworkManager networkManager, int callBackId, boolean isDialog){
        if (isDialog) {
            showProgressDialog("", getResources().getString(R.string.please_wait), false);
        }
        networkManager.fetchJsonData(this, mPresentor, callBackId);
    }
}
