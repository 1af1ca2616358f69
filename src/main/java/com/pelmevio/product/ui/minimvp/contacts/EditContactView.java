/*
 * Rendering callbacks for a contact edit screen, taking audience and persona lists, help pages, a
 * contact relationship, and a create-or-update flag.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.ContactRelationship;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.Pages;

import java.util.ArrayList;

/**
 * Like DeleteContactView, it extends View.OnClickListener, so implementations also handle clicks.
 */
public interface EditContactView extends BaseView, View.OnClickListener {
    void renderAudienceRelationShip(ArrayList<AddAudienceResponse> listOfAudiences);

    void renderRelationShipListUI(ArrayList<ListOfPersonas> listOfPersonas);

    void renderUiOnCreateOrUpdateContact(boolean isUpdate);

    void renderHelp(Pages page);

    void renderContactForConnect(ContactRelationship contactRelationship);
}
