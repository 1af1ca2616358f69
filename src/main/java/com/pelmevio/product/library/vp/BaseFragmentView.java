package com.pelmevio.product.library.vp;

import com.pelmevio.product.network.NetworkManager;

/**
 * Same contract as BaseView, kept for fragment-backed screens.
 */
public interface BaseFragmentView {
    /**
     * shows the progress until load operation performed
     */
    void showProgress();

    /**
     * hides the progress dialog if already shown
     */
    void hideProgress();

    /**
     * shows an alert dialog message
     * @param dialog message to be shown to user
     */
    void showAlertDialog(String dialog);

    /**
     * shows an error alert dialog
     * @param errorMessage
     */

    void showErrorAlertDialog(String errorMessage, String title);

    /**
     * finishes the screen
     */
    void finish();

    /**
     * navigates to the home screen
     */
    void navigateToHome();

    /**
     * performs the network request described by the given manager
     */
    void makeNetworkRequest(NetworkManager network, int eventType, boolean showDialog);

}
