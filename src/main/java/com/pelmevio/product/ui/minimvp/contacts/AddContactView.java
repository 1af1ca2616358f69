/*
 * Callbacks AddContactPresenter drives, on top of BaseView; implementers also handle clicks, and
 * the presenter renders pages, reports errors and reports import success through them.
 */
package com.pelmevio.product.ui.minimvp.contacts;

import android.view.View;

import com.pelmevio.product.library.vp.BaseView;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.Contact;

import java.util.ArrayList;

public interface AddContactView extends BaseView,View.OnClickListener {

    void renderContactList(ArrayList<Contact> mContactList);
    void renderAudienceList(ArrayList<AddAudienceResponse> mAudiences);
    void showErrorAlertDialog(String errorMessage,String title);
    void onSuccess();

}
