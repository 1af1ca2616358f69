/*
 * Checks the screen for reporting another persona, which opens from the Report dialog of the
 * persona screen once Ann's persona is picked. report() keeps the starting intent and the dialog
 * in fields so that back() can hand the report's result code to the persona screen and return that
 * same dialog. The first test ticks options, checks that the store holds one report with the last
 * option kept, and checks that reopening shows that option ticked. The second test leaves without
 * ticking anything and checks that nothing is stored.
 */
package com.pelmevio.product.ui.minimvp.reportUser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.OthersTestCase;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReportUserActivityTest extends OthersTestCase {

    /** Each report option shown, with "+" when checked. */
    private static List<String> options(ReportUserActivity report) {
        RecyclerView rows = (RecyclerView) report.findViewById(R.id.report_recycler);
        List<String> shown = new ArrayList<>();
        // Walks the rows the RecyclerView has laid out, not its adapter. Each label gets " +"
        // appended when its checkbox is checked, for example "It is abusive +".
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.report_txt)).getText()
                    + (((CheckBox) rows.getChildAt(i).findViewById(R.id.report_selector)).isChecked() ? " +" : ""));
        }
        return shown;
    }

    private static void tick(ReportUserActivity report, int row) throws InterruptedException {
        RecyclerView rows = (RecyclerView) report.findViewById(R.id.report_recycler);
        // Clicks the checkbox of the row at this laid-out position, then settles so the click's
        // effects are in place before the next read.
        rows.getChildAt(row).findViewById(R.id.report_selector).performClick();
        settle();
    }

    /**
     * Set by report() so that back() can deliver the result for the same intent the persona screen
     * started.
     */
    private Intent reporting;
    /**
     * The dialog from the latest report() call; back() returns it after the result arrives, so
     * tests inspect the dialog as refreshed by that result.
     */
    private Dialog dialog;

    /** Taps Report on the persona screen and Ann's persona in its dialog; returns the report screen. */
    private ReportUserActivity report(PersonaOthersActivity bob) throws Exception {
        dialog = choose(bob, R.id.txtDelete, "Ann at home");
        reporting = nextStarted();
        return launch(reporting);
    }

    /** Goes back from the report screen and brings its result to the persona screen; returns the refreshed dialog. */
    private Dialog back(PersonaOthersActivity bob, ReportUserActivity report) throws Exception {
        click(report, R.id.back_arrow);
        // Back finishes the report screen. Its recorded result code is then handed to the persona
        // screen through its shadow, with the same request intent and no data.
        assertTrue(report.isFinishing());
        shadowOf(bob).receiveResult(reporting, shadowOf(report).getResultCode(), null);
        settle();
        return dialog;
    }

    @Test
    public void aPersonaIsReportedForTheOptionsPicked() throws Exception {
        annAndBob();
        PersonaOthersActivity bob = bobsPersona(1);
        ReportUserActivity report = report(bob);
        assertEquals("Ann at home", text(report, R.id.usr_title));
        assertEquals(Arrays.asList("It posts spam", "It is a fake persona", "It is abusive"), options(report));
        // Ticking rows 0, 2 and then 0 again leaves one report stored, with option "abuse" from
        // row 2. So ticking a second option and then unticking the first keeps only the later
        // choice.
        tick(report, 0);
        tick(report, 2);
        tick(report, 0);
        List<Store.PersonaAct> reports = backend.store().reports;
        assertEquals(1, reports.size());
        assertEquals("abuse", reports.get(0).option);
        assertEquals("Ann at home", reports.get(0).from.name);
        assertEquals("Bob at work", reports.get(0).to.name);

        Dialog dialog = back(bob, report);
        // Once the result arrives, Ann's row in the dialog is marked, and the reopened report
        // screen shows the stored option ticked.
        assertTrue(marked(dialog, "Ann at home"));
        report = report(bob);
        assertEquals(Arrays.asList("It posts spam", "It is a fake persona", "It is abusive +"), options(report));
    }

    @Test
    public void goingBackWithNoOptionPickedReportsNothing() throws Exception {
        annAndBob();
        PersonaOthersActivity bob = bobsPersona(0);
        ReportUserActivity report = report(bob);
        assertEquals(3, options(report).size());
        Dialog dialog = back(bob, report);
        // Going back with nothing ticked still returns RESULT_OK, yet the dialog shows no mark and
        // no report is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());
        assertFalse(marked(dialog, "Ann at home"));
        assertTrue(backend.store().reports.isEmpty());
    }
}
