/*
 * Shows up to three personas as swipeable info pages. Each page inflates persona_info_screen and
 * fills in the name, title, biography, banner image, a type icon and a verified tick. The page's
 * root view is added to the container and also returned as its key, and isViewFromObject compares
 * against that key by identity.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class ChatPersonaSelectionViewPagerAdapter extends PagerAdapter {
    private final LayoutInflater mInflater;
    private final Context mContext;
    private final ArrayList<Persona> mContactPersonaList;
    public ChatPersonaSelectionViewPagerAdapter(final Context context, final ArrayList<Persona> arrPersonaList) {
        mContext = context;
        mContactPersonaList = arrPersonaList;
        mInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // Caps the page count at three: five personas give three pages, two give two, and an empty
        // list gives none.
        return mContactPersonaList.size() < 3 ? mContactPersonaList.size() : 3;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mInflater.inflate(R.layout.persona_info_screen, container, false);
        final ImageView ivBannerImage = (ImageView) itemView.findViewById(R.id.imgvw);
        final ImageView ivTick = (ImageView) itemView.findViewById(R.id.verfied_chkbox1);
        final ImageView ivPersona = (ImageView) itemView.findViewById(R.id.verfied_chkbox);
        final TextView tvName = (TextView) itemView.findViewById(R.id.profile_name_txtvw);
        final TextView tvTitleText = (TextView) itemView.findViewById(R.id.profile_title_txtvw);
        final TextView tvDescription = (TextView) itemView.findViewById(R.id.description);
        // Binds data only when the position indexes an existing persona; otherwise the inflated
        // layout is added unfilled.
        if (mContactPersonaList.size() - 1 >= position) {
            Persona persona = mContactPersonaList.get(position);
            tvName.setText(persona.getName());
            tvTitleText.setText(persona.getTitle());
            tvDescription.setText(persona.getBiography());
            // The banner is requested only when a url is present; without one, the image view
            // keeps whatever the layout sets. default_user_pic shows while the banner loads.
            if (persona != null && persona.getBanner() != null && persona.getBanner().getUrl() != null) {
                Glide.with(mContext).load(persona.getBanner().getUrl()).asBitmap().placeholder(R.drawable.default_user_pic).into(new BitmapImageViewTarget(ivBannerImage) {
                    @Override
                    protected void setResource(final Bitmap bitmap) {
                        // The bitmap is set as it arrives, with no rounding or other transform.
                        ivBannerImage.setImageBitmap(bitmap);
                    }
                });
            }
            // The persona type selects the blue icon drawable through HibeUtil.
            ivPersona.setBackgroundResource(HibeUtil.personaBlueIconDrawable(persona.getType()));
            // The tick background is set only for verified personas; unverified ones keep the
            // layout's default.
            if (persona.getIsVerified()) {
                ivTick.setBackgroundResource(R.drawable.ic_persona_feature_check);
            }
        }
        container.addView(itemView);
        return itemView;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
