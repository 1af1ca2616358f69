package com.pelmevio.product.library.vp;

import com.pelmevio.product.network.NetworkManager;

/**
 * Contract a presenter uses to drive an activity screen.
 */
public interface BaseView {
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
