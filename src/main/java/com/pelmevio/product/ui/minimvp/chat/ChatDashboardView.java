/*
 * Callbacks through which ChatDashboardPresenter drives the dashboard screen. The presenter casts
 * its view to Activity, so an implementation must be one. It calls renderErrorAlertDialog and
 * renderPageList from a worker thread, so those two must switch to the UI thread themselves.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfSystemMessage;

import java.util.ArrayList;
import java.util.List;

public interface ChatDashboardView extends BaseView, View.OnClickListener {

    void renderErrorAlertDialog(String errorMessage);

    void renderPageList(ArrayList<PageCategory> mPageList, int totalNewPeopleREquest, int totalFacet);

    void setToggleOnOff(String content_type, boolean b);

    void getudienceAndContactList(int adapterPosition, String content_type);

    void showAudienceFragment(ArrayList<AddAudienceResponse> audiencesList, ArrayList<FavoriteContactItem> contacts,String personid);

    void showSystemMessages(List<ListOfSystemMessage> message);
}
