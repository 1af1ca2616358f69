/*
 * Full-screen dialog fragment that loads one image URL with Glide and closes when the image is
 * tapped. newInstance stores the url in the argument bundle, so the url is kept when the framework
 * recreates the fragment. onCreate sets the full-screen, no-title style before any view exists.
 * onCreateView then reads the url back, starts the load and sets up the dismiss listener.
 */
package com.pelmevio.product.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelmevio.product.R;

/**
 * Full-screen dialog showing the image at the given url at its full size, fitted to the screen.
 * Tapping the image closes it. Create it with newInstance and show it with a tag.
 */
public class ZoomImageDialogFragment extends DialogFragment {

    private static final String ARG_URL = "url";

    public static ZoomImageDialogFragment newInstance(String url) {
        ZoomImageDialogFragment fragment = new ZoomImageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zoom_image_dialog, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.zoom_image);
        // A missing argument bundle gives a null url here instead of throwing.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // Glide.with(this) ties the request to this fragment's lifecycle, so a load still running
        // when the dialog closes is dropped along with it. SOURCE caches the original download,
        // not the resized result.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .placeholder(R.drawable.default_feed_img)
                .error(R.drawable.default_feed_img)
                .into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
