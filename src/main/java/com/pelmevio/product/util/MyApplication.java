/*
 * Sets up process-wide services at app start: ACRA crash reporting with a custom mail report
 * sender installed after init, then Stetho with its default settings.
 */
package com.pelmevio.product.util;

import android.app.Application;

import com.facebook.stetho.Stetho;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
		ACRAReportSender reportSender = new ACRAReportSender("crash.reports@mail.example","PASSWORD_PLACEHOLDER");
		ACRA.getErrorReporter().setReportSender(reportSender);
		Stetho.initializeWithDefaults(this);
	}
}
