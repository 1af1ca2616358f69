package com.pelmevio.product.ui.minimvp.dashboard;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.PostsFilters;

import java.util.ArrayList;

/**
 * Interface definition for UI interactions
 * Implemented in Activity as a view for user interactions
 */

public interface NotificationView extends BaseView, View.OnClickListener {
    /**
     * Fills the detail screen from a single notification.
     */
    void renderUI(NotificationItem obj);

    void renderSuccesResponse(int type);

    void getHelpText(Pages text);

    /**
     * Receives the filter choices to show; the list may replace an earlier one.
     */
    void renderPostsFilterList(ArrayList<PostsFilters> type);
}
