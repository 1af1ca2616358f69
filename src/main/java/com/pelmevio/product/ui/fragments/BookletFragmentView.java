/*
 * Callback contract for the booklets screen: besides the base fragment view and click handling, it
 * receives the parsed booklet list, persona and total count to render.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.pelmevio.product.library.vp.BaseFragmentView;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public interface BookletFragmentView extends BaseFragmentView, View.OnClickListener {
    void StopSharedProgressDialogAndRenderUI(Activity activity, ArrayList<ListOfBooklets> bookletsList, Persona per, int totalBooklet);
}
