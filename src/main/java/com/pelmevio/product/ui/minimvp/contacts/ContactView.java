/*
 * Callbacks that ContactViewPresenter uses to hand parsed contact data back to its screen; every
 * implementer is also a click listener. Some calls arrive on background threads, so
 * implementations must post their UI work to the main thread.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.objects.PhoneLabel;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.Dashboard;
import com.pelmevio.product.response.BO.ListOfPersonas;

import java.util.ArrayList;

public interface ContactView extends BaseView, View.OnClickListener {

    void renderRelationship(ArrayList<ListOfPersonas> listOfPersonasList);

    void renderContact(Dashboard response);

    void renderLabel(ArrayList<PhoneLabel> phoneLabelList);

    void renderContactRequestButton();

    void renderContactView(ContactRelationship response, boolean b);
}
