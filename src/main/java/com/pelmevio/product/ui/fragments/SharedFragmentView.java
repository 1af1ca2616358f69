/*
 * View contract for the shared feed screen; SharedFragmentPresenter calls
 * StopSharedProgressDialogAndRenderUI with the parsed booklets, persona and booklet total.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.view.View;

import com.pelmevio.product.library.vp.BaseFragmentView;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public interface SharedFragmentView extends BaseFragmentView, View.OnClickListener {


    void StopSharedProgressDialogAndRenderUI(Activity activity, ArrayList<ListOfBooklets> list, Persona per, int totalBooklets);
}
