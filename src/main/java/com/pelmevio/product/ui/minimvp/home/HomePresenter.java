package com.pelmevio.product.ui.minimvp.home;

import android.app.Activity;
import android.content.Intent;

import com.pelmevio.product.library.vp.BasePresenter;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.minimvp.signup.SignUpActivity;

import java.io.IOException;

/**
 * Presenter for the entry screen that starts the next activity and closes the current one.
 */
public class HomePresenter extends BasePresenter {
	private HomeView mView;

	public HomePresenter(HomeView view) {
		mView = view;
	}
	
	/**
	 * Starts SignInActivity, clears any copies above it in the task, then finishes the caller so
	 * Back does not return here.
	 */
	void goToLoginScreen(Activity activity) {
		Intent signInIntent = new Intent(activity,SignInActivity.class);
		signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(signInIntent);
		activity.finish();
	}

	/**
	 * Starts SignUpActivity with the same clear-top and finish steps as goToLoginScreen.
	 */
	void goToSignUpScreen(Activity activity) {
		Intent signInIntent = new Intent(activity,SignUpActivity.class);
		signInIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(signInIntent);
		activity.finish();
	}

	@Override
	public void onSuccess(String response, int eventtype, int noOfApiCalled) {
		
	}

	@Override
	public void onFailed(IOException response, int eventype) {
		
	}
}
