/*
 * Callbacks the sign-up screen offers its presenter: error renderers for email, password, mismatch
 * and server messages, help display and the move onward; it also requires click handling.
 */
package com.pelmevio.product.ui.minimvp.signup;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

public interface SignUpView extends BaseView,View.OnClickListener {

    public void renderInvalidEmailIDUI();

    public void renderValidEmailIDUI();

    public void getHelpText(Pages page);

    public void renderPasswordInvalid();

    void showInvalidOrEmptyCredential(boolean isEmailValidAndNonEmpty, boolean isPasswordNonEmpty, boolean isConfirmPasswordNonEmpty);

    void renderErrorAlertDialog(String message);

    public void renderPasswordMismatchUI();


    public void goToNextScreen();
}
