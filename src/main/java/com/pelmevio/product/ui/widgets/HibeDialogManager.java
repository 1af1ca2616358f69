/*
 * Builds one-button error dialogs from the shared error_dialog_layout in three variants that
 * differ in what the button does. The first only dismisses, the second also finishes the calling
 * activity, and the third opens the sign-in screen and then finishes. Each call creates a fresh
 * dialog with no window title that cannot be cancelled by back or an outside touch, so the button
 * is the only way to close it.
 */
package com.pelmevio.product.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;

public class HibeDialogManager {

	/**
	 * Only this variant fills the header view with a title; the other two leave the header as the
	 * layout defines it.
	 */
	public static void showErrorAlertDialog(final Context mContext,String message,String title )
	{
		final Dialog customDialog = new Dialog(mContext);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.error_dialog_layout, null);
		customDialog.setContentView(view);
		customDialog.setCancelable(false);

		TextView titleTV= (TextView) customDialog.findViewById(R.id.mdl_header);
		titleTV.setText(title);

		TextView messageTV = (TextView) customDialog.findViewById(R.id.mdl_body_tv);
		messageTV.setText(message);

		TextView okBtn = (TextView) customDialog.findViewById(R.id.mdl_negative_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				customDialog.dismiss();
			}
		});

		customDialog.show();
	}

	/**
	 * mContext must be an Activity: the button casts it in order to finish it, and any other
	 * Context throws ClassCastException on tap.
	 */
	public static void showErrorAlertDialogAndFinish(final Context mContext,String message )
	{
		final Dialog customDialog = new Dialog(mContext);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.error_dialog_layout, null);
		customDialog.setContentView(view);
		customDialog.setCancelable(false);

		TextView messageTV = (TextView) customDialog.findViewById(R.id.mdl_body_tv);
		messageTV.setText(message);

		TextView okBtn = (TextView) customDialog.findViewById(R.id.mdl_negative_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				customDialog.dismiss();
				((Activity)mContext).finish();
			}
		});
		customDialog.show();
	}
	
	/**
	 * Whatever launchClass holds, the button starts SignInActivity and then finishes the calling
	 * activity, so mContext must be an Activity here too.
	 */
	public static void showErrorAlertDialogAndLaunchClass(final Context mContext,String message,final String launchClass )
	{
		final Dialog customDialog = new Dialog(mContext);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.error_dialog_layout, null);
		customDialog.setContentView(view);
		customDialog.setCancelable(false);
		
		TextView messageTV = (TextView) customDialog.findViewById(R.id.mdl_body_tv);
		messageTV.setText(message);
		
		TextView okBtn = (TextView) customDialog.findViewById(R.id.mdl_negative_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				customDialog.dismiss();
				// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing SignInActivity
				// in the task instead of stacking another copy on top.
				mContext.startActivity(new Intent(mContext, SignInActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				((Activity)mContext).finish();
			}
		});
		customDialog.show();
	}
	
}
