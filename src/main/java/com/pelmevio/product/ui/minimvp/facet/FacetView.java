/*
 * Callbacks FacetPresenter makes on its view: move on after creation, show the help page, list
 * facets with the own persona, and show errors.
 */
package com.pelmevio.product.ui.minimvp.facet;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;

import java.util.ArrayList;

public interface FacetView extends BaseView  ,View.OnClickListener{

    void goNextScreen();

    void getHelpText(Pages page);

    void renderAllFacets(ArrayList<Persona> list,Persona own);
    void renderErrorAlertDialog(String msg, String title);
}
