package com.pelmevio.product.ui.minimvp.dashboard;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.PostsFilters;
import com.pelmevio.product.response.BO.RequestList;

import java.util.ArrayList;

/**
 * Interface definition for UI interactions
 * Implemented in Activity as a view for user interactions
 */

public interface CommonDashboardView extends BaseView, View.OnClickListener {
    /**
     * Called with the fetched contacts and the offset they start at, so an implementer can tell a
     * first page from an appended one.
     */
    void renderContactList(ArrayList<FavoriteContactItem> contactList, int offset);
    void youMayKnowList(ArrayList<RequestList> requestLists,int val);
    void notificationCount(int count);
    /**
     * The offset tells whether the page replaces or extends the shown list, and count is the
     * server's total, used to decide whether more pages remain.
     */
    void renderNotificationList(ArrayList<NotificationItem> contactList, int offset, int count);
    void renderPostsFilterList(ArrayList<PostsFilters> list);

    /**
     * Presenter will callback this function to show Subscription expiry message to User
     */
    public void showExpiryAlertDialog();

    /**
     * Presenter will callback this function to hide Subscription expiry layout from Dashboard
     */
    public void dismissExpiryAlertDialog();
}
