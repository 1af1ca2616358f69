/*
 * Shows the user's own facets in a swipeable pager and lets them edit or delete the facet on
 * screen, or forwards contact launches to PersonaOthersActivity. onCreate reads the launch extras:
 * the caller tag, a start position, a serialized container of facets and the persona. renderUI
 * then either forwards and finishes, or builds a PersonaPagerAdapter over the container. Child
 * activities for edit and delete report back through onActivityResult. A successful delete returns
 * to the caller's dashboard. A successful edit asks the presenter for fresh data, which comes back
 * through renderPageList, rebuilds the container from PersonaConstants and re-renders with
 * isFirstTime false.
 */
package com.pelmevio.product.ui.minimvp.personaApp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.objects.PageCategory;
import com.pelmevio.product.response.BO.AddAudienceResponse;
import com.pelmevio.product.response.BO.FacetList;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.response.BO.ListOfSystemMessage;
import com.pelmevio.product.response.BO.Pages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.PersonaProfile;
import com.pelmevio.product.ui.adapters.PersonaPagerAdapter;
import com.pelmevio.product.ui.minimvp.chat.ChatDashboardActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.signin.SignInActivity;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.ContainerList;
import com.pelmevio.product.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonaPersonalActivity extends BaseActivity implements PersonaView {
	/**
	 * Request codes that onActivityResult uses to tell a delete result from an edit result.
	 */
	private static final int PERSONAL_DELETE_REQ_CODE = 102;
	private static final int PERSONAL_EDIT_REQ_CODE = 101;
	private ImageView imgNotification;
	private ViewPager mViewPager;
	private ImageView otherContactProfileImg;
	private PersonaPagerAdapter profilePagerAdapter;
	private ImageView leftArrow;
	private ImageView rightArrow;
	/**
	 * Only set when the caller is ContactViewActivity, and then only forwarded to
	 * PersonaOthersActivity.
	 */
	private String contactId;
	private Persona per;
	/**
	 * Facet list that the pager and the edit and delete handlers index by pager position. It
	 * starts as the serialized extra from dashboard callers and is replaced in renderPageList.
	 * While it is null, edit and delete clicks do nothing.
	 */
	private ContainerList container;
	/**
	 * Index of the facet shown first; defaults to 0 when the extra is missing.
	 */
	private int position;
	private int pagePosition;
	private ImageView avatar;
	private PersonaPresentor personaPresenter;
	private TextView txtEdit;
	/**
	 * Tag of the launching screen, compared case-insensitively everywhere. If it is null or
	 * unknown, renderUI sets no adapter and backToDashboard takes its fallback branch.
	 */
	private String caller;
	private TextView txtDelete;
	/**
	 * Forwarded to PersonaOthersActivity only when it is non-empty.
	 */
	private String ownPersonaId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persona_professional);
		// The presenter is built with this activity as its view and is also stored in the base
		// class field mPresentor, before any extras are read.
		personaPresenter = new PersonaPresentor(this);
		personaPresenter.onCreate(savedInstanceState);
		mPresentor = personaPresenter;
		caller = this.getIntent().getStringExtra(
				"intent.extra.from.where");
		if (caller != null) {
			if (caller.equalsIgnoreCase("PersonaDashboardActivity")
					|| caller.equalsIgnoreCase("ShareDashboardActivity") || caller.equalsIgnoreCase("ChatDashboardActivity")) {
				position = getIntent().getIntExtra("position",0);
				pagePosition = getIntent().getIntExtra("page_position",0);
				container = (ContainerList) this.getIntent()
						.getSerializableExtra("Facet_container_list");
			} else if (caller.equalsIgnoreCase("ContactViewActivity")) {
				contactId = this.getIntent().getExtras().getString("contactId");
			}
		}
		// Read for every caller through getExtras(), so the launch intent must carry an extras
		// bundle. per.getId() is needed later by the pager adapter.
		per = (Persona) this.getIntent().getExtras()
				.getSerializable("persona");
		ownPersonaId = getIntent().getStringExtra("own_persona_id");
		renderUI(true);
	}

	/**
	 * Runs once from onCreate with true and again after refreshed data with false. Each run looks
	 * up the views again and re-attaches this activity as the click listener, so repeated calls
	 * only rebind. isFirstTime is passed through to the adapter.
	 */
	private void renderUI(boolean isFirstTime) {
		imgNotification = (ImageView) this
				.findViewById(R.id.img_notification);
		imgNotification.setOnClickListener(this);
		txtDelete = (TextView)this.findViewById(R.id.txtDelete);
		txtDelete.setOnClickListener(this);
		txtEdit=   (TextView)this.findViewById(R.id.txtEdit);
		txtEdit.setOnClickListener(this);
		
		this.findViewById(R.id.close_btn)
				.setOnClickListener(PersonaPersonalActivity.this);
		
		leftArrow = (ImageView) this.findViewById(R.id.back_btn1);
		rightArrow = (ImageView) this.findViewById(R.id.back_btn);
		rightArrow.setOnClickListener(this);
		avatar = (ImageView) this.findViewById(R.id.verfied_chkbox);
	
		mViewPager = (ViewPager) this.findViewById(R.id.view_pager);
		if (caller != null) {
			// Contact launches never show this screen. The extras are handed to
			// PersonaOthersActivity, and this activity is finished so it is not left on the back
			// stack.
			if (caller.equalsIgnoreCase("ContactViewActivity")) {
				Intent intent = new Intent(
						PersonaPersonalActivity.this,
						PersonaOthersActivity.class);
				intent.putExtra("contactId", contactId);
				intent.putExtra("intent.extra.from.where", caller);
				if (!StringUtil.isNullOrEmpty(ownPersonaId)) {
					intent.putExtra("own_persona_id", ownPersonaId);
				}
				// Exactly one persona extra is forwarded: own_persona when present, otherwise this
				// screen's own persona.
				if (getIntent().getExtras().getSerializable("own_persona") != null) {
					intent.putExtra("own_persona", getIntent().getExtras()
							.getSerializable("own_persona"));
				} else {
					intent.putExtra("persona", per);
				}

				startActivity(intent);
				finish();
			} else if (caller.equalsIgnoreCase("PersonaDashboardActivity")
					|| caller.equalsIgnoreCase("ShareDashboardActivity") || caller.equalsIgnoreCase("ChatDashboardActivity")) {
				
				txtEdit.setText("Edit");
				txtDelete.setText("Delete");
				imgNotification.setBackgroundResource(R.drawable.profile_action_blue_icon);
				// The adapter always gets the tag "PersonaDashboardActivity", whichever of the
				// three dashboards launched this screen. It pages over the container from the
				// launch position.
				profilePagerAdapter = new PersonaPagerAdapter(
						this.getSupportFragmentManager(),
						PersonaPersonalActivity.this,
						"PersonaDashboardActivity", container,
						position,per.getId(),isFirstTime);
				mViewPager.setAdapter(profilePagerAdapter);
				// After a refresh this still uses the launch index, not the page the user had
				// swiped to.
				mViewPager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.close_btn:
			backToDashboard();
			break;
		case R.id.txtDelete:
			if (container != null) {
				// The persona name, id and type are all taken from the entry at the current pager
				// index. Each container entry must be a FacetList, and the container must stay in
				// the adapter's order.
				String name = ((FacetList)container.getList().get(mViewPager.getCurrentItem())).getPersona().getName();
				String facetId = ((FacetList)container.getList().get(mViewPager.getCurrentItem())).getPersona().getId();
				String type=((FacetList)container.getList().get(mViewPager.getCurrentItem())).getPersona().getType();
				Intent n = new Intent(this, PersonaDeleteActivity.class);
				n.putExtra("persona_name", name);
				n.putExtra("FACET_ID", facetId);
				n.putExtra("FACET_TYPE", type);
				startActivityForResult(n,
						PERSONAL_DELETE_REQ_CODE);
			}
			break;
		case R.id.img_notification:
			backToDashboard();
			break;
			
		case R.id.txtEdit:
			if(container!=null) {
				Persona persona=((FacetList)container.getList().get(mViewPager.getCurrentItem())).getPersona();	
				// Edit sends the FacetList's own id as FACET_ID, while delete sends the persona's
				// id under the same key.
				String facetId = ((FacetList)container.getList().get(mViewPager.getCurrentItem())).getId();
				Intent n = new Intent(this, PersonaEditActivity.class);
				n.putExtra("persona", persona);
				n.putExtra("FACET_ID", facetId);
				startActivityForResult(n,
						PERSONAL_EDIT_REQ_CODE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code. Any code other than
		// delete is handled like an edit and triggers a presenter refresh.
		if (requestCode == PERSONAL_DELETE_REQ_CODE) {
			if (resultCode == RESULT_OK) {
				backToDashboard();
			}
		} else if (requestCode == PERSONAL_EDIT_REQ_CODE) {
			if (resultCode == RESULT_OK) {
				// The refreshed data comes back asynchronously through renderPageList.
				personaPresenter.getDashboardResult();
			}
		} else {
			if (resultCode == RESULT_OK) {
				personaPresenter.getDashboardResult();

			}
		}
	}

	@Override
	public void navigateToHome() {

	}

	/**
	 * Both progress callbacks post to the UI thread, so the presenter can call them from any
	 * thread.
	 */
	@Override
	public void hideProgress() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void showProgress() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgressDialog("", getResources().getString(
						R.string.please_wait), false);

			}
		});

	}

	@Override
	public void showAlertDialog(String message) {

		// message must be non-null. Only "Connection error" (ignoring case) shows a dialog. Any
		// other message sends the user to SignInActivity with CLEAR_TOP and closes this screen.
		if (message.equalsIgnoreCase("Connection error")) {
			showErrorAlertDialog(message, "error");
		} else {
			Intent intent = new Intent(this, SignInActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private void renderAccordingToAvatar() {

	
	}

	@Override
	public void renderPageList(ArrayList<PageCategory> mPageList,int newPeopleRequest,int totalFacet,int totalNotifications) {
		// The parameters are not read. The new container comes from the PersonaConstants singleton
		// and is assigned on the calling thread before renderUI is posted to the UI thread.
		ContainerList containerListObj = new ContainerList();
		containerListObj.setList(PersonaConstants.getInstance().getFacetList());
		container=containerListObj;
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
					renderUI(false);	
			}
		});
		

	}

	@Override
	public void renderFacetAndContactCountText(int facetCount, int contactCount) {

	}

	@Override
	public void populateUI(PersonaProfile profile, String biography, Persona per) {

	}

	@Override
	public void markContactFavorite(String type, boolean isFavorite) {

	}

	@Override
	public void getudienceAndContactList(int positionIndex, Persona personaId) {

	}

	@Override
	public void renderNotificationCount(int notificationCount) {

	}

	@Override
	public void renderYouMayKnowCount(int PeopleYouMayKnowCount) {
	}

	@Override
	public void showAudienceFragment(
			ArrayList<AddAudienceResponse> audienceList,
			ArrayList<FavoriteContactItem> contactList, Persona personaId) {

	}

	@Override
	public void getHelpText(Pages page) {

	}

	@Override
	public void renderOthersPersona(Persona persona) {

	}

	@Override
	public void renderErrorAlertDialog(final String message,final String title) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					showErrorAlertDialog(message, title);
			}
		});
	}

	@Override
	public void renderREportPersona(ArrayList<ListOfPersonas> listOfPersonas,
			String reportTypes, boolean ispersonaFavorite) {

	}

	@Override
	public void reportPersona(ListOfPersonas reportType,
			String reportPersonaId, boolean ispersonaFavorite, String note) {

	}

	@Override
	public void renderNotificationIcon(boolean isNewNotificationPresent) {

	}

	@Override
	public void showSystemMessages(List<ListOfSystemMessage> listOfSystemMessages) {
		
	}

	@Override
	public void facetCreationSystemMessages(
			List<ListOfSystemMessage> systemMessageList) {
		
	}

	/**
	 * Picks the dashboard from caller. Before starting it, the current persona is stored in that
	 * dashboard's constants singleton. A null caller, ContactViewActivity or any other tag falls
	 * back to PersonaDashboardActivity without storing a persona. CLEAR_TOP drops activities above
	 * an existing dashboard instance, and this activity finishes itself.
	 */
	private void backToDashboard() {
		if ("PersonaDashboardActivity".equalsIgnoreCase(caller)) {
			
			Intent inn = new Intent(this,
					PersonaDashboardActivity.class);
			inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 PersonaConstants.getInstance().setPersona(per);
			startActivity(inn);
			finish();
		} else if ("ShareDashboardActivity".equalsIgnoreCase(caller)) {
			Intent inn = new Intent(this,
					ShareDashboardActivity.class);
			inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ShareConstants.getInstance().setPersona(per);
			startActivity(inn);
			finish();
		}else if ("ChatDashboardActivity".equalsIgnoreCase(caller)) {
			Intent inn = new Intent(this,
					ChatDashboardActivity.class);
			inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ChatConstant.getInstance().setPersona(per);
			startActivity(inn);
			finish();
		} else {
			Intent inn = new Intent(this,
					PersonaDashboardActivity.class);
			inn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(inn);
			finish();
		}
	}

	@Override
	public void showErrorAlertDialog(final String errorMessage, final String title) {
		
		// Posted to the UI thread because renderErrorAlertDialog and presenter callbacks may
		// arrive from elsewhere. HibeDialogManager needs this activity as its context.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HibeDialogManager.showErrorAlertDialog(PersonaPersonalActivity.this, errorMessage, title);
			}
		});
		
	}

	@Override
	public void facetCreationValidation() {
		
	}

}
