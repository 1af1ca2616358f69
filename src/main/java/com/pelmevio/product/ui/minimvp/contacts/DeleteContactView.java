/*
 * Callbacks that DeleteContactPresenter invokes on its screen after a delete or a help fetch.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

public interface DeleteContactView extends BaseView, View.OnClickListener {

    void success();
    void getHelpText(Pages pages);
}
