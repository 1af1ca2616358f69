/*
 * View contract for the edit screen: BaseView callbacks plus click handling.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

public interface EditAudienceView extends BaseView, View.OnClickListener {

}
