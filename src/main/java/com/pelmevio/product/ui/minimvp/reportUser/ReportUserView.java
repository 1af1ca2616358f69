/*
 * Screen contract for reporting: the presenter hands it report options to display, and it handles
 * clicks.
 */
package com.pelmevio.product.ui.minimvp.reportUser;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.ReportOptions;

import java.util.ArrayList;

public interface ReportUserView extends BaseView, View.OnClickListener {
    void renderReports(ArrayList<ReportOptions> array);

}
