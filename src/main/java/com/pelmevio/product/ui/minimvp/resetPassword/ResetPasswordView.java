/*
 * Callbacks ResetPasswordPresenter uses to update the reset and success screens, which also act as
 * their own click listeners.
 */
package com.pelmevio.product.ui.minimvp.resetPassword;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

public interface ResetPasswordView extends BaseView, View.OnClickListener{

    void renderPasswordMismatchUI();

    void showInvalidOrEmptyCredential();

    void renderErrorAlertDialog(String message , String title);

    void saveApikeyAndTokenInPreference(String apiKey,String token);

}
