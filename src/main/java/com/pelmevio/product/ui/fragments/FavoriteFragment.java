/*
 * Lists a persona's favorite contacts in a vertical RecyclerView, loading them page by page from
 * the favorites API. onResume takes the current persona from the singleton for the active flavor
 * and draws its circular avatar and type icon into the host activity's header. It then calls
 * getFavorite with offset 0. getFavorite runs the request on a new thread. The first page replaces
 * list and builds a new adapter through StopChatProgressDialogAndRenderUI, while later pages
 * requested by the endless-scroll listener are appended on the UI thread. Header clicks lead
 * either to persona switching or back to the flavor's dashboard.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.ListOfFavoritePersonas;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.FavoritePersonaAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaDashboardActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.NetworkConnectionDetector;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Request;
import okhttp3.Response;

public class FavoriteFragment extends BaseFragment implements View.OnClickListener {
	public static final String TAG = FavoriteFragment.class.getCanonicalName();
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private TextView mNoContactsFound;
	private Context mContext;
	/**
	 * Rows backing the adapter: replaced by a first page and grown in place by every later page.
	 */
	private ArrayList<ListOfFavoritePersonas> list;
	/**
	 * Holds the latest later page until the UI-thread runnable appends it to list.
	 */
	private ArrayList<ListOfFavoritePersonas> paginationList;
	private FavoritePersonaAdapter adapter;
	/**
	 * Server-side total, refreshed by every successful response and compared with the adapter's
	 * row count to decide whether more pages exist.
	 */
	private int totalContact;
	/**
	 * Offset of the next request, set to the number of rows already shown.
	 */
	private int offset = 0;
	private ImageView avatarImage, iconTag;
	private Persona persona;
	/**
	 * Starts as the personaId argument and is overwritten by the current persona's id in onResume
	 * whenever a persona is found.
	 */
	private String personaid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(R.layout.fragment_contacts_layout,
				container, false);
		// getArguments is dereferenced without a check, so the fragment must be created with
		// arguments.
		personaid = this.getArguments().getString("personaId");
		mNoContactsFound = (TextView) view
				.findViewById(R.id.tv_no_contacts_found);

		// These views belong to the host activity, not to this fragment's layout, so the host must
		// provide title, the avatar view, icon_tag, plus_icon, zero_imgvw and left_layout.
		TextView pageName = (TextView) getActivity().findViewById(
				R.id.title);
		pageName.setText("Favorites");
		avatarImage = (ImageView) getActivity().findViewById(
				R.id.category_myprofile_initial_tv1);
		iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
		getActivity().findViewById(R.id.plus_icon).setVisibility(View.GONE);

		ImageView homeIcon = (ImageView) getActivity().findViewById(
				R.id.zero_imgvw);

		homeIcon.setOnClickListener(this);
		RelativeLayout left_layout = (RelativeLayout) getActivity()
				.findViewById(R.id.left_layout);
		left_layout.setOnClickListener(this);
		mRecyclerView = (RecyclerView) view
				.findViewById(R.id.contactlist_recycler);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(
				mLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// Loads only after the first page and only while the shown rows fall short of the
				// server total. For example, with 45 favorites and 20 rows the offset becomes 20,
				// then 40, and at 45 rows nothing more is requested.
				if (page != 0
						&& totalContact > adapter.getItemCount()) {
					offset = adapter.getItemCount();
					getFavorite(getActivity(), personaid, offset);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Persona per = null;
		// At most one flavor branch matches. Any other flavor leaves per null, so the header is
		// left unchanged and the personaId argument is kept.
		if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
			per = PersonaConstants.getInstance().getPersona();
		} else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
			per = ChatConstant.getInstance().getPersona();
		}
		else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
			per = ShareConstants.getInstance().getPersona();
		}
		persona = per;
		if(per !=null) {
			String url = "";
			if (per.getAvatar()!=null  && per.getAvatar().getUrl() != null) {
				url = per.getAvatar().getUrl();
			}
			// Glide decodes the avatar as a bitmap and setResource wraps it in a circular
			// drawable. The placeholder and the error image are both the default persona avatar.
			Glide.with(mContext).load( url ).asBitmap()
					.placeholder(R.drawable.ic_default_avtar_persona)
					.error(R.drawable.ic_default_avtar_persona)
					.centerCrop()
					.into(new BitmapImageViewTarget(avatarImage) {

						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable circularBitmapDrawable =
									RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
							circularBitmapDrawable.setCircular(true);
							avatarImage.setImageDrawable(circularBitmapDrawable);
						}
					});
			// Both branches set the same drawable, derived from the persona type.
			if (per.getType()!=null) {
				if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
					iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
				}  else {
					iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
				}
			}
			personaid = per.getId();
		}
		// Every resume reloads from the first page, which replaces the list and adapter.
		offset = 0;
		getFavorite(getActivity(),personaid, offset);
	}

	/**
	 * left_layout opens facet switching only in the chat and persona flavors, passing the persona
	 * picked in onResume. zero_imgvw replaces the host with the active flavor's dashboard.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_layout:
				if (FlavorHelper.whatFlavor().equals(Flavor.chat) ||
						FlavorHelper.whatFlavor().equals(Flavor.persona) ) {
					Intent intent = new Intent(mContext,
							PersonaFacetSwitchingActivity.class);
					intent.putExtra("persona", persona).putExtra("intent.extra.from.where", "Favorite");
					mContext.startActivity(intent);
				}
				break;
			case R.id.zero_imgvw:
				if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
					Intent intent = new Intent(mContext,
							PersonaDashboardActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
				}  else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
					Intent intent = new Intent(mContext,
							ShareDashboardActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
				} else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
					Intent intent = new Intent(mContext,
							ChatDashboardActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();

				}
				break;
		}

	}

	void getFavorite(final Activity act, final String id, final int offset ) {
		// When offline, no request is made and only a toast is shown.
		if (NetworkConnectionDetector.isActive(act)) {
			showLoader();
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						// Requests at most 20 rows starting at offset, with id appended directly
						// after GET_FAVORITE_API.
						Request request = new Request.Builder()
								.url(ApplicationUrls.GET_FAVORITE_API+id+"&max=20&offset="+offset)
								.header("x-api-key",
										HibePreference.getApiKey(act))
								.header("x-auth-token",
										HibePreference.getAuthToken(act))
								.build();
						Log.i("url", ApplicationUrls.GET_FAVORITE_API+id+"&max=20"+"&offset="+offset);
						Response response = OKHttpManager
								.getOkHttpClientInstance().newCall(request)
								.execute();
						// A non-success HTTP status becomes an IOException, which the catch below
						// turns into the no-contacts view.
						if (!response.isSuccessful())
							throw new IOException("Unexpected code "
									+ response);
						String responseInString = response.body().string();
						if (responseInString != null
								&& responseInString.trim().length() > 0) {
							CommonResponseBO commonResponseBO = new CommonResponseBO();
							commonResponseBO.parses(responseInString,
									GetContactResponseBO.class);
							// For a parsed error response, the message "Unauthorized operation"
							// (in any case) sends the user to sign-in with CLEAR_TOP and finishes
							// the host, and any other message shows an error dialog.
							if (commonResponseBO.getErrorResponses() != null) {
								hideLoader();
								if (commonResponseBO.getErrorResponses()
										.getResult() != null) {
									if (commonResponseBO
											.getErrorResponses()
											.getResponse()
											.getMessage() != null
											&& commonResponseBO
											.getErrorResponses()
											.getResponse()
											.getMessage()
											.equalsIgnoreCase(
													"Unauthorized operation")) {
										mContext.startActivity(new Intent(
												mContext,
												SignInActivity.class)
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
										((Activity) mContext).finish();
									}
									else {
										showErrorAlertDialog(
												commonResponseBO
														.getErrorResponses()
														.getResponse()
														.getMessage(),
												"Error");
									}
								}
							} else if (commonResponseBO
									.getSuccesResponse() instanceof GetContactResponseBO) {
								GetContantWithIdResponseBO mainResponse = null;
								GetContactResponseBO obj = (GetContactResponseBO) commonResponseBO
										.getSuccesResponse();
								if (obj != null) {
									mainResponse = obj.getResponse();
								}
								if (mainResponse != null) {
									paginationList = new ArrayList<ListOfFavoritePersonas>();
									// Stored before the branch below, so the scroll listener
									// compares against the new total.
									totalContact = mainResponse.getTotalFavoriteContacts();
									// An offset of 0 means a fresh load that replaces the list and
									// builds a new adapter; any other offset appends the page to
									// the existing list.
									if(offset==0) {
										list = mainResponse
												.getListOfFavoritePersonas();
										StopChatProgressDialogAndRenderUI(act,
												list);
									}
									else {
										paginationList = mainResponse.getListOfFavoritePersonas();
										// The append runs on the UI thread because list backs the
										// adapter being notified.
										act.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												list.addAll(paginationList);
												adapter.updateList(list);
												adapter.notifyDataSetChanged();
											}
										});
									}
								}
							}
						}
					} catch (IOException e) {
						// Passing null makes the fragment show the no-contacts text.
						StopChatProgressDialogAndRenderUI(act, null);
					}
					// Reached after both the normal path and the IOException path, so the loader
					// is hidden when either one ends.
					hideLoader();
				}
			});
			thread.start();
		} else {
			hideLoader();
			Toast.makeText(act, "Connection error", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Renders a first page on the UI thread, and only while the fragment is attached. A null or
	 * empty list shows the no-contacts text instead of the list.
	 */
	void StopChatProgressDialogAndRenderUI(Activity activity,
										   final ArrayList<ListOfFavoritePersonas> list) {
		if (isAdded()) {
			hideLoader();
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (list != null && list.size() > 0) {
						showListUI(true);
						renderContactList(list);
					} else {
						showListUI(false);
					}
				}
			});
		}
	}

	/**
	 * Keeps exactly one of the list and the no-contacts text visible.
	 */
	private void showListUI(boolean isListAvailable) {
		if (isListAvailable) {
			mRecyclerView.setVisibility(View.VISIBLE);
			mNoContactsFound.setVisibility(View.GONE);
		} else {
			mNoContactsFound.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	private void renderContactList(
			ArrayList<ListOfFavoritePersonas> list) {
		// A new adapter is built for each first page, and later pages reach it through updateList.
		adapter = new FavoritePersonaAdapter(mContext, list, null);
		mRecyclerView.setAdapter(adapter);
	}

	/**
	 * Returns without showing anything when the fragment is detached. Otherwise the dialog is
	 * posted to the UI thread, so this method can be called from the worker thread.
	 */
	protected void showErrorAlertDialog(final String errorMessage,
			final String title) {
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				HibeDialogManager.showErrorAlertDialogAndFinish(activity,
						errorMessage);

			}
		});
	}

}
