package com.pelmevio.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmevio.backend.BackendStandIn;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.ui.fragments.AudienceListFragment;
import com.pelmevio.product.ui.minimvp.accountCreated.AccountCreatedActivity;
import com.pelmevio.product.ui.minimvp.contacts.AddContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.EditContactActivity;
import com.pelmevio.product.ui.minimvp.facet.FacetCreatedActivity;
import com.pelmevio.product.ui.minimvp.facet.FacetCreationActivity;
import com.pelmevio.product.ui.minimvp.facet.NewFacetCreation;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaEditActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.minimvp.signup.SignUpActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test under Robolectric against the backend stand-in, emptied before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {

    protected BackendStandIn backend;

    /** The add-contact screen that openNewContact went through, and the intent it opened the editor with. */
    private static Activity opener;
    private static Intent openerIntent;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStandIn.start();
        // Emptied before every test, so no test sees data left by another.
        backend.reset();
    }

    /**
     * Runs the main looper until no OkHttp call is in flight and nothing more is posted, the way
     * the app settles after a screen's requests. Presenters that start their own threads are
     * waited for by the short pauses in between.
     */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = OKHttpManager.getOkHttpClientInstance().dispatcher();
        // Needs five rounds in a row with no OkHttp call running or queued. Any call resets the
        // count, so this returns at the earliest about 200 ms (5 x 40) after the last call ends. A
        // call that never ends keeps it looping.
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
        // Runs whatever was posted during the last pause.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that the app started last, or null. */
    public static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue, so a second call returns the one
        // started before it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the activity that an intent names, with its extras, the way the app starts it. */
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The cast holds only if the caller's T matches the class named in the intent; otherwise a
        // ClassCastException appears where the result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Launches the activity that the app started last, after checking which one it is. */
    public static <T extends Activity> T launchNext(Class<T> expected) throws Exception {
        Intent next = nextStarted();
        // Compares class names so that an absent intent fails with a message rather than a
        // NullPointerException.
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return launch(next);
    }

    /**
     * Sets the text directly, without key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Settles after the click so that the requests it starts have finished.
     */
    public static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays a list out 720 wide and this high, as the next frame would, so that its rows exist. */
    public static <T extends View> T laidOut(T list, int height) {
        // For example, laidOut(list, 1280) gives a 720 by 1280 area; rows below that height are
        // not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
        return list;
    }

    /** The text of this view in each row of a list, top to bottom. */
    public static List<String> texts(RecyclerView rows, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached rows are read, so the list must be laid out first (see laidOut).
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Signs up through the sign-up and account-created screens; returns the sign-in screen. */
    protected SignInActivity signUp(String email, String password) throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtPassword, password);
        type(signUp, R.id.edtConfirmPassword, password);
        click(signUp, R.id.btnCreateAccount);
        // Each launchNext consumes the intent that the previous step started, so these steps must
        // stay in this order.
        click(launchNext(AccountCreatedActivity.class), R.id.btnStart);
        return launchNext(SignInActivity.class);
    }

    /** Signs in through the sign-in screen; returns the intent of the screen it opened. */
    protected static Intent signIn(SignInActivity signIn, String email, String password) throws Exception {
        type(signIn, R.id.editTextEmail, email);
        type(signIn, R.id.editTextPassword, password);
        click(signIn, R.id.btnLogin);
        return nextStarted();
    }

    /** Signs in again through the sign-in screen as an account signed up earlier (password1). */
    protected static Intent signInAs(String email) throws Exception {
        // The password must match the one signUpWithFacet uses.
        return signIn(Robolectric.buildActivity(SignInActivity.class).setup().get(), email, "password1");
    }

    /** Signs up and signs in through the screens; returns the intent of the screen sign-in opened. */
    protected Intent signUpAndSignIn(String email, String password) throws Exception {
        return signIn(signUp(email, password), email, password);
    }

    /**
     * Picks a facet type on the facet creation screen, names the new persona on the edit screen
     * and confirms; returns the dashboard that this leads to.
     */
    protected static PersonaDashboardActivity createFacet(FacetCreationActivity creation, int typeRadio, String name)
            throws Exception {
        ((RadioButton) creation.findViewById(typeRadio)).setChecked(true);
        // The screen ignores a tap within two seconds of the last one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        click(creation, R.id.done_btn);
        PersonaEditActivity edit = launchNext(PersonaEditActivity.class);
        type(edit, R.id.persona_edit_name, name);
        click(edit, R.id.done_txt);
        click(launchNext(FacetCreatedActivity.class), R.id.btnOk);
        return launchNext(PersonaDashboardActivity.class);
    }

    /**
     * Adds a facet from the dashboard's add tile in the second slot (the one after a single facet)
     * through the facet creation screens; returns the dashboard that this leads to.
     */
    protected static PersonaDashboardActivity addSecondFacet(PersonaDashboardActivity dashboard, int typeRadio, String name)
            throws Exception {
        dashboard.findViewById(R.id.persona_cat_item2).findViewById(R.id.category_add_imageButton).performClick();
        settle();
        click(launchNext(NewFacetCreation.class), R.id.btnLogin);
        return createFacet(launchNext(FacetCreationActivity.class), typeRadio, name);
    }

    /** Signs up and in, and creates a personal facet with this name; returns the dashboard. */
    protected PersonaDashboardActivity signUpWithFacet(String email, String name) throws Exception {
        FacetCreationActivity creation = launch(signUpAndSignIn(email, "password1"));
        return createFacet(creation, R.id.personalRadio, name);
    }

    /**
     * Opens the contact editor from the dashboard as the user does: the audience button of the
     * facet in the first slot, the audience list's add tile, then "add manually".
     */
    protected static EditContactActivity openNewContact(PersonaDashboardActivity dashboard) throws Exception {
        return openNewContact(dashboard, R.id.persona_cat_item1);
    }

    /** Opens the add-contact screen through the audience list of the facet in a dashboard slot. */
    protected static AddContactActivity openAddContact(PersonaDashboardActivity dashboard, int slot) throws Exception {
        dashboard.findViewById(slot).findViewById(R.id.category_audience_ib).performClick();
        settle();
        RecyclerView rows = (RecyclerView) dashboard.getSupportFragmentManager()
                .findFragmentByTag(AudienceListFragment.TAG).getView().findViewById(R.id.fau_list_recycler_view);
        // The add tile is taken to be the last attached row of the audience list.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.add_contact).performClick();
        settle();
        return launchNext(AddContactActivity.class);
    }

    /** Opens the contact editor, as openNewContact does, for the facet in a dashboard slot. */
    protected static EditContactActivity openNewContact(PersonaDashboardActivity dashboard, int slot) throws Exception {
        AddContactActivity add = openAddContact(dashboard, slot);
        click(add, R.id.btnAddManualy);
        // Taken off the queue here so the same intent can be kept for saveNewContact.
        Intent editing = nextStarted();
        EditContactActivity editor = launch(editing);
        // Stored only once the editor has launched.
        opener = add;
        openerIntent = editing;
        return editor;
    }

    /** Taps Done on the editor that openNewContact opened; returns the dashboard it leads to. */
    protected static PersonaDashboardActivity saveNewContact(EditContactActivity editor) throws Exception {
        click(editor, R.id.edit_txt);
        // Robolectric does not deliver the editor's result by itself, so it is passed to the
        // add-contact screen by hand, with the intent that opened the editor.
        shadowOf(opener).receiveResult(openerIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return launchNext(PersonaDashboardActivity.class);
    }

    /** Adds a row to one of the editor's lists (its add button's id) and returns the row. */
    protected static View addRow(Activity editor, int addButton, int list) throws InterruptedException {
        click(editor, addButton);
        ViewGroup rows = (ViewGroup) editor.findViewById(list);
        // The new row is taken to be the last child of the list layout.
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /** Adds a contact with a name, a phone and an email through the screens; returns the dashboard. */
    protected static PersonaDashboardActivity addContact(PersonaDashboardActivity dashboard, String name, String phone,
                                                         String email) throws Exception {
        EditContactActivity editor = openNewContact(dashboard);
        type(editor, R.id.edtName, name);
        ((TextView) addRow(editor, R.id.add_phone_imgvw, R.id.number_add_layout).findViewById(R.id.edtMobile)).setText(phone);
        ((TextView) addRow(editor, R.id.add_email_imgvw, R.id.email_dynamic_layout).findViewById(R.id.edtEmail)).setText(email);
        return saveNewContact(editor);
    }
}
