/*
 * Declares the callbacks FeedFragmentPresenter drives: rendering a feed page with its persona and
 * total count, rendering the filter list (possibly null after an error reply), and launching an
 * activity for a chosen post.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.pelmevio.product.library.vp.BaseFragmentView;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PostsFilters;

import java.util.ArrayList;

public interface FeedFragmentView extends BaseFragmentView, View.OnClickListener {

    void launchActivity(String categoryId, ListOfPosts post, int position, boolean passData);

    void StopSharedProgressDialogAndRenderUI(Activity a, ArrayList<ListOfPosts> list, Persona persona, int totalPosts);

    void StopProgressDialogAndRenderFilterUI(Activity a, ArrayList<PostsFilters> list);
}
