/*
 * Lists connection requests in a RecyclerView, one row per request with the requester persona's
 * name, request description, type icon and circular Glide avatar. The request list and the hosting
 * Activity are held by the adapter and read again at click time through getAdapterPosition.
 * Tapping the row or the avatar opens PeopleYouKnowContactActivity with the request id and
 * persona. Tapping the add-contact button opens EditContactActivity for a result with request code
 * 1003, passing the persona's name and id.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.RequestList;
import com.pelmevio.product.ui.minimvp.contacts.EditContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.PeopleYouKnowContactActivity;
import com.pelmevio.product.ui.minimvp.dashboard.CommonDashboardPresenter;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class DashboardPeopleYouMayKnowAdapter extends RecyclerView.Adapter<DashboardPeopleYouMayKnowAdapter.ViewHolder> {
	/**
	 * Built once from the Activity in the constructor and reused for every row.
	 */
	private final LayoutInflater mInflater;
	private ArrayList<RequestList> requestLists;
	private Activity mContext;
	CommonDashboardPresenter presenter;
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView txtViewTitle;

		private ImageView organizationImage;
		private ImageView userImage;
		public TextView description;
		private ImageView newContact;
		private ImageView userIcon;
		private RelativeLayout itemRelativeLayout;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			itemRelativeLayout = (RelativeLayout) itemLayoutView
					.findViewById(R.id.top_layout);
			txtViewTitle = (TextView) itemLayoutView
					.findViewById(R.id.txt_name_detail);
			description = (TextView) itemLayoutView
					.findViewById(R.id.txt_description_details);
			newContact = (ImageView) itemLayoutView
					.findViewById(R.id.add_contact_btn);
			organizationImage = (ImageView) itemLayoutView
					.findViewById(R.id.iv_organizationImage);
			userImage = (ImageView) itemLayoutView
					.findViewById(R.id.user_image);
			userIcon = (ImageView) itemLayoutView
					.findViewById(R.id.icon_tag);


			// Three views share this listener; onClick tells them apart by view id.
			itemRelativeLayout.setOnClickListener(this);
			newContact.setOnClickListener(this);
			userImage.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.top_layout:
				// The row body and the avatar lead to the same screen.
				case R.id.user_image:
                    int position = getAdapterPosition();
					String requestId = requestLists.get(position).getId();
					Persona per = requestLists.get(position).getPersona();

					Intent n = new Intent(mContext, PeopleYouKnowContactActivity.class);
					n.putExtra("REQUEST_ID", requestId);
					// Passed through putExtra, so the persona type must be Serializable or
					// Parcelable for this to compile.
					n.putExtra("PERSONA", per);
					mContext.startActivity(n);

					break;
				case R.id.add_contact_btn:{
				   int positions = getAdapterPosition();
				   // Reads name and id straight from the persona with no null check, so this
				   // button requires every request to carry a persona.
				   String name = requestLists.get(positions).getPersona().getName();
				   String contactId = requestLists.get(positions).getPersona().getId();
				   Intent intent1 = new Intent(mContext, EditContactActivity.class);
				   intent1.putExtra("intent.extra.from.where", "PeopleYouMayKnow");
				   intent1.putExtra("NAME", name);
				   intent1.putExtra("CONTACT_ID", contactId);

				   // Request code 1003 is what the hosting Activity receives in onActivityResult
				   // when the edit screen returns.
				   mContext.startActivityForResult(intent1, 1003);
				   break;
			   }
			}
		}
	}

	public DashboardPeopleYouMayKnowAdapter(Activity context, ArrayList<RequestList> requests) {
		this.mContext = context;
		this.requestLists = requests;
		mInflater = LayoutInflater.from(mContext);
	
	}

	/**
	 * Swaps the reference only; no notify call is made here, so rows keep their old binding until
	 * the caller notifies the adapter.
	 */
	public void updateList(ArrayList<RequestList> requests){
		this.requestLists = requests;
	}

	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Inflated with a null parent, so the root layout params from the XML are not resolved
		// against the RecyclerView.
		View itemLayoutView = mInflater.inflate(R.layout.people_you_may_know, null);
		ViewHolder viewHolder = new ViewHolder(itemLayoutView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {

			// This list never shows the organisation image, so it is hidden again on every bind.
			viewHolder.organizationImage.setVisibility(View.GONE);
			// Used as the Glide source; it keeps its initial value unless the persona, its avatar
			// and the avatar URL are all non-null.
			String url = "";

			if(requestLists != null && requestLists.get(position) != null) {
				if(requestLists.get(position).getPersona() != null &&requestLists.get(position).getPersona().getAvatar() != null && requestLists.get(position).getPersona().getAvatar().getUrl()!= null)
					url = requestLists.get(position).getPersona()
							.getAvatar().getUrl();

				if(requestLists.get(position).getPersona() != null &&requestLists.get(position).getPersona().getName() != null){
					viewHolder.txtViewTitle
							.setText(requestLists.get(position).getPersona()
									.getName());
				}

				if(requestLists.get(position).getDescription()!= null)
					viewHolder.description
						.setText(requestLists.get(position).getDescription());
			}

			// The default avatar shows while loading and on error, and the fade_in view animation
			// runs when the bitmap arrives.
			Glide.with(mContext).load(url).asBitmap()
					.centerCrop()
					.placeholder(R.drawable.ic_default_avtar_persona)
					.error(R.drawable.ic_default_avtar_persona)
					.animate(R.anim.fade_in)
					.into(new BitmapImageViewTarget(viewHolder.userImage) {
				@Override
				protected void setResource(Bitmap resource) {
					RoundedBitmapDrawable circularBitmapDrawable =
							RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
					circularBitmapDrawable.setCircular(true);
					viewHolder.userImage.setImageDrawable(circularBitmapDrawable);
				}
			});

			// The type icon shows only when the whole chain down to the type is non-null;
			// otherwise it is hidden, so a recycled row does not keep an earlier request's icon.
			if(requestLists != null && requestLists.get(position) != null && requestLists.get(position).getPersona() != null && requestLists.get(position).getPersona().getType() != null) {
				viewHolder.userIcon.setVisibility(View.VISIBLE);
				viewHolder.userIcon.setBackgroundResource(HibeUtil.personaColoredIconDrawable(requestLists.get(position).getPersona().getType()));
			}
			else
				viewHolder.userIcon.setVisibility(View.GONE);

			// Every row gets the same add-contact drawable, set again on each bind.
			viewHolder.newContact.setBackgroundResource(R.drawable.ic_add_contact_list);

	}

	@Override
	public int getItemCount() {
		// Reads the list with no null check, so the adapter must hold a non-null list.
		return requestLists.size();
	}

}
