/*
 * Callbacks the chat room presenter uses to hand the screen its loaded history, sent-message
 * results and a contact's shared personas.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public interface ChatRoomView extends BaseView, View.OnClickListener {
    /**
     * Receives the list from a send reply, which may be null.
     */
    void rendSendMessageInUI(ArrayList<ListOfChatMessages> feeds);

    void renderUI(Persona persona, FavoriteContactItem contact, ArrayList<ListOfChatMessages> chatList);

    void setContactPersonaList(ArrayList<Persona> listOfSharedPersonas);
}
