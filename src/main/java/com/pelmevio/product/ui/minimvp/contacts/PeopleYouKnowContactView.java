/*
 * Contract between PeopleYouKnowContactPresenter and its activity. It adds renderUI and click
 * handling to BaseView and redeclares showErrorAlertDialog.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.NotificationItem;

/**
 * An interface for PeopleYouKnowContactActivity
 *
 */
public interface PeopleYouKnowContactView extends BaseView, View.OnClickListener {
    void renderUI(NotificationItem notificationItemBO);

    @Override
    void showErrorAlertDialog(String message, String action);
}
