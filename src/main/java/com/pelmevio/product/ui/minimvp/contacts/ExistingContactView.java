/*
 * Callbacks ExistingContactPresenter uses to render contact pages and filter lists, show server
 * errors and report a completed contact submission; implementers are also click listeners.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.PostsFilters;

import java.util.ArrayList;

public interface ExistingContactView extends BaseView,View.OnClickListener {
    void showErrorAlertDialog(String errorMessage, String title);


    void renderContactList(ArrayList<FavoriteContactItem> respContactList, int eventType, int totalContact, int offset);

    void success();

    void renderPostsFilterList(ArrayList<PostsFilters> contactFilters);
}
