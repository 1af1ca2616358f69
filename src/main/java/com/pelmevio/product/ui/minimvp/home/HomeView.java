/*
 * Contract for the home screen: BaseView callbacks plus button click handling.
 */
package com.pelmevio.product.ui.minimvp.home;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

public interface HomeView extends BaseView, View.OnClickListener{
	
}
