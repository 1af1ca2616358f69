/*
 * View contract for the delete screen: it receives the parsed help page and handles clicks.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;

public interface DeleteAudienceView extends BaseView, View.OnClickListener {
    void getHelpText(Pages datum);

}
