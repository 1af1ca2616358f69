/*
 * View for the audience screen that renders a page of contacts with the overall total and offset.
 */
package com.pelmevio.product.ui.minimvp.audience;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.FavoriteContactItem;

import java.util.ArrayList;

public interface AudienceView extends BaseView, View.OnClickListener
{
    void renderAudienceContactListUI(ArrayList<FavoriteContactItem> listOfContact, final int totalContact, int offset);
}
