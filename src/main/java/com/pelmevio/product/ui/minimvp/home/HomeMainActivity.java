/*
 * Entry screen offering login and sign-up. onCreate creates the HomePresenter and stores it in
 * mPresentor, then renderUI wires both buttons to onClick and swaps the app icon and logo images
 * to match the build flavor. Each button click hands this activity to the presenter, which starts
 * the chosen screen and finishes this one. Progress uses the base class dialog with the
 * please-wait text, and errors show as short toasts.
 */
package com.pelmevio.product.ui.minimvp.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseActivity;

public class HomeMainActivity extends BaseActivity implements HomeView {
	private HomePresenter homePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_home);
		homePresenter = new HomePresenter(this);
		homePresenter.onCreate(savedInstanceState);
		mPresentor = homePresenter;
		renderUI();
	}

	private void renderUI() {
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnSignup).setOnClickListener(this);
		ImageView app_icon_name= (ImageView) findViewById(R.id.common_id);
		ImageView app_icon = (ImageView) findViewById(R.id.app_icon_id);
		// Any flavor other than share, persona and chat leaves the images from the layout
		// unchanged.
		if(FlavorHelper.whatFlavor().equals(Flavor.share)){
			app_icon.setImageResource(R.drawable.ic_share_app);
			app_icon_name.setImageResource(R.drawable.hibe_logo_share);
		}else if(FlavorHelper.whatFlavor().equals(Flavor.persona)){
			app_icon.setImageResource(R.drawable.ic_persona_app);
			app_icon_name.setImageResource(R.drawable.hibe_logo_persona);
		}else if(FlavorHelper.whatFlavor().equals(Flavor.chat)){
			app_icon.setImageResource(R.drawable.ic_chat_app);
			app_icon_name.setImageResource(R.drawable.hibe_logo_chat);
		}

	}

	@Override
	public void navigateToHome() {
		
	}

	@Override
	public void showProgress() {
		showProgressDialog("", getResources().getString(R.string.please_wait),
				true);
	}

	@Override
	public void hideProgress() {
		dismissProgressDialog();
		
	}

	@Override
	public void showAlertDialog(String message) {
		
		
	}

	@Override
	public void onClick(View v) {
		// Ids other than the two buttons match no case and are ignored.
		switch (v.getId()) {
		// The login button calls goToLoginScreen, which opens SignInActivity; the sign-up button
		// opens SignUpActivity.
		case R.id.btnLogin:
			homePresenter.goToLoginScreen(this);
			break;

		case R.id.btnSignup:
			homePresenter.goToSignUpScreen(this);
			break;
		}		
	}

	@Override
	public void showErrorAlertDialog(final String errorMessage, String title) {
		// The toast runs on the UI thread, so this may be called from any thread.
		runOnUiThread(new Runnable() {
            
            @Override
            public void run() { 
            	Toast.makeText(HomeMainActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
	}
}
