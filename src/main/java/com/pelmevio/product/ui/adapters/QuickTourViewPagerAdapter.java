/*
 * Builds the quick tour pages for a ViewPager from a list of slides. Each page is inflated on
 * demand in instantiateItem. It gets the app icon and logo for the current flavor, the slide
 * description and, when the slide has an image URL, an image loaded through Glide. The last page
 * labels its button DONE and every other page SKIP; both call the presenter's skipTourScreen with
 * the activity and the explain key.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.response.BO.Slides;
import com.pelmevio.product.ui.minimvp.quicktour.QuickTourPresenter;

import java.util.ArrayList;

public class QuickTourViewPagerAdapter extends PagerAdapter{

	/**
	 * The activity serves for inflation, for Glide and as the argument passed to the presenter.
	 */
	private Activity mContext;
	private final ArrayList<Slides> mSlides;
	private LayoutInflater inflater;
	private QuickTourPresenter quickTourPresenter;
	private String explainKey;
	
	public QuickTourViewPagerAdapter(Activity applicationContext, ArrayList<Slides> slides, QuickTourPresenter quickTourPresenter,String explainKey){
		this.mContext = applicationContext;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSlides = slides;
		this.quickTourPresenter = quickTourPresenter;
		this.explainKey = explainKey;
	}

	@Override
	public int getCount() {
		return mSlides.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are their own keys: instantiateItem returns the inflated view, so the view and the
		// key are compared by identity.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = inflater.inflate(R.layout.custom_view_pager,
				container, false);

		final ImageView ivDescription = (ImageView) itemView
				.findViewById(R.id.iv_slideImage);
		TextView tvDescription = (TextView) itemView
				.findViewById(R.id.tv_description);

		TextView tvSlideText = (TextView) itemView
				.findViewById(R.id.tv_slideText);

        Button skipBtn = (Button) itemView.findViewById(R.id.skip);
        final LinearLayout include_view = (LinearLayout) itemView.findViewById(R.id.include_view);

		ImageView app_icon_name  = (ImageView) itemView.findViewById(R.id.common_id);
		ImageView app_icon  = (ImageView) itemView.findViewById(R.id.app_icon_id);

		// Picks drawables by build flavor; any flavor other than these three keeps the layout's
		// default images.
		if (FlavorHelper.whatFlavor().equals(Flavor.share)) { //share

			app_icon.setImageResource(R.drawable.ic_share_app);
			app_icon_name.setImageResource(R.drawable.hibe_logo_share);

		} else if (FlavorHelper.whatFlavor().equals(Flavor.persona)) { //persona

			app_icon.setImageResource(R.drawable.ic_persona_app);
			app_icon_name.setImageResource(R.drawable.hibe_logo_persona);

		} else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) { //chat

			app_icon.setImageResource(R.drawable.ic_chat_app);
			app_icon_name.setImageResource(R.drawable.hibe_logo_chat);

		}

		// Guards the list read, so a position past the last slide gets only the icons and the
		// button.
		if ((mSlides.size() - 1) >= position) {

			final Slides slide = mSlides.get(position);

			tvDescription.setText(slide.getDescription());

			if ((slide != null)
					&& (slide.getImage()!=null && slide.getImage().getUrl()!=null)) {
				String imagUrl = slide.getImage().getUrl();
				ivDescription.setVisibility(View.VISIBLE);

				Glide.with(mContext).load(imagUrl).asBitmap().into(new BitmapImageViewTarget(ivDescription) {
					@Override
					protected void setResource(Bitmap resource) {
						// The fallback layout is hidden only once a bitmap actually arrives, so a
						// pending or failed load keeps it visible.
						include_view.setVisibility(View.GONE);
						ivDescription.setImageBitmap(resource);
					}
				});
			}
		}

		// Example: with three slides, position 2 shows DONE and positions 0 and 1 show SKIP, and
		// the click runs the same call in both cases.
		if ((mSlides.size() - 1) == position) {

			skipBtn.setText("DONE");
			skipBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickTourPresenter.skipTourScreen(mContext,explainKey);
				}
			});

		} else {

			skipBtn.setText("SKIP");
			skipBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					quickTourPresenter.skipTourScreen(mContext,explainKey);
				}
			});
		}

		container.addView(itemView);

		return itemView;
	}


	/**
	 * Removes the page view that instantiateItem added to the pager.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	/**
	 * No adapter state is saved; pages are rebuilt from the slides list.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

}
