/*
 * Shows one page of a shared post: its image and an editable text field, each turned on by the
 * SharePostDAO passed under "POST". The page number comes from EXTRA_PAGE_POSITION. Every text
 * change is reported to the hosting SharedPostActivity for that page.
 */
package com.pelmevio.product.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelmevio.product.R;
import com.pelmevio.product.objects.SharePostDAO;
import com.pelmevio.product.ui.minimvp.shared.SharedPostActivity;

import java.util.ArrayList;

public class ProfileViewFragment extends Fragment {
   private   ArrayList<Bitmap> list;
    public static final String EXTRA_PAGE_POSITION = "page_position";
    private int position;
    private String text;
    private ImageView imgVw;
    private EditText edtxt;
    private SharePostDAO dao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment_view, container, false);
        Bundle args = getArguments();
        // Bundle.getInt returns 0 when the key is missing; the listener below subtracts one, so
        // page 1 writes to index 0.
        position = args.getInt(EXTRA_PAGE_POSITION);
        // The arguments must hold a parcelable SharePostDAO under "POST", since renderUI reads it
        // without a null check.
        dao= (SharePostDAO) args.getParcelable("POST");
        dao.getMyImageList();
        imgVw= (ImageView) rootView.findViewById(R.id.imgvw);
        edtxt= (EditText) rootView.findViewById(R.id.tag_tv);
        renderUI();

        return rootView;

    }

    public void renderUI(){
        // The image is set only when the DAO marks it visible; otherwise the view keeps its layout
        // content.
        if(dao.isImageVisible()){
            imgVw.setImageBitmap(dao.getMyImageList());        }
            if(dao.isTextVisible()){
                edtxt.setVisibility(View.VISIBLE);
                edtxt.requestFocus();
            }else {
                edtxt.setVisibility(View.GONE);
            }
        // The watcher is attached even when the field is hidden, but a GONE field gets no typing,
        // so only the visible case reports changes.
        edtxt.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is reported, including empty text, so clearing the field
                // clears the value in the activity.
                if(edtxt.getText()!=null){
                    ((SharedPostActivity)getActivity()). updatePostArray(position-1,edtxt.getText().toString());
                }

            }

        });


    }
}
