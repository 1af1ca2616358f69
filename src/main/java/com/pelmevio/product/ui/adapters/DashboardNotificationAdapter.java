/*
 * Shows notification items in a RecyclerView, one row per item with the sender persona's name,
 * type icon, description, date and a circular avatar loaded with Glide. The adapter keeps the list
 * it was given and the hosting Activity, and click handling reads the list again through the
 * holder's adapter position. A tap on the avatar opens the persona screen with the persona and
 * notification id. A tap elsewhere on the row starts NotificationViewActivity for a result, so the
 * outcome comes back to the hosting Activity.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.pelmevio.product.response.BO.NotificationItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.dashboard.CommonDashboardPresenter;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationActivity;
import com.pelmevio.product.ui.minimvp.dashboard.NotificationViewActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class DashboardNotificationAdapter extends RecyclerView.Adapter<DashboardNotificationAdapter.ViewHolder> {

	/**
	 * Held by reference from the caller; clicks index into it by adapter position, so it must
	 * match what the RecyclerView shows.
	 */
	private ArrayList<NotificationItem> notifications;
	/**
	 * Held as an Activity rather than a plain Context because row taps call startActivityForResult
	 * on it.
	 */
	private Activity mContext;
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		public TextView txtViewTitle;

		private ImageView organizationImage;
		private ImageView avatorImage;
		private ImageView avatorIcon;
		public TextView description;
		private ImageView newContact;
		private TextView timestamp;

		public ViewHolder(View itemLayoutView) {
			super(itemLayoutView);

			txtViewTitle = (TextView) itemLayoutView
					.findViewById(R.id.txt_name_detail);
			description = (TextView) itemLayoutView
					.findViewById(R.id.txt_description_details);
			newContact = (ImageView) itemLayoutView
					.findViewById(R.id.add_contact_btn);
			timestamp = (TextView) itemLayoutView
					.findViewById(R.id.timestamp);
			organizationImage = (ImageView) itemLayoutView
					.findViewById(R.id.iv_organizationImage);
			avatorImage = (ImageView) itemLayoutView
					.findViewById(R.id.avatr_imgvw);
			avatorIcon = (ImageView) itemLayoutView
					.findViewById(R.id.icon_tag);


			// The avatar and the whole row share this listener; onClick tells them apart by view
			// id.
			avatorImage.setOnClickListener(this);
			itemLayoutView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int postion = getAdapterPosition();
			switch(view.getId())
			{
				case R.id.avatr_imgvw:
					// Passes the persona and the notification id; launchOthersPersona starts
					// nothing when the persona is null.
					launchOthersPersona(notifications.get(postion).getPersona(), notifications.get(postion).getId());
					break;
				default:
					// Position is -1 (NO_POSITION) when the row is no longer bound to an item, for
					// example during removal, so the tap is dropped then or when the index is past
					// the list end.
					if(postion == -1 || postion >=notifications.size())
						return;
					Intent intent = new Intent(mContext, NotificationViewActivity.class);
					// The detail screen gets both the row position and the notification id, and
					// the request code lets the hosting Activity recognise the returned result.
					intent.putExtra("position", postion);
					intent.putExtra("notificationId", notifications.get(postion).getId());
					mContext.startActivityForResult(intent, NotificationActivity.NOTICATION_DETAIL_RESULT_CODE);
			}
		}
	}

	public DashboardNotificationAdapter( Activity context, ArrayList<NotificationItem> notifications,CommonDashboardPresenter dashboardPresenter) {
		this.mContext = context;
		this.notifications = notifications;

	}
	
	@Override
	public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Inflated with a null parent, so the root layout params from the XML are not resolved
		// against the RecyclerView.
		View itemLayoutView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.dashboard_people_know_adapter,
						null);

		// create ViewHolder

		ViewHolder viewHolder = new ViewHolder(itemLayoutView);
		return viewHolder;
	}

	/**
	 * Swaps the reference only; no notify call is made here, so the caller must notify the adapter
	 * before rows rebind.
	 */
	public void updateList(ArrayList<NotificationItem> notifications){
		this.notifications = notifications;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		viewHolder.timestamp.setVisibility(View.VISIBLE);
		// Used as the Glide source; it keeps its initial value unless the persona, its avatar and
		// the avatar URL are all non-null.
		String url = "";
		if(notifications != null && notifications.get(position)!= null) {
			if(notifications.get(position).getPersona() != null){
				if(notifications.get(position).getPersona().getAvatar() != null && notifications.get(position).getPersona().getAvatar().getUrl()!= null)
					url = notifications.get(position).getPersona()
							.getAvatar().getUrl();
				if(notifications.get(position).getPersona().getName()!= null)
					viewHolder.txtViewTitle
							.setText(notifications.get(position).getPersona()
									.getName());
				// HibeUtil maps the persona type to a coloured icon, set as the view's background
				// rather than its image.
				if(notifications.get(position).getPersona().getType()!= null)
					viewHolder.avatorIcon.setBackgroundResource(HibeUtil.personaColoredIconDrawable(notifications.get(position).getPersona().getType()));
			}
			if(notifications.get(position).getDescription()!= null){
				viewHolder.description
						.setText(notifications.get(position).getDescription());
			}
			if(notifications.get(position).getDate()!= null){
				viewHolder.timestamp.setText(notifications.get(position).getDate());
			}
		}

		// Loaded as a Bitmap so setResource can wrap it in a circular drawable; the default avatar
		// shows while loading and again if the load fails.
		Glide.with(mContext).load(url).asBitmap()
				.centerCrop()
				.error(R.drawable.ic_default_avtar_persona)
				.placeholder(R.drawable.ic_default_avtar_persona)
				.into(new BitmapImageViewTarget(viewHolder.avatorImage) {
					@Override
					protected void setResource(Bitmap resource) {
						RoundedBitmapDrawable circularBitmapDrawable =
								RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						viewHolder.avatorImage.setImageDrawable(circularBitmapDrawable);
					}
				});



	}


	@Override
	public int getItemCount() {
		// Reads the list with no null check, so the adapter must hold a non-null list.
		return notifications.size();
	}

	/**
	 * Puts the persona serialised into the extras bundle along with the notification id; a null
	 * persona starts nothing.
	 */
	private void launchOthersPersona(Persona persona, String notificationId){
		if(persona != null) {
			Intent intent = new Intent(mContext, PersonaOthersActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("persona", persona);
			bundle.putString("notificationId", notificationId);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
}
