/*
 * Presenter for the help screen that only keeps its HelpView; both BasePresenter network callbacks
 * are left empty.
 */
package com.pelmevio.product.ui.minimvp.help;

import com.pelmevio.product.library.vp.BasePresenter;

import java.io.IOException;

public class HelpPresenter extends BasePresenter {
	private HelpView mView;

	public HelpPresenter(HelpView view) {
		super();
		mView = view;
	}

	@Override
	public void onSuccess(String response, int eventtype, int noOfApiCalled) {
	}

	@Override
	public void onFailed(IOException response, int eventype) {

	}
    
}
