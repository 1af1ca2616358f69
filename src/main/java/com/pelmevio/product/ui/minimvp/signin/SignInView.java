/*
 * Callbacks that SignInPresenter uses to update and navigate the sign-in screen, on top of
 * BaseView and click handling; SignInActivity implements them.
 */
package com.pelmevio.product.ui.minimvp.signin;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

public interface SignInView extends BaseView,View.OnClickListener {
    void renderInvalidOrEmptyCredential();
    void renderInvalidEmailId();
    void renderErrorAlertDialog(String message, String title);
    void renderErrorMessage(String message);
    void getHelpText(Pages page);
    void goToNextScreen(String api_Key, String auth_Token, int facet_count);
}
