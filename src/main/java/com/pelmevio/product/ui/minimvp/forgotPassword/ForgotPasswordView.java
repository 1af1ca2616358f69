/*
 * Callbacks through which ForgotPasswordPresenter drives its screen; both forgot-password
 * activities implement it, and extending View.OnClickListener lets each register itself as the
 * click handler for its views.
 */
package com.pelmevio.product.ui.minimvp.forgotPassword;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

public interface ForgotPasswordView extends BaseView, View.OnClickListener {

    void getNextScreen();

    void renderErrorAlertDialog(String message, String title);

    void showInvalidOrEmptyCredential();

    void renderInvalidEmailIDUI();

    void renderValidEmailIDUI();

    void saveemailId(String email);

    void saveApikeyAndTokenInPreference(String apikey, String token);

    void getHelpText(Pages page);

}
