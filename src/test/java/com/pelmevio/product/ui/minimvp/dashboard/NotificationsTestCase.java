package com.pelmevio.product.ui.minimvp.dashboard;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.OthersTestCase;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.reportUser.ReportUserActivity;


import java.util.ArrayList;
import java.util.List;

/**
 * Ann and Bob connected as OthersTestCase connects them; then Ann, as "Ann at home", follows
 * "Bob at work", reports "Bob at home" for spam and sends Bob a connect request, and Bob signs in.
 */
public abstract class NotificationsTestCase extends OthersTestCase {

    /** Does the above; returns Bob's dashboard. */
    protected PersonaDashboardActivity bobNotified() throws Exception {
        // Ann ends this step signed in, so the choices below are made as Ann.
        annAndBob();
        // Index 1 of Bob's personas is "Bob at work" and index 0 is "Bob at home"; the rest of
        // this setup depends on that order.
        choose(bobsPersona(1), R.id.txtEdit, "Ann at home").dismiss();
        choose(bobsPersona(0), R.id.txtDelete, "Ann at home").dismiss();
        // The report screen is the one the delete choice started; tapping its first row's selector
        // files the report.
        ReportUserActivity report = launch(nextStarted());
        ((RecyclerView) report.findViewById(R.id.report_recycler)).getChildAt(0).findViewById(R.id.report_selector).performClick();
        settle();
        click(openContact(personaApp("Ann at home", "Contact"), "Bob"), R.id.send_contact_request);
        // Returns a fresh dashboard opened by signing in, so it reflects everything stored above.
        return signInTo("bob@example.com");
    }

    /** Signs in through the sign-in screen; returns the dashboard it opens. */
    protected static PersonaDashboardActivity signInTo(String email) throws Exception {
        return launch(signInAs(email));
    }

    /** Each row of a list as "name: description". */
    protected static List<String> rows(RecyclerView list) {
        // Reads only the children the list has laid out, so rows scrolled out of view are not
        // included.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name_detail)).getText() + ": "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.txt_description_details)).getText());
        }
        return shown;
    }
}
