/*
 * Tour view contract: the base view calls, click handling, and a hook that leaves the tour.
 */
package com.pelmevio.product.ui.minimvp.quicktour;

import android.app.Activity;
import android.view.View;

import com.pelmevio.product.library.vp.BaseView;

public interface QuickTourView extends BaseView,View.OnClickListener{
    void lauchAnotherActivity(Activity act);
}
