/*
 * Callbacks a shared-post screen implements to show booklet and audience lists;
 * SharedPostPresenter calls renderAudienceAndBookletList with the booklet total in position and
 * the audience total in eventType.
 */
package com.pelmevio.product.ui.minimvp.shared;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.ListOfBooklets;

import java.util.ArrayList;

public interface SharedPostView extends BaseView, View.OnClickListener {

    void renderAccordingToUserChoice(boolean isAudiance, ArrayList<ListOfBooklets> listOfBooklet, ArrayList<Audience> listOfAudiences);

    void renderAudienceAndBookletList(int position, int eventType, ArrayList<ListOfBooklets> listOfBooklet, ArrayList<Audience> listOfAudiences);

}
