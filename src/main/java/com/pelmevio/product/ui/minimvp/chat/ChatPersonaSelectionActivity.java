/*
 * Lets the user pick which of a contact's personas to message, then sends the first message from
 * here. onCreate reads the contactId extra, creates a ChatRoomPresenter and asks it for that
 * contact's personas. The presenter answers through setContactPersonaList, which fills the
 * ViewPager on the UI thread. Send passes the trimmed text, the persona on the current page and
 * the user's own persona from the ChatConstant singleton to sendChatMessage. rendSendMessageInUI
 * then opens ChatRoomActivity for that pair and closes this screen.
 */
package com.pelmevio.product.ui.minimvp.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.library.vp.BaseActivity;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.ListOfChatMessages;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.adapters.ChatPersonaSelectionViewPagerAdapter;
import com.pelmevio.product.ui.widgets.HibeDialogManager;
import com.pelmevio.product.util.HibeUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * This Class Is Used For Selection Of Chat Persona Screen
 */

public class ChatPersonaSelectionActivity extends BaseActivity implements ChatRoomView {
    private CirclePageIndicator mIndicator;
    private ViewPager mViewPager;
    private ChatPersonaSelectionViewPagerAdapter mAdapter;

    private ImageView mIvAttach;
    private Button mBtnSend;
    private EditText mMsgText;
    private RelativeLayout mAvatorImageLayout;
    private String mContactId;
    private ChatRoomPresenter mChatRoomPresenter;
    /**
     * Null until the presenter delivers the list; onClick and rendSendMessageInUI index it by the
     * pager's current item.
     */
    private ArrayList<Persona> mContactPersonaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_persona_selection);

        initUI();

        // Without a contactId extra a fixed id is used instead, so a persona list is still
        // requested.
        if (getIntent().hasExtra("contactId")) {
            mContactId = getIntent().getStringExtra("contactId");
        } else {
            mContactId = "23";
        }
        mChatRoomPresenter = new ChatRoomPresenter(this);
        // The presenter is kept both in the inherited mPresentor field and in mChatRoomPresenter
        // for the typed calls below.
        mPresentor = mChatRoomPresenter;

        // The list is not returned here; it arrives later through setContactPersonaList.
        mChatRoomPresenter.getContactPersonaList(mContactId);
    }

    private void initUI() {
        findViewById(R.id.close_btn).setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mAvatorImageLayout = (RelativeLayout) findViewById(R.id.left_layout);
        mAvatorImageLayout.setOnClickListener(this);
        mIvAttach = (ImageView) findViewById(R.id.iv_attach);
        mIvAttach.setOnClickListener(this);
        mBtnSend = (Button) findViewById(R.id.btnSend);
        mBtnSend.setOnClickListener(this);
        // Send starts disabled; the text watcher below enables it only while the trimmed text is
        // non-empty.
        mBtnSend.setEnabled(false);
        mMsgText = (EditText) findViewById(R.id.et_compose_msg);
        ImageView iv_iconTag = (ImageView) findViewById(R.id.icon_tag);
        setFocusChangeAndTextChangeListenerToMsgComposingField();

        // The user's own persona comes from the ChatConstant singleton; when it is null the tag
        // icon and avatar keep their layout defaults.
        Persona per = ChatConstant.getInstance().getPersona();
        if (per != null) {
            iv_iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
            if (per.getAvatar() != null) {
                final ImageView iv_avator = (ImageView) findViewById(R.id.avatr_imgvw);
                final RelativeLayout drawableLayout = (RelativeLayout) findViewById(R.id.drawable_layout);
                // Glide loads the avatar as a center-cropped bitmap; setResource makes it
                // circular, then hides drawable_layout and shows the image, so that layout stays
                // visible until a bitmap arrives.
                Glide.with(this).load(ChatConstant.getInstance().getPersona().getAvatar().getUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(iv_avator) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv_avator.setImageDrawable(circularBitmapDrawable);
                        drawableLayout.setVisibility(View.GONE);
                        iv_avator.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void setFocusChangeAndTextChangeListenerToMsgComposingField() {
        // The avatar block and the attach icon swap on focus: while composing the attach icon
        // shows, otherwise the avatar does.
        mMsgText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mAvatorImageLayout.setVisibility(View.GONE);
                    mIvAttach.setVisibility(View.VISIBLE);
                } else {
                    mIvAttach.setVisibility(View.GONE);
                    mAvatorImageLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mMsgText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims before checking, so whitespace only, e.g. "   ", keeps Send disabled.
                mBtnSend.setEnabled(!mMsgText.getText().toString().trim().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showProgress() {
        showProgressDialog("Hibe", "please wait...", true);
    }

    @Override
    public void hideProgress() {
        dismissProgressDialog();
    }

    @Override
    public void navigateToHome() {
    }

    @Override
    public void showAlertDialog(final String message) {
        // Posted to the UI thread so callbacks from a worker thread can call it; progress is
        // dismissed before the error dialog, titled "Error", appears.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();

                showErrorAlertDialog(message, "Error");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            case R.id.btnSend:
                // Ignores Send until a non-empty persona list has arrived, since the next call
                // indexes it by the current page.
                if (mContactPersonaList == null || mContactPersonaList.isEmpty()) {
                    break;
                }
                // The recipient is the persona on the page now shown; the sender is the user's
                // persona from ChatConstant.
                mChatRoomPresenter.sendChatMessage(mMsgText.getText().toString().trim(), null,
                        mContactPersonaList.get(mViewPager.getCurrentItem()).getId(), ChatConstant.getInstance().getPersona().getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void setContactPersonaList(final ArrayList<Persona> contactPersonaList) {
        // The pager is touched only on the UI thread, so the list is handed over through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderContactPersonaInPager(contactPersonaList);
            }
        });
    }

    @Override
    public void renderUI(Persona persona, FavoriteContactItem contact, ArrayList<ListOfChatMessages> messageHistorys) {

    }

    /** The message went to the picked persona: its chat room opens instead of this screen. */
    @Override
    public void rendSendMessageInUI(ArrayList<ListOfChatMessages> latestMessageList) {
        // personaId is the user's own persona and contactPersonaId is the persona on the pager's
        // current page when this runs; finish() drops this screen so the chat room takes its
        // place.
        startActivity(new Intent(this, ChatRoomActivity.class).putExtra("personaId", ChatConstant.getInstance().getPersona().getId())
                .putExtra("contactPersonaId", mContactPersonaList.get(mViewPager.getCurrentItem()).getId()));
        finish();
    }

    private void renderContactPersonaInPager(ArrayList<Persona> contactPersonaList) {
        mContactPersonaList = contactPersonaList;
        // A new adapter is built for each list, the indicator is bound after the adapter is set,
        // and the pager returns to the first persona.
        mAdapter = new ChatPersonaSelectionViewPagerAdapter(this, contactPersonaList);
        mViewPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void showErrorAlertDialog(final String errorMessage, final String title) {
        // Like showAlertDialog this posts to the UI thread, but it leaves any progress dialog as
        // it is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HibeDialogManager.showErrorAlertDialog(ChatPersonaSelectionActivity.this, errorMessage, title);
            }
        });
    }
}
