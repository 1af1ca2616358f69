package com.pelmevio.product.ui.minimvp.accountCreated;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

/**
 * Account Created view interface
 */
public interface AccountCreatedView extends BaseView, View.OnClickListener {
    /**
     * Shows the help page loaded from the server.
     *
     * @param page the help page to show
     */
    void getHelpText(Pages page);
}
