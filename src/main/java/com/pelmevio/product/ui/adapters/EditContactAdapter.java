/*
 * Shows a list of personas, each row with the name, a grey type icon drawn to the right of the
 * name, the title as description and a circular avatar. The holder registers no click listener,
 * and the list passed to the constructor is the only one the adapter ever uses.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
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

public class EditContactAdapter extends RecyclerView.Adapter<EditContactAdapter.ViewHolder> {
	private ArrayList<Persona> mPersonaList;
	private Context mContext;

    public EditContactAdapter(Context context, ArrayList<Persona> personaList) {
        mContext = context;
        mPersonaList = personaList;
    }

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Inflated with a null parent, so the root layout params from the XML are not resolved
		// against the RecyclerView.
		final View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_edit_relationship, null);
		ViewHolder viewHolder = new ViewHolder(itemLayoutView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(EditContactAdapter.ViewHolder viewHolder, int position) {
		viewHolder.tv_name.setText(mPersonaList.get(position).getName());
	    // Compound drawable slots are left, top, right and bottom; only the right slot gets the
	    // type icon, and 0 leaves the others empty.
	    viewHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, HibeUtil.personaGrayIconDrawable(mPersonaList.get(position).getType()), 0);
		viewHolder.tv_description.setText(mPersonaList.get(position).getTitle());
		// Null when the persona has no avatar or the avatar has no URL; both cases take the else
		// branch below.
		String url = mPersonaList.get(position).getAvatar() != null ? mPersonaList.get(position).getAvatar().getUrl() : null;

		// With no URL no load starts, so a recycled view is cleared and shows the default avatar.
		if(url != null) {
			// The default avatar shows while loading and on error, and setResource below swaps the
			// bitmap for a circular drawable.
			Glide.with(mContext).load(url).asBitmap()
					.centerCrop()
					.placeholder(R.drawable.ic_default_avtar_persona)
					.error(R.drawable.ic_default_avtar_persona)
					.animate(R.anim.fade_in)
					.into(new BitmapImageViewTarget(viewHolder.iv_avator) {
						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable circularBitmapDrawable =
									RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
							circularBitmapDrawable.setCircular(true);
							viewHolder.iv_avator.setImageDrawable(circularBitmapDrawable);
						}
					});
		} else {
			// Cancels any load still pending on this recycled view, so a late bitmap for an
			// earlier persona cannot replace the default image.
			Glide.clear(viewHolder.iv_avator);
			viewHolder.iv_avator.setImageResource(R.drawable.ic_default_avtar_persona);
		}

	}

	@Override
	public int getItemCount() {
		// Reads the list with no null check, so the adapter must hold a non-null list.
		return mPersonaList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		private final ImageView iv_avator;
		public TextView tv_name;
		private final TextView tv_description;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			iv_avator = (ImageView)itemLayoutView.findViewById(R.id.user_img);
			tv_name = (TextView) itemLayoutView.findViewById(R.id.txt_name_detail);
			tv_description = (TextView) itemLayoutView.findViewById(R.id.txt_description_details);

		}
	}
}
