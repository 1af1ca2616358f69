/*
 * Callback the presenter uses to end progress, passing the fetched list, or null to stop without
 * rendering.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;

import com.pelmevio.product.library.vp.BaseFragmentView;
import com.pelmevio.product.response.BO.ListOfLikes;

import java.util.ArrayList;

interface LikeDislikeFragmentView extends BaseFragmentView {
    void StopProgressDialogAndRenderUI(Activity act, ArrayList<ListOfLikes> list);
}
