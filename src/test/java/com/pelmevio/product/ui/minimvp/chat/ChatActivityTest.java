/*
 * Tests the chat screen reached from the chat dashboard. Its conversation list shows one row per
 * other persona, with their name and last message, newest conversation first, plus a new-message
 * marker. Bob and Carol sign up in turn and message Ann through ChatTestCase helpers. Ann then
 * signs in, and the test opens the dashboard, the list, a profile and a room, reading read-state
 * from the backend's store.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatActivityTest extends ChatTestCase {

    private static String rowText(View row, int id) {
        // Returns a row child's text as a String, so it compares equal to plain strings.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMessagesTabListsThePersonasConversationsLastMessageFirst() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        // Ann's facet is kept as the recipient, and its connectivity field is read later.
        Store.Facet ann = facetOf("ann@example.com");
        signUpWithFacet("bob@example.com", "Bob at home");
        // Each sign-up switches the signed-in account, so this message is sent from Bob's facet.
        send(openRoom(facetOf("bob@example.com"), ann), "Hi Ann");
        signUpWithFacet("carol@example.com", "Carol at home");
        ChatRoomActivity carolRoom = openRoom(facetOf("carol@example.com"), ann);
        send(carolRoom, "Are you coming?");
        // Carol's messages come after Bob's, so her conversation sorts first.
        send(carolRoom, "Hello from Carol");

        // Ann signs in last, so the dashboard shows her facet.
        signInAs("ann@example.com");
        // The chat flavour's sign-in opens this dashboard; its facet avatar opens the chat screen.
        ChatDashboardActivity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), ChatDashboardActivity.class)
                .putExtra("intent.extra.from.where", "dashboard"));
        View tile = dashboard.findViewById(R.id.cat_item1);
        // The toggle sets Ann's connectivity in the store to off.
        tile.findViewById(R.id.category_toggleButton).performClick();
        settle();
        assertEquals("off", ann.connectivity);
        tile.findViewById(R.id.category_profile_btn).performClick();
        settle();
        ChatActivity chat = launchNext(ChatActivity.class);
        // The background is identified by the resource it was created from.
        assertEquals(R.drawable.ic_home_notification,
                shadowOf(chat.findViewById(R.id.zero_imgvw).getBackground()).getCreatedFromResId());

        RecyclerView rows = (RecyclerView) chat.findViewById(R.id.msglist_recycler);
        assertEquals(2, rows.getChildCount());
        assertEquals(Arrays.asList("Carol at home", "Hello from Carol"),
                Arrays.asList(rowText(rows.getChildAt(0), R.id.tv_name), rowText(rows.getChildAt(0), R.id.bottomtxt)));
        assertEquals(Arrays.asList("Bob at home", "Hi Ann"),
                Arrays.asList(rowText(rows.getChildAt(1), R.id.tv_name), rowText(rows.getChildAt(1), R.id.bottomtxt)));
        // Bob's row shows the new-message marker for his unread message.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.new_msg_available_iv).getVisibility());
        // The row's left part opens the other persona's profile, while a tap on the row itself
        // opens the room.
        rows.getChildAt(1).findViewById(R.id.left_layout).performClick();
        settle();
        assertEquals("Bob at home", text(launchNext(PersonaOthersActivity.class), R.id.profile_name_txtvw));

        rows.getChildAt(0).performClick();
        settle();
        ChatRoomActivity room = launchNext(ChatRoomActivity.class);
        assertEquals("Carol at home", text(room, R.id.tv_app_name));
        // Inside the room, Carol's messages are listed oldest first.
        assertEquals(Arrays.asList("Are you coming?", "Hello from Carol"), shown(room));
        // Index 2 is the third message sent, Hello from Carol, and opening the room marks it read.
        assertTrue(backend.store().chatMessages.get(2).read);
    }
}
