/*
 * Callbacks the dashboard presenter drives: pages, counts, audiences, system messages and error
 * dialogs. Implementations also act as the click listener and, as the presenter's constructor cast
 * requires, an Activity.
 */
package com.pelmevio.product.ui.minimvp.dashboard;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;
import java.util.List;

public interface ShareDashboardView extends BaseView, View.OnClickListener {
    /**
     * The presenter passes the facet total as activities.
     */
    void renderPageList(ArrayList<PageCategory> mPageList, int totalNewPeopleRequests, int activities);

    void renderErrorAlertDialog(String message);

    void renderNotificationCount(int notificationCount);

    void renderYouMayKnowCount(int yumayKnowCount);

    void showAudienceFragment(ArrayList<AddAudienceResponse> audiencesList, ArrayList<FavoriteContactItem> contacts, Persona per);

    public void getudienceAndContactList(int position, Persona per);
    public void facetCreationValidation();
    public void showSystemMessages(List<ListOfSystemMessage>list);
    /**
     * Receives the messages returned when the server does not allow facet creation.
     */
    public void facetCreationSystemMessages(List<ListOfSystemMessage>list);
    public void setToggleOnOff(String key, boolean value);


}
