package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

/**
 * Callbacks BlockContactPresenter needs beyond BaseView: error display, help-page hand-off and
 * completion. Implementers also handle clicks.
 */
public interface BlockContactView extends BaseView, View.OnClickListener {
	public void showErrorAlertDialog(String errorMessage, String title);
    public void getHelpText(Pages page);
    public void success();
}
