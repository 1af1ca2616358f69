/*
 * Shows a persona's contacts in a paged RecyclerView, with the source and toolbar chosen by the
 * app flavor and the host activity. onResume picks the persona and draws its round avatar. Unless
 * an edit reload is pending, it calls showContactList, which sends one of three background
 * fetches. Results come back through StopProgressDialogAndRenderUI or a direct append, reach
 * renderContactList, and a scroll listener asks for the next page at offset = items shown. The
 * shared fields offset, maxLimit and updateItem tie returning activities and block/delete
 * broadcasts to a reload of everything already loaded, after which the list scrolls back to the
 * touched row.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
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
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.GetContactResponseBO;
import com.pelmevio.product.response.BO.GetContantWithIdResponseBO;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.ContactsAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.chat.NewMessageActivity;
import com.pelmevio.product.ui.minimvp.contacts.AddContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.BlockContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.contacts.DeleteContactActivity;
import com.pelmevio.product.ui.minimvp.contacts.OtherContactsActivity;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;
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

/**
 * Lists the contacts of the current persona.
 */
public class ContactsFragment extends BaseFragment implements
		View.OnClickListener, ContactsAdapter.ContactAdapterCallback {
	public static final String TAG = ContactsFragment.class.getCanonicalName();
	private TextView toolbarTextView, mNoContactsFound;
	private String fromWhere;
	private ImageView homeIcon, plusIcon, avatarImage, iconTag;
	private RelativeLayout left_layout, profile_img_layout;
	private Persona mPer;
	private Context mContext;
	private String persona_id;
	/**
	 * Start index of the next request: 0 for a fresh or full reload, otherwise the adapter's item
	 * count when the scroll listener asks for another page.
	 */
	private int offset = 0;
	/**
	 * Page size sent as the max parameter; it starts at 20 and grows after an edit so one reload
	 * covers every page already shown.
	 */
	private int maxLimit = 20;
	private Parcelable recyclerViewState;

	private LinearLayoutManager mLayoutManager;
	/**
	 * Row the user last acted on, saved by launchActivity so the list can scroll back to it after
	 * a full reload.
	 */
	private int itemPos;
	/**
	 * True while a full reload after an edit is pending or running; it stops onResume from
	 * fetching page 0, and StopProgressDialogAndRenderUI clears it once the fresh list is shown.
	 */
	private boolean updateItem = false;
	private Persona per = null;
	/**
	 * Total contacts reported by the server; the scroll listener only requests more while this
	 * exceeds the adapter's item count.
	 */
	private int totalContact;
	private ArrayList<FavoriteContactItem> paginationList;
	/**
	 * List from the most recent page-0 response; later pages from getContactList and
	 * getChatContacts are appended to it directly.
	 */
	private ArrayList<FavoriteContactItem> list;
	/**
	 * List currently handed to the adapter; position-based actions in launchActivity read their
	 * contact from it.
	 */
	private ArrayList<FavoriteContactItem> mContactList;
	private RecyclerView mRecyclerView;
	private ContactsAdapter mContactAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mContext = getActivity();

		View view = inflater.inflate(R.layout.fragment_contacts_layout,
				container, false);
		// A "persona" argument takes precedence and is also stored in the PersonaConstants
		// singleton; otherwise only the "personaId" string is used.
		if (getArguments() != null) {
			fromWhere = getArguments().getString("intent.extra.from.where");

			if (getArguments().get("persona") != null) {
				per = (Persona) getArguments().get("persona");
				PersonaConstants.getInstance().setPersona(per);
				persona_id = per.getId();
			} else {
				persona_id = getArguments().getString("personaId");
			}
		}
		// One receiver is registered for both the block/unblock and the delete success actions, so
		// both only flag a reload.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver,
				new IntentFilter("intent.action.block_unblock.success"));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				mMessageReceiver,
				new IntentFilter("intent.action.delete.success"));
		initUI(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		// A single unregister call removes the receiver from both filters registered in
		// onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
				mMessageReceiver);
		super.onDestroyView();
	}

	private void initUI(View view) {
		// Toolbar views belong to the host activity, not to this fragment's layout; they are
		// looked up and wired only when the host is neither DashboardContactActivity nor
		// NewMessageActivity, and stay null otherwise.
		if (!(mContext instanceof DashboardContactActivity)
				&& !(mContext instanceof NewMessageActivity)) {
			toolbarTextView = (TextView) getActivity()
					.findViewById(R.id.title);
			toolbarTextView.setText("People");
			plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
			homeIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
			profile_img_layout = (RelativeLayout) getActivity().findViewById(
					R.id.profile_image_rel_layout);
			left_layout = (RelativeLayout) getActivity().findViewById(
					R.id.left_layout);
			plusIcon.setBackgroundResource(R.drawable.ic_plus_icon);
			plusIcon.setVisibility(View.VISIBLE);
			plusIcon.setOnClickListener(this);
			left_layout.setClickable(true);
			left_layout.setOnClickListener(this);
			homeIcon.setOnClickListener(this);
			// In OtherContactsActivity the toolbar becomes read-only: a cross icon to leave, no
			// add button and no persona switching.
			if (mContext instanceof OtherContactsActivity) {
				toolbarTextView
						.setText("People in Common");
				homeIcon.setBackgroundResource(R.drawable.feed_dislike_blue_cross);
				plusIcon.setVisibility(View.INVISIBLE);
				left_layout.setClickable(false);
			}
		}
		mNoContactsFound = (TextView) view
				.findViewById(R.id.tv_no_contacts_found);
		mRecyclerView = (RecyclerView) view
				.findViewById(R.id.contactlist_recycler);
	}

	@Override
	public void onResume() {
		super.onResume();
		avatarImage = (ImageView) getActivity().findViewById(
				R.id.category_myprofile_initial_tv1);
		iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
		// The new-message screen shows no persona avatar or type tag, so both are hidden and no
		// persona is resolved.
		if (getActivity() instanceof NewMessageActivity) {
			if (avatarImage != null)
				avatarImage.setVisibility(View.GONE);
			if (iconTag != null)
				iconTag.setVisibility(View.GONE);
		} else {

			// OtherContactsActivity gets its persona from the "PERSONA" argument; every other host
			// reads it from the singleton that matches the build flavor.
			if (getActivity() instanceof OtherContactsActivity) {
				if (getArguments().getSerializable("PERSONA") != null) {
					per = (Persona) getArguments().getSerializable("PERSONA");
				}
			} else {
				if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
					per = PersonaConstants.getInstance().getPersona();

				} else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
					per = ShareConstants.getInstance().getPersona();
				} else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
					per = ChatConstant.getInstance().getPersona();
				}
			}

			String personaImage = "";
			if (per != null && per.getAvatar() != null && per.getAvatar().getUrl() != null) {
				personaImage = per.getAvatar().getUrl();
			}

			// Loads the avatar as a bitmap and reshapes it in setResource into a circle with a
			// white ring before it is shown.
			Glide.with(getActivity()).load(personaImage).asBitmap()
					.placeholder(R.drawable.ic_default_avtar_persona)
					.error(R.drawable.ic_default_avtar_persona)
					.centerCrop()
					.into(new BitmapImageViewTarget(avatarImage) {
						@Override
						protected void setResource(Bitmap resource) {

							int w = resource.getWidth();
							int h = resource.getHeight();
							// The output is 8 pixels larger than the source in each direction,
							// with the circle centred at 4 pixels in, leaving room for the ring;
							// e.g. 100x80 gives a 108x88 canvas, radius 40, centre (54, 44).
							int radius = Math.min(h/2, w/2);
							Bitmap output =
									Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);
							Paint p = new Paint();
							p.setAntiAlias(true);
							Canvas c = new Canvas(output);
							c.drawARGB(0, 0, 0, 0);
							p.setStyle(Paint.Style.FILL);

							c.drawCircle((w/2)+4, (h/2)+4, radius, p);

							// SRC_IN keeps the bitmap's pixels only where the filled circle was
							// just drawn, so the image drawn at (4, 4) comes out clipped to the
							// circle.
							p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
							c.drawBitmap(resource, 4, 4, p);
							p.setXfermode(null);
							p.setStyle(Paint.Style.STROKE);
							p.setColor(Color.WHITE);
							// The 3-pixel stroke on the same circle draws the white ring over the
							// clipped edge.
							p.setStrokeWidth(3);
							c.drawCircle((w/2)+4, (h/2)+4, radius, p);

							avatarImage.setImageBitmap(output);
						}
					});

			if (per != null && per.getType() != null) {
				iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
			}

			// In OtherContactsActivity persona_id keeps the value from the arguments; elsewhere it
			// follows the persona just resolved.
			if ((per != null) && !(mContext instanceof OtherContactsActivity)) {
				persona_id = per.getId();
			}
		}

		// After an edit, the reload is started by onActivityResult (1003) or is still pending
		// from the receiver. A page-0 fetch here would overwrite it. Otherwise the list reloads
		// from the first page rather than appending the current one again.
		if (!updateItem) {
			offset = 0;
			showContactList(offset);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 153 returns from AddContactActivity and 1003 from ContactViewActivity; other codes are
		// ignored.
		switch (requestCode) {
		case 153:
			if (resultCode == Activity.RESULT_OK) {
				// Only resets paging state; the page-0 reload comes from the onResume that
				// follows, since updateItem is now false.
				updateItem = false;
				offset = 0;
			}
			break;

		case 1003:
			if (resultCode == Activity.RESULT_OK) {
				// Widens the page so one request covers all rows loaded so far, e.g. offset 20
				// with maxLimit 20 gives maxLimit 40 fetched from 0; updateItem then keeps
				// onResume from issuing its own page-0 fetch.
				maxLimit = offset + maxLimit;
				updateItem = true;
				offset = 0;
				showContactList(offset);
			}
			break;
		}

	}

	private void showContactList(int offset) {

		// Picks the endpoint by flavor and host: persona and share use getContactList on the
		// contact dashboard and getContacts elsewhere; chat uses getContactList in
		// OtherContactsActivity and getChatContacts elsewhere.
		if (NetworkConnectionDetector.isActive(getActivity())) {
			if (getActivity() != null) {
				if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
					if (mContext instanceof DashboardContactActivity) {
						getContactList(getActivity(), persona_id, offset,
								maxLimit);
					} else {
						getContacts(getActivity(), persona_id, offset, maxLimit);
					}
				} else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
					if (mContext instanceof DashboardContactActivity) {
						getContactList(getActivity(), persona_id, offset,
								maxLimit);
					} else {
						getContacts(getActivity(), persona_id, offset, maxLimit);
					}
				} else if(FlavorHelper.whatFlavor().equals(Flavor.chat)){
					if (getActivity() instanceof OtherContactsActivity) {
						getContactList(getActivity(), persona_id, offset, maxLimit);
					} else {
						getChatContacts(getActivity(), persona_id, offset);
					}
				}
			}

		} else {
			// Offline, no request is made; the loader is hidden and a toast shown, leaving the
			// current list unchanged.
			hideLoader();
			Toast.makeText(getActivity(), "Connection error",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.left_layout:
				// Opens persona facet switching with the current persona, except in the chat
				// flavor or when no persona is known.
				if (!FlavorHelper.whatFlavor().equals(Flavor.chat)) {
					if (per != null) {
						Intent intentFacetChange = new Intent(mContext,
								PersonaFacetSwitchingActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("persona", per);
						bundle.putString(
								"intent.extra.from.where",
								"Contact");
						intentFacetChange.putExtras(bundle);
						startActivity(intentFacetChange);
					}
				}
				break;
			case R.id.zero_imgvw:
				// Outside OtherContactsActivity it clears back to the flavor's dashboard; in every
				// case the host activity is finished.
				if (!(mContext instanceof OtherContactsActivity)) {
					if (FlavorHelper.whatFlavor().equals(
							Flavor.persona)) {
						getActivity().startActivity(
								new Intent(mContext, PersonaDashboardActivity.class)
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						getActivity().finish();
					} else if (FlavorHelper.whatFlavor().equals(
							Flavor.share)) {
						getActivity().startActivity(
								new Intent(mContext, ShareDashboardActivity.class)
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						getActivity().finish();
					} else if (FlavorHelper.whatFlavor().equals(
							Flavor.chat)) {
						getActivity().startActivity(
								new Intent(mContext, ChatDashboardActivity.class)
										.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
						getActivity().finish();
					}
				}
				getActivity().finish();
				break;

			case R.id.plus_icon:
				Intent intent = new Intent(getActivity(),
						AddContactActivity.class);
				intent.putExtra("intent.extra.from.where", "Contact");
				intent.putExtra("personaId", persona_id);
				// Result code 153 is handled in onActivityResult, which resets paging so the list
				// reloads from the start.
				startActivityForResult(intent, 153);
				break;
			default:
				break;

		}
	}

	private void renderContactList(ArrayList<FavoriteContactItem> listFavoriteContacts, Persona per) {
		// The first non-empty result creates the adapter, with this fragment as its action
		// callback; later results swap the adapter's list in place. An empty or null list shows
		// the no-contacts message instead.
		if (listFavoriteContacts != null && listFavoriteContacts.size() > 0) {
			showListUI(true);
			if (mContactAdapter == null) {
				mContactAdapter = new ContactsAdapter(mContext, listFavoriteContacts, per,
						getContactAdapterRefreshCallback(), this);
				mRecyclerView.setAdapter(mContactAdapter);
			} else {
				mContactAdapter.updateList(listFavoriteContacts);
				mContactAdapter.notifyDataSetChanged();
			}
		} else {
			// Show No data found message
			showListUI(false);
		}
	}


	private ContactsAdapter.RefreshCallback getContactAdapterRefreshCallback(){
		ContactsAdapter.RefreshCallback callback = null;
		// On the new-message screen the adapter gets no refresh callback; elsewhere a refresh
		// re-runs showContactList at the current offset.
		if(mContext instanceof NewMessageActivity) {
			return callback;
		} else {
			return new ContactsAdapter.RefreshCallback() {

				@Override public void refreshScreen() {
					showContactList(offset);
				}
			};
		}
	}

	void getContactList(final Activity act, final String id,
						final int offset, final int maxLimit) {
		// Fetches one page from the all-contacts endpoint on a worker thread, with offset and max
		// as query parameters and the stored API key and auth token as headers.
		showLoader();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Response response = null;
				try {
					Request request = new Request.Builder()
							.url(ApplicationUrls.PERSONA_GET_ALL_CONTACTS
									+ "&offset=" + offset
									+ "&max=" + maxLimit)
							.header("x-api-key",
									HibePreference
											.getApiKey(act))
							.header("x-auth-token",
									HibePreference
											.getAuthToken(act)).build();
					Log.i("url",
							ApplicationUrls.PERSONA_GET_ALL_CONTACTS
									+ "&offset=" + offset
									+ "&max=" + maxLimit);
					response = OKHttpManager
							.getOkHttpClientInstance()
							.newCall(request).execute();
					if (!response.isSuccessful())
						throw new IOException("Unexpected code "
								+ response);

					String responseInString = response.body()
							.string();
					Log.i("resp", responseInString);
					if (responseInString != null
							&& responseInString.trim().length() > 0) {

						CommonResponseBO commonResponseBO = new CommonResponseBO();
						commonResponseBO.parses(responseInString,
								GetContactResponseBO.class);
						// An error body first shows the empty state through
						// StopProgressDialogAndRenderUI and then, when the error has a result,
						// reports it.
						if (commonResponseBO.getErrorResponses() != null) {
							StopProgressDialogAndRenderUI(act, null, null);

							if (commonResponseBO
									.getErrorResponses()
									.getResult() != null) {

								// The message "Unauthorized operation", in any case, sends the
								// user to sign-in with CLEAR_TOP and finishes the host; any other
								// message goes to an error dialog titled "Error".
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
									((Activity) mContext)
											.finish();
								} else {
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

							GetContactResponseBO obj = (GetContactResponseBO) commonResponseBO
									.getSuccesResponse();
							GetContantWithIdResponseBO mainResponse = null;
							if (obj != null) {
								mainResponse = obj
										.getResponse();
							}

							if (mainResponse != null) {
								Persona per = mainResponse
										.getPersona();
								totalContact = mainResponse.getTotalContacts();
								// Page 0 replaces the list through StopProgressDialogAndRenderUI;
								// later pages are appended to the existing list on the UI thread,
								// because the adapter must be changed there.
								if (offset == 0) {
									list = mainResponse.getListOfContacts();

									StopProgressDialogAndRenderUI(act, list, per);
								} else {
									paginationList = new ArrayList<FavoriteContactItem>();
									paginationList = mainResponse.getListOfContacts();
									act.runOnUiThread(new Runnable() {
										@Override public void run() {
											list.addAll(paginationList);
											mContactAdapter.updateList(list);
											mContactAdapter.notifyDataSetChanged();
										}
									});

								}

							}

						}
					}

				} catch (IOException e) {
				}
				// Runs after success, parse errors and swallowed IOExceptions alike, including
				// non-2xx responses, which are thrown as IOException above.
				hideLoader();
			}
		});

		thread.start();
	}

	public void getContacts(final Activity act, final String id,
			final int offset, final int maxLimit) {
		showLoader();

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				Response response = null;
				try {
					// Unlike getContactList, this request appends the persona id directly to the
					// persona-contacts URL.
					Request request = new Request.Builder()
							.url(ApplicationUrls.GET_PERSONA_CONTACT_API + id
									+ "&max=" + maxLimit + "&offset=" + offset)
							.header("x-api-key",
									HibePreference
											.getApiKey(act))
							.header("x-auth-token",
									HibePreference
											.getAuthToken(act)).build();
					Log.i("url", ApplicationUrls.GET_PERSONA_CONTACT_API + id
							+ "&max=" + maxLimit + "&offset=" + offset);
					response = OKHttpManager
							.getOkHttpClientInstance()
							.newCall(request).execute();
					if (!response.isSuccessful())
						throw new IOException("Unexpected code "
								+ response);

					String responseInString = response.body()
							.string();
					Log.i("resp", responseInString);
					if (responseInString != null
							&& responseInString.trim().length() > 0) {

						CommonResponseBO commonResponseBO = new CommonResponseBO();
						commonResponseBO.parses(responseInString,
								FeedsBO.class);
						// The error branch reports the message like getContactList but does not
						// switch to the empty state first.
						if (commonResponseBO.getErrorResponses() != null) {
							if (commonResponseBO.getErrorResponses().getResult() != null) {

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
									((Activity) mContext)
											.finish();
								} else {
									showErrorAlertDialog(
											commonResponseBO
													.getErrorResponses()
													.getResponse()
													.getMessage(),
											"Error");
								}

							}
						} else if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
							Log.i("url","success");
							FeedsBO obj = (FeedsBO) commonResponseBO
									.getSuccesResponse();
							if (obj != null) {
								Feeds mainResponse = obj
										.getResponse();
								if (mainResponse != null) {
									Persona per = mainResponse
											.getPersona();
									paginationList = new ArrayList<FavoriteContactItem>();
									totalContact = mainResponse.getTotalContacts();
									// Every page replaces list; StopProgressDialogAndRenderUI then
									// uses the fields offset and updateItem to decide whether it
									// replaces or extends the adapter's data.
									list = mainResponse.getListOfContacts();
									StopProgressDialogAndRenderUI(act, list, per);
								}
							}

						}
					}

				} catch (IOException e) {
				}
				hideLoader();
			}
		});
		thread.start();
	}

	private void getChatContacts(final Activity act, final String personaId,
							 final int offset) {
		showLoader();
		String url = "";
		// The new-message screen queries its own endpoint for the persona with a fixed max of 20;
		// other chat hosts use the all-contacts URL with only an offset.
		if (act instanceof NewMessageActivity) {
			url = ApplicationUrls.GET_CHAT_NEW_MESSAGE_CONTACT_API + personaId
					+ "&max=20" + "&offset=" + offset;
		} else {
			url = ApplicationUrls.PERSONA_GET_ALL_CONTACTS + "&offset=" + offset;
		}
		// The URL is built on the calling thread and copied into a final local so the worker's
		// Runnable can read it.
		final String s = url;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Response response = null;
				try {
					Request request = new Request.Builder()
							.url(s)
							.header("x-api-key",
									HibePreference.getApiKey(act))
							.header("x-auth-token",
									HibePreference.getAuthToken(act)).build();
					Log.i("url", s);
					response = OKHttpManager.getOkHttpClientInstance()
							.newCall(request).execute();
					if (!response.isSuccessful())
						throw new IOException("Unexpected code " + response);

					String responseInString = response.body().string();
					Log.i("resp", responseInString);
					if (responseInString != null
							&& responseInString.trim().length() > 0) {

						CommonResponseBO commonResponseBO = new CommonResponseBO();
						commonResponseBO.parses(responseInString,
								FeedsBO.class);
						if (commonResponseBO.getErrorResponses() != null) {
							StopProgressDialogAndRenderUI(act, null, null);
							if (commonResponseBO.getErrorResponses()
									.getResult() != null) {
								if (commonResponseBO.getErrorResponses()
										.getResponse().getMessage() != null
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
								} else {
									showErrorAlertDialog(
											commonResponseBO
													.getErrorResponses()
													.getResponse()
													.getMessage(),
											"Error");
								}

							}
						} else if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
							FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
							if (obj != null) {
								Feeds mainResponse = obj.getResponse();
								if (mainResponse != null) {
									Persona per = mainResponse.getPersona();
									paginationList = new ArrayList<FavoriteContactItem>();
									totalContact = mainResponse.getTotalContacts();
									if (offset == 0) {
										list = mainResponse.getListOfContacts();
										StopProgressDialogAndRenderUI(act, list, per);
									} else {
										paginationList = mainResponse.getListOfContacts();
										act.runOnUiThread(new Runnable() {
											@Override public void run() {
												list.addAll(paginationList);
												mContactAdapter.updateList(list);
												mContactAdapter.notifyDataSetChanged();
											}
										});
									}
								}
							}
						}
					}
				} catch (IOException e) {
					// In this method a failed or non-2xx request also switches to the empty state
					// before the loader is hidden.
					StopProgressDialogAndRenderUI(act, null, null);
				}
				hideLoader();
			}
		});
		thread.start();
	}

	void StopProgressDialogAndRenderUI(Activity activity, final ArrayList<FavoriteContactItem> lists, final Persona per) {
		// Callbacks from worker threads can arrive after the fragment is detached; returning early
		// avoids using a null activity.
		if (!isAdded()) {
			return;
		}

		hideLoader();

		getActivity().runOnUiThread(new Runnable() {
			@Override public void run() {

				if (lists != null && lists.size() > 0) {
					mPer = per;
					// Three cases: a plain page-0 load replaces the list; a pending edit reload
					// replaces it and scrolls back to itemPos; anything else appends the rows as a
					// further page.
					if ((offset == 0)&& !updateItem) {
						mContactList = lists;
						renderContactList(mContactList, mPer);
					} else if(updateItem) {
						if(mContactList != null) {
							mContactList.clear();
						}
						mContactList = lists;
						 renderContactList(mContactList, mPer);
						// Position 0 is already on screen, and positions beyond the reloaded size
						// are skipped; e.g. itemPos 25 scrolls only if at least 26 rows came back.
						if (itemPos != 0) {
							if (itemPos < mContactList.size()) {
								mRecyclerView.smoothScrollToPosition(itemPos);
							}
						}
						updateItem = false;
					} else {
						// Reached from getContacts when the field offset is non-zero and no reload
						// is pending.
						mContactList.addAll(lists);
						mContactAdapter.updateList(mContactList);
						mContactAdapter.notifyDataSetChanged();
					}
				} else {
						showListUI(false);
				}
			}
		});
	}

	private void showListUI(boolean isListAvailable) {
		if (isListAvailable) {
			mRecyclerView.setVisibility(View.VISIBLE);
			mNoContactsFound.setVisibility(View.GONE);
			// A scroll listener is added every time the list becomes visible, together with a
			// fresh LinearLayoutManager.
			registerScrollListener();
		} else {
			mNoContactsFound.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override public void launchActivity(int position, int requestCode, String type) {
		itemPos = position;
		// The adapter's request code picks the action: 1003 opens the contact view for a result,
		// 1000 opens blocking, and any other code opens deletion.
		if (requestCode == 1003) {
			startContactViewActivity(position, requestCode);
		} else if(requestCode == 1000) {
			startBlockActivity(position,type);
		} else {
			startDeleteActivity(position);
		}

	}

	private void startBlockActivity(int pos, String type) {
		Intent intent = new Intent(getActivity(), BlockContactActivity.class);
		// Block and delete start without a result; their outcome comes back only as a local
		// broadcast to mMessageReceiver.
		intent.putExtra("CONTACT_ID", mContactList.get(pos).getId());
		intent.putExtra("CONTACT_NAME", mContactList.get(pos).getName());
		intent.putExtra("TYPE", type);
		intent.putExtra("intent.extra.from.where", "ContactAdapter");
		startActivity(intent);
	}

	private void startDeleteActivity(int pos) {
		Intent intent = new Intent(getActivity(), DeleteContactActivity.class);
		intent.putExtra("CONTACT_ID", mContactList.get(pos).getId());
		intent.putExtra("CONTACT_NAME", mContactList.get(pos).getName());
		intent.putExtra("intent.extra.from.where", "ContactsAdapter");
		startActivity(intent);
	}

	private void startContactViewActivity(int position, int requestCode){
		Intent intent = new Intent(getActivity(),
				ContactViewActivity.class);
		// The selected contact and the persona from the last response travel as extras; the 1003
		// result triggers the widened reload.
		intent.putExtra("CONTACT_DETAIL", mContactList.get(position));
		intent.putExtra("PERSONA", mPer);
		startActivityForResult(intent, requestCode);
	}

	// Marks the list for a full reload after a contact is blocked, unblocked or deleted
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same widening as request 1003, e.g. offset 40 with maxLimit 20 becomes maxLimit 60
			// fetched from 0; no request is sent from here.
			maxLimit = offset + maxLimit;
			updateItem = true;
			offset = 0;
		}
	};

	protected void showErrorAlertDialog(final String errorMessage,
			final String title) {
		final Activity activity = getActivity();
		// Called from worker threads, so the activity is captured once, skipped when the fragment
		// is detached, and the dialog is shown on the UI thread.
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HibeDialogManager.showErrorAlertDialog(activity,
						errorMessage, title);
			}
		});
	}

	private void registerScrollListener(){
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager); // set LayoutManager to
		// RecyclerView

		mRecyclerView
				.addOnScrollListener(new EndlessScrollRecyclListener(
						mLayoutManager) {
					@Override
					public void onLoadMore(int page, int totalItemsCount) {

						// The listener asks for the next page only when the server total exceeds
						// the rows shown, using the row count as the offset; e.g. total 45 with 20
						// rows gives offset 20.
						if (page != 0) {
							if (totalContact > mContactAdapter
									.getItemCount()) {
								offset = mContactAdapter.getItemCount();
								showContactList(offset);
							}
						}
					}
				});
	}
}
