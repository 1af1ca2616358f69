/*
 * Callbacks that PersonaPresentor uses to push results and state changes to persona screens. It
 * extends BaseView and View.OnClickListener, so every implementing activity also serves as the
 * click listener for its own views.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;

import java.util.ArrayList;
import java.util.List;

public interface PersonaView extends BaseView,View.OnClickListener {
 /**
  * The last three counts arrive together with the page list. Implementers may ignore them, as
  * PersonaPersonalActivity does.
  */
 void renderPageList(ArrayList<PageCategory> mPageList, int newPeople, int totalFacet, int notificationCount);
 void renderFacetAndContactCountText(int  facetCount,int contactCount);
 void populateUI(PersonaProfile personaProfile, String imagePrefix, Persona per);
 void markContactFavorite(String action, boolean actionValue);
 void getudienceAndContactList(int positionIndex, Persona personaId);
 void renderNotificationCount(int notificationCount);
 void renderYouMayKnowCount(int PeopleYouMayKnowCount);
 void showAudienceFragment(ArrayList<AddAudienceResponse> audienceList,ArrayList<FavoriteContactItem> contactList, Persona personaId);
 void getHelpText(Pages page);
 void renderOthersPersona(Persona persona);
 /**
  * Screens that show dialogs must post to the UI thread themselves, since the interface does not
  * say which thread calls these methods.
  */
 void renderErrorAlertDialog(String message,String title);
 void renderREportPersona(final ArrayList<ListOfPersonas> listOfPersonas, final String reportTypes, final boolean ispersonaFavorite);
 void reportPersona(ListOfPersonas reportType, String reportPersonaId, boolean ispersonaFavorite,String note);
 void renderNotificationIcon(boolean isNewNotificationPresent);
 void showSystemMessages(final List<ListOfSystemMessage> listOfSystemMessages);
 void facetCreationSystemMessages(List<ListOfSystemMessage> systemMessageList);
 void facetCreationValidation();


}
