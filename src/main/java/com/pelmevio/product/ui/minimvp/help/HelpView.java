/*
 * Contract for the help screen: BaseView callbacks plus click handling.
 */
package com.pelmevio.product.ui.minimvp.help;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

public interface HelpView extends BaseView, View.OnClickListener {
	
}
