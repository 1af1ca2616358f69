/*
 * Drives the screen that shows another user's persona under Robolectric and checks the backend's
 * store after each action. Each test calls annAndBob, opens one of Bob's personas by index, and
 * then acts through dialogs in which Ann's persona is picked as the one acting. The first test
 * turns follow and favourite on and then off, checking the button label, the icon and the store's
 * lists. The second test walks the help icon of each dialog and checks what happens for an unknown
 * persona and for one's own persona. The third test opens a chat room from the chat dialog.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.app.Dialog;
import android.content.Intent;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.ui.minimvp.chat.ChatRoomActivity;
import com.pelmevio.product.ui.minimvp.help.HelpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonaOthersActivityTest extends OthersTestCase {

    /**
     * Reads the drawable resource the favourite icon's background was created from, so it can be
     * compared with the normal and selected drawables.
     */
    private static int favouriteIcon(PersonaOthersActivity screen) {
        return shadowOf(screen.findViewById(R.id.img_notification).getBackground()).getCreatedFromResId();
    }

    @Test
    public void anotherPersonaIsFollowedFavouritedAndUnfollowed() throws Exception {
        annAndBob();
        // Index 1 is the persona named "Bob at work", as the next assertion shows; index 0 is "Bob
        // at home" further down.
        PersonaOthersActivity bob = bobsPersona(1);
        assertEquals("Bob at work", text(bob, R.id.profile_name_txtvw));
        assertEquals("Follow", text(bob, R.id.txtEdit));
        assertEquals(R.drawable.ic_persona_fav_normal, favouriteIcon(bob));

        // Tapping Follow and picking Ann's persona records exactly one follow, from Ann's persona
        // to Bob's work persona, and the label turns to Unfollow.
        Dialog dialog = choose(bob, R.id.txtEdit, "Ann at home");
        assertEquals("Unfollow", text(bob, R.id.txtEdit));
        assertEquals(1, backend.store().follows.size());
        Store.PersonaAct follow = backend.store().follows.get(0);
        assertEquals("Ann at home", follow.from.name);
        assertEquals("Bob at work", follow.to.name);
        dialog.dismiss();

        // Favouriting marks Ann's row in the dialog, switches the icon to the selected drawable,
        // and stores a favourite whose target is Bob's work persona.
        dialog = choose(bob, R.id.img_notification, "Ann at home");
        assertTrue(marked(dialog, "Ann at home"));
        assertEquals(R.drawable.ic_persona_fav_selected, favouriteIcon(bob));
        assertEquals("Bob at work", backend.store().favourites.get(0).to.name);
        dialog.dismiss();

        // Bob's other persona is neither followed nor favourited.
        PersonaOthersActivity home = bobsPersona(0);
        assertEquals("Bob at home", text(home, R.id.profile_name_txtvw));
        assertEquals("Follow", text(home, R.id.txtEdit));
        assertEquals(R.drawable.ic_persona_fav_normal, favouriteIcon(home));

        // Picking Ann again on the same controls undoes each action: the label goes back to Follow
        // and the follows list empties. In the reopened favourite dialog, Ann's row is unmarked,
        // the icon is back to normal and the favourites list is empty.
        choose(bob, R.id.txtEdit, "Ann at home");
        assertEquals("Follow", text(bob, R.id.txtEdit));
        assertTrue(backend.store().follows.isEmpty());
        dialog = choose(bob, R.id.img_notification, "Ann at home");
        assertFalse(marked(dialog, "Ann at home"));
        assertEquals(R.drawable.ic_persona_fav_normal, favouriteIcon(bob));
        assertTrue(backend.store().favourites.isEmpty());
    }

    @Test
    public void theDialogsHelpPagesAndWhatTheStandInRefuses() throws Exception {
        annAndBob();
        PersonaOthersActivity bob = bobsPersona(1);
        // Pairs each view that opens a dialog with the title of the help page its help icon leads
        // to: Follow goes to "Following", the favourite icon to "Favourites", and txtDelete
        // (Report) to "Reporting".
        List<Object[]> helps = Arrays.asList(new Object[]{R.id.txtEdit, "Following"},
                new Object[]{R.id.img_notification, "Favourites"}, new Object[]{R.id.txtDelete, "Reporting"});
        for (Object[] help : helps) {
            click(bob, (Integer) help[0]);
            // click returns nothing, so the dialog it opened is read back from Robolectric's
            // record of the latest dialog.
            Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.help_icon).performClick();
            settle();
            Intent shown = nextStarted();
            assertEquals(HelpActivity.class.getName(), shown.getComponent().getClassName());
            // The help page arrives as a serializable Pages object under the "HELP" extra, and its
            // title identifies which page was opened.
            assertEquals(help[1], ((Pages) shown.getSerializableExtra("HELP")).getTitle());
            dialog.dismiss();
        }

        // A persona that is gone, and one's own persona, can't be acted on.
        launch(new Intent(RuntimeEnvironment.getApplication(), PersonaOthersActivity.class)
                .putExtra("personaId", "nobody"));
        // An id that matches no persona ends in a toast that repeats the id.
        assertEquals("Unknown persona: nobody", ShadowToast.getTextOfLatestToast());
        PersonaOthersActivity own = launch(new Intent(RuntimeEnvironment.getApplication(), PersonaOthersActivity.class)
                .putExtra("personaId", facet("Ann at home").id));
        assertEquals("Ann at home", text(own, R.id.profile_name_txtvw));
        // Ann's own persona still shows its name, but Follow only raises a toast and leaves the
        // follows list empty.
        click(own, R.id.txtEdit);
        assertEquals("This persona is yours", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().follows.isEmpty());
    }

    @Test
    public void theChatDialogOpensTheRoomWithThePersonaShown() throws Exception {
        annAndBob();
        PersonaOthersActivity bob = bobsPersona(1);
        // The chat icon shows in the chat flavour alone, and its list has no address here: the
        // dialog is given Ann's persona the way the presenter's answer hands the list on.
        ListOfPersonas ann = new ListOfPersonas();
        ann.setId(facet("Ann at home").id);
        ann.setName("Ann at home");
        ann.setType(facet("Ann at home").type);
        bob.renderREportPersona(new ArrayList<>(Collections.singletonList(ann)), "Chat", false);
        settle();
        // Tapping the avatar in Ann's row of the newest dialog is what starts the chat room
        // checked below.
        ownRow(ShadowDialog.getLatestDialog(), "Ann at home").findViewById(R.id.user_image).performClick();
        ChatRoomActivity room = launchNext(ChatRoomActivity.class);
        type(room, R.id.et_compose_msg, "Hi Bob");
        click(room, R.id.btnSend);
        // The first stored chat message shows the room was opened with Ann's persona as sender and
        // Bob's work persona as recipient.
        Store.ChatMessage sent = backend.store().chatMessages.get(0);
        assertEquals("Ann at home", sent.from.name);
        assertEquals("Bob at work", sent.to.name);
    }
}
