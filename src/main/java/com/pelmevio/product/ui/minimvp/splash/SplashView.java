/*
 * Splash view contract adding one callback that delivers explainer slides and their key, plus
 * click handling.
 */
package com.pelmevio.product.ui.minimvp.splash;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.Slides;

import java.util.ArrayList;

public interface SplashView extends BaseView , View.OnClickListener {

    void setExplainerSlides(ArrayList<Slides> listOfSlides, String explainerKey);
}
