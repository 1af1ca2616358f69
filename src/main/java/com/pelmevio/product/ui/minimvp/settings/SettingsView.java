/*
 * Contract the settings presenter uses to drive its screens: rendering pages, emails, feedback and
 * report options, account status and the notification count, and performing sign-out. Extending
 * View.OnClickListener makes each implementer its own click handler, as SettingsActivity is.
 */
package com.pelmevio.product.ui.minimvp.settings;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.response.BO.FeedbackOptions;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.ReportOptions;

import java.util.ArrayList;

public interface SettingsView extends BaseView, View.OnClickListener {

    void renderVisionText(Pages visionText);

    void renderLegalPolicy(Pages pages);

    void renderErrorAlertDialog(String errorMessage, String titleMessage);

    void renderTopicsFaq(Pages pages);

    void showPopUpWindow(String which, ArrayList<FeedbackOptions> userOptions, ArrayList<ReportOptions> reportOptions);

    void goToNextScreenIfPasswordChanged(boolean isSuccess, String errorMessages);

    void renderEmails(ArrayList<Emails> emails);

    void getHelpText(Pages pages);

    /**
     * SettingsActivity turns false into a "Reactivate" row and true into "Deactivate".
     */
    void updateAccountStatus(boolean accountStatus);

    void feedbackOrReportSubmitted(String which);

    void notificationCount(int count);

    void signOut();
}
