/*
 * Runs the chat room end to end. Two accounts each sign up with a facet, and the second opens a
 * room with the first and sends messages. The test checks what the room lists and what the store
 * records. It then signs in as the first account and checks what that side sees and can reply.
 */
package com.pelmevio.product.ui.minimvp.chat;

import com.pelmevio.backend.Store;
import com.pelmevio.product.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatRoomActivityTest extends ChatTestCase {

    @Test
    public void messagesSentInTheRoomAreStoredAndTheOtherAccountSeesThem() throws Exception {
        signUpWithFacet("ann@example.com", "Ann at home");
        signUpWithFacet("bob@example.com", "Bob at home");
        Store.Facet ann = facetOf("ann@example.com");
        Store.Facet bob = facetOf("bob@example.com");

        ChatRoomActivity room = openRoom(bob, ann);
        send(room, "Hi Ann");
        send(room, "Lunch on Friday?");
        // A message of only spaces leaves Send disabled, and tapping it anyway adds nothing: the
        // list and the store still hold exactly the two real messages.
        type(room, R.id.et_compose_msg, "   ");
        assertFalse(room.findViewById(R.id.btnSend).isEnabled());
        click(room, R.id.btnSend);
        assertEquals(Arrays.asList("Hi Ann", "Lunch on Friday?"), shown(room));
        assertEquals(2, backend.store().chatMessages.size());
        assertEquals(bob, backend.store().chatMessages.get(1).from);
        assertEquals(ann, backend.store().chatMessages.get(1).to);

        // Signing in again switches the account the app speaks for. Opening the room from that
        // side marks the earlier incoming message as read, and the title shows the other facet's
        // name.
        signInAs("ann@example.com");
        ChatRoomActivity annRoom = openRoom(ann, bob);
        assertEquals("Bob at home", text(annRoom, R.id.tv_app_name));
        assertEquals(Arrays.asList("Hi Ann", "Lunch on Friday?"), shown(annRoom));
        assertTrue(backend.store().chatMessages.get(0).read);
        send(annRoom, "Yes, at noon");
        assertEquals(Arrays.asList("Hi Ann", "Lunch on Friday?", "Yes, at noon"), shown(annRoom));
        // The reply is stored third and addressed back to the sender's facet.
        assertEquals(bob, backend.store().chatMessages.get(2).to);
    }
}
