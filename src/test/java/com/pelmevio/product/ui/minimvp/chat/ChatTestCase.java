package com.pelmevio.product.ui.minimvp.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelmevio.backend.Store;
import com.pelmevio.product.BackendTestCase;
import com.pelmevio.product.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Chat between accounts: each signs up with a personal facet, and the one signed in last is the
 * one the app speaks for.
 */
abstract class ChatTestCase extends BackendTestCase {

    /** The first facet of the account with this email. */
    Store.Facet facetOf(String email) {
        // Facets are scanned in store order, so an account with several facets yields the one
        // created first.
        for (Store.Facet facet : backend.store().facets) {
            if (facet.owner.email.equals(email)) {
                return facet;
            }
        }
        // Returns null when no facet's owner has this email; passing that to openRoom then fails
        // on its id.
        return null;
    }

    /** Opens the chat room between the viewer's facet and another, with the extras the message list builds. */
    static ChatRoomActivity openRoom(Store.Facet viewer, Store.Facet other) throws Exception {
        // The viewer's facet goes under "personaId" and the other side under "contactPersonaId";
        // swapping them opens the room from the other account's side.
        return launch(new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("personaId", viewer.id).putExtra("contactPersonaId", other.id));
    }

    /** Types a message into the room's composer and taps Send. */
    static void send(ChatRoomActivity room, String text) throws Exception {
        type(room, R.id.et_compose_msg, text);
        click(room, R.id.btnSend);
    }

    /** The texts of the messages the room shows, top to bottom. */
    static List<String> shown(ChatRoomActivity room) {
        return texts((RecyclerView) room.findViewById(R.id.chat_room_recycler), R.id.msg_txt);
    }
}
