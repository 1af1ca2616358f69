/*
 * Callbacks that BookletPresenter makes into its screen: showing posts, a booklet to edit, help
 * pages or a booklet feed, reporting a finished delete, and reflecting a follow or unfollow. Some
 * arrive on worker threads, and each implementer must be an Activity.
 */
package com.pelmevio.product.ui.minimvp.booklet;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public interface BookletView extends BaseView, View.OnClickListener {

    public void renderView(ListOfPosts listOfPosts);

    public void renderEditBooklet(ListOfBooklets listOfBooklets);

    public void getHelpText(Pages pages);

    public void onDeleteSuccesfull();

    public void renderBookletFeedLIst(ArrayList<ListOfPosts> listOfPosts, Persona persona);

    void updateUI(boolean isUnfollow);

}
