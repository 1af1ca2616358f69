/*
 * Shows a horizontal strip of audiences and contacts for one persona, built from the fragment
 * arguments when the view is created. onCreateView reads the combined list, the contact count and
 * the persona from the Bundle and hands the list to AudienceListAdapter, whose rows are built by
 * AudienceHolder. Each bound row gets a countdown value that reaches 1 on the last row. That row
 * can also show the add-contact tile or, when more than 19 contacts exist, an "All N >" link. Row
 * clicks open the audience, contact, add-contact or feed screens, passing along the personaId
 * captured at creation.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.AudienceAndContactList;
import com.pelmevio.product.response.BO.CombinedAudienceContactModel;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.audience.AudienceViewActivity;
import com.pelmevio.product.ui.minimvp.contacts.AddContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.ui.widgets.WCLinearLayoutManager;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;

public class DashboardAudienceListFragment extends BaseFragment {
	public static final String TAG = DashboardAudienceListFragment.class.getCanonicalName();
	/**
	 * Argument key whose int value picks which of the four connecting lines is made visible.
	 */
	public static final String EXTRA_INDEX = "Index";
	private RecyclerView mRecyclerView;
	private Context mContext;
	/**
	 * The list the adapter counts and binds and every click handler indexes into, so adapter
	 * positions map straight onto it.
	 */
	ArrayList<CombinedAudienceContactModel> mainList;
	AudienceAndContactList combinedList;
	Persona per;
	/**
	 * Stays null unless the persona argument is present with a non-empty id, and is sent as the
	 * "personaId" extra on every launch from a row.
	 */
	String personaId;
	/**
	 * Total contact count from the arguments, compared against 19 to decide whether the last row
	 * turns into an "All" link.
	 */
	int contactSize;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		Bundle bundle = getArguments();
		// The arguments and their AUDIENCE_LIST entry are dereferenced with no null check, so the
		// fragment must be created with both.
		combinedList = (AudienceAndContactList)bundle.get("AUDIENCE_LIST");
		// A missing CONTACT_COUNT reads as 0, which keeps the "All" link hidden.
		contactSize = (int)bundle.getInt("CONTACT_COUNT");
		mainList = combinedList.getCombinedList();
		per = (Persona)bundle.get("persona");
		if(per !=null && !StringUtil.isNullOrEmpty(per.getId())) {
			personaId = per.getId(); 
		}
		View view = inflater.inflate(R.layout.fragment_audience_list, container, false);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.fau_list_recycler_view);
		WCLinearLayoutManager layoutManager = new WCLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(layoutManager);
		AudienceListAdapter listAdapter = new AudienceListAdapter(mainList);
		// A missing EXTRA_INDEX reads as 0 and shows the first line, while values outside 0 to 3
		// show no line at all.
		int posIndex = bundle.getInt(EXTRA_INDEX);
		switch (posIndex) {
			case 0:
				view.findViewById(R.id.connecting_line1).setVisibility(View.VISIBLE);
				break;
			case 1:
				view.findViewById(R.id.connecting_line2).setVisibility(View.VISIBLE);
				break;
			case 2:
				view.findViewById(R.id.connecting_line3).setVisibility(View.VISIBLE);
				break;
			case 3:
				view.findViewById(R.id.connecting_line4).setVisibility(View.VISIBLE);
				break;
		}
		mRecyclerView.setAdapter(listAdapter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Holders use mContext to inflate rows and to start activities, so none of that may run
		// after the view is destroyed.
		mContext = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Counts and binds rows from the fragment's mainList field, and these methods never read the
	 * audienceList it is given.
	 */
	class AudienceListAdapter extends RecyclerView.Adapter<AudienceHolder> {
		ArrayList<CombinedAudienceContactModel> audienceList;

		public AudienceListAdapter(ArrayList<CombinedAudienceContactModel> audienceList) {
			this.audienceList = audienceList;
		}

		@Override
		public AudienceHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.audience_list_row, viewGroup, false);
			return new AudienceHolder(view);
		}

		@Override
		public void onBindViewHolder(AudienceHolder audienceHolder, int position) {
			// This guard always holds, because getItemCount returns the list size, or 21 when the
			// list has 21 or more items.
			if(position < mainList.size())
				if(mainList.size()<=20) {
					// Counts down to 1 at the last row: with 5 items, position 0 gets 5 and
					// position 4 gets 1.
					audienceHolder.bindView(mainList.get(position),mainList.size()-position);
				}
				else {
					// With 30 items only positions 0 to 20 are shown, so position 0 gets 21,
					// position 20 gets 1, and items past index 20 are never bound.
					audienceHolder.bindView(mainList.get(position),21-position);
				}

		}

		@Override
		public int getItemCount() {
			// at most 20 rows plus one trailing row
			if(mainList!=null) {
				// Caps the strip: up to 20 items give one row each, while more give 21, the last
				// of which gets the countdown 1.
				return (mainList.size()<=20)? mainList.size(): (20+1);
			}
			return 0;
		}
	}

	/**
	 * Holds one row's views. The constructor registers this holder as the click listener for the
	 * main, add-contact and all tiles, and onClick then dispatches on the clicked view's id.
	 */
	class AudienceHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		TextView profilePicIB;
		TextView titleTV;
		TextView subTitle;
		TextView subTitle_all;
		RelativeLayout background,addContact;
		LinearLayout mainLayout,all_layout;
		public AudienceHolder(View itemView) {
			super(itemView);
			profilePicIB = (TextView) itemView.findViewById(R.id.audience_list_pic_ib);
			titleTV = (TextView) itemView.findViewById(R.id.audience_list_name_tv);
			background = (RelativeLayout) itemView.findViewById(R.id.background_layout);
			subTitle = (TextView) itemView.findViewById(R.id.subTitle);
			subTitle_all = (TextView) itemView.findViewById(R.id.subTitle_all);
			mainLayout = (LinearLayout) itemView.findViewById(R.id.main_layout);
			addContact = (RelativeLayout) itemView.findViewById(R.id.add_contact);
			all_layout = (LinearLayout) itemView.findViewById(R.id.all_layout);
			mainLayout.setOnClickListener(this);
			addContact.setOnClickListener(this);
			all_layout.setOnClickListener(this);
		}

		/**
		 * value is the countdown from onBindViewHolder, so 1 marks the last row. Empty placeholder
		 * items show only the add-contact tile. A real item on the last row shows its own tile
		 * next to add-contact, unless contactSize is above 19, in which case its tile is replaced
		 * by the all tile.
		 */
		public void bindView(CombinedAudienceContactModel listItemData, int value) {
			if(listItemData.isEmptyData()) {
				addContact.setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
			}
			else {
				if(value>1) {
					mainLayout.setVisibility(View.VISIBLE);
					addContact.setVisibility(View.GONE);
					all_layout.setVisibility(View.GONE);
				}
				else {
					mainLayout.setVisibility(View.VISIBLE);
					addContact.setVisibility(View.VISIBLE);
					if(contactSize > 19) {
						mainLayout.setVisibility(View.GONE);
						all_layout.setVisibility(View.VISIBLE);
					}
				}
				// Audience rows show their name in titleTV over the background, while contact rows
				// show initials in profilePicIB and the name in subTitle.
				if (listItemData.isAudienceType()) {
					profilePicIB.setVisibility(View.GONE);
					background.setVisibility(View.VISIBLE);
					titleTV.setText(listItemData.getAudienceName());
					subTitle.setVisibility(View.GONE);
				} else {
					// With contactSize 25 on the last row this reads "All 25 >".
					if(contactSize > 19 && value==1) {
						subTitle_all.setVisibility(View.VISIBLE);
						subTitle_all.setText("All "+String.valueOf(contactSize)+" >");
					}
					profilePicIB.setVisibility(View.VISIBLE);
					profilePicIB.setText(listItemData.getInitials());
					background.setVisibility(View.GONE);
					subTitle.setVisibility(View.VISIBLE);
					subTitle.setText(listItemData.getContactName());
				}
			}
		}
		@Override
		public void onClick(View view) {
			// The position is read at click time, so it indexes mainList as it is currently bound.
			int position = getAdapterPosition();
			switch (view.getId()) {
				case R.id.main_layout:

			// Audience rows open AudienceViewActivity with the id, name, description and
			// total-contacts text as extras.
			if(mainList.get(position).isAudienceType()) {
				String audienceId = mainList.get(position).getAudienceId();
				String audienceName = mainList.get(position).getAudienceName();
				String audienceDesc = mainList.get(position).getAudienceDescription();
				Intent intent = new Intent(mContext, AudienceViewActivity.class);
				intent.putExtra("personaId", personaId);
				intent.putExtra("AUDIENCE_ID", audienceId);
				intent.putExtra("AUDIENCE_NAME", audienceName);
				intent.putExtra("AUDIENCE_DESC", audienceDesc);
				intent.putExtra("TOTAL_CONTACTS_TEXT", mainList.get(position).getAudienceTotalContactsText());
				intent.putExtra("intent.extra.from.where", "DashboardAudienceAdapater");
				mContext.startActivity(intent);
			}
			else {
				int positions = getAdapterPosition();
						// Contact rows are copied into a FavoriteContactItem and sent whole as the
						// CONTACT_DETAIL extra.
						FavoriteContactItem contact = new FavoriteContactItem();
						contact.setIsMain(mainList.get(positions).isMain());
						contact.setName(mainList.get(positions).getContactName());
						contact.setPersonas(mainList.get(positions).getPersonas());
						contact.setDescription(mainList.get(positions).getDescription());
						contact.setEmails(mainList.get(positions).getEmails());
						contact.setPhones(mainList.get(positions).getPhones());
						contact.setId(mainList.get(positions).getContactId());
						contact.setAudiences(mainList.get(position).getAudiences());
						Intent intent = new Intent(mContext, ContactViewActivity.class);
						intent.putExtra("personaId", personaId);
						intent.putExtra("CONTACT_DETAIL", contact);
						intent.putExtra("intent.extra.from.where", "DashboardAudienceAdapater");
						mContext.startActivity(intent);
			}
				break;
				case R.id.add_contact:
					Intent add_contact = new Intent(getActivity(), AddContactActivity.class);
					// Wraps the whole current list in a fresh AudienceAndContactList under the
					// same AUDIENCE_LIST key this fragment reads.
					AudienceAndContactList list= new AudienceAndContactList();
					list.setCombinedList(mainList);
					Bundle bundle = new Bundle();
					bundle.putSerializable("AUDIENCE_LIST",list);
					bundle.putString("personaId",personaId);
					bundle.putString("intent.extra.from.where", "DashboardAudienceAdapater");
					add_contact.putExtras(bundle);
					// Started through the fragment itself, whereas the other branches use
					// mContext.
					startActivity(add_contact);
					break;
				case R.id.all_layout:
					Intent intentContactList = new Intent(mContext, PersonaAppFeedActivity.class);
					Bundle bundleShowAll = new Bundle();
					bundleShowAll.putSerializable("persona",per);
					bundleShowAll.putString("intent.extra.from.where", "DashboardAudienceListFragment");
					intentContactList.putExtras(bundleShowAll);
					mContext.startActivity(intentContactList);
					((Activity)mContext).finish();
					break;
				default:
					break;
			}
		}
	}
}
