/*
 * Shows a single feed post in the feed row layout, using the ListOfPosts passed under the "POST"
 * argument. onCreateView looks up the row's views, and renderUI then fills them: owner name with a
 * persona-type icon, action text, timestamp, post image, circular avatar and message body. The
 * sad, like and file counters get their text colour and left icon through
 * setLeftDrawableLogically, which picks a colour and drawable by view id and icon type, and
 * setLeftDrawable loads that drawable for the running API level.
 */
package com.pelmevio.product.ui.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;

public class PostShowFragment extends BaseFragment {
    public static final String TAG = PostShowFragment.class.getCanonicalName();
    private int containerId;
    private LinearLayout ll;
    private TextView ownerNameTV, ownerActionTV, feedBodyTV, feedBookletTime;
    private Context mContext;
    private TextView sad, file, like;
    private ImageView profileImage, feedImageVideo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.genral_feed_row, container, false);
        // The arguments must hold a Serializable ListOfPosts under "POST"; renderUI dereferences
        // it without checking.
        ListOfPosts post = (ListOfPosts) getArguments().getSerializable("POST");
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.comments_container);
        file = (TextView) view.findViewById(R.id.feed_file);
        like = (TextView) view.findViewById(R.id.feed_like);
        profileImage = (ImageView) view.findViewById(R.id.flr_feed_title_profile_pic);
        sad = (TextView) view.findViewById(R.id.feed_sad);
        ownerActionTV = (TextView) view.findViewById(R.id.flr_action_button);
        ownerNameTV = (TextView) view.findViewById(R.id.flr_feed_user_name_tv);
        TextView titleTV = (TextView) view.findViewById(R.id.flr_feed_title_TV);
        feedImageVideo = (ImageView) view.findViewById(R.id.feed_image_video);
        feedBodyTV = (TextView) view.findViewById(R.id.tv_msg_body);
        TextView tagTV = (TextView) view.findViewById(R.id.flr_feed_tag_tv);
        feedBookletTime = (TextView) view.findViewById(R.id.flr_timestamp_tv);
        // Runs after every field it uses has been looked up above, because renderUI writes
        // straight into those views.
        renderUI(post);

        return view;

    }

    private void renderUI(ListOfPosts post) {
        ownerNameTV.setText(post.getPersona().getName());
        // The action label shows the post's pagination value.
        ownerActionTV.setText(post.getPagination());
        feedBookletTime.setText(post.getDate());

        // The persona type is matched case-sensitively against four fixed strings; any other type
        // leaves the name with no icon. The resource goes in the third slot (left, top, right,
        // bottom), so the icon appears at the name's right end.
        if (post.getPersona().getType().equals("personal")) {
            ownerNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_feed_header_personal, 0);
        } else if (post.getPersona().getType().equals("professional")) {
            ownerNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_feed_header_professional, 0);
        } else if (post.getPersona().getType().equals("academic")) {
            ownerNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_feed_header_academic, 0);
        } else if (post.getPersona().getType().equals("anonymous")) {
            ownerNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_feed_header_anonymous, 0);

        }

        // Both the image object and its URL must be present; otherwise no load starts and the view
        // keeps whatever the layout gives it.
        if (post.getImage() != null && post.getImage().getUrl() != null) {
            String imagUrl = post.getImage().getUrl();


            // asBitmap delivers a decoded Bitmap to setResource, which puts it into the view
            // unchanged.
            Glide
                    .with(mContext)
                    .load(imagUrl)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(feedImageVideo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            feedImageVideo.setImageBitmap(resource);

                        }
                    });

        }

        // Checks persona, avatar and URL in turn, so a post without an avatar skips the load.
        if (post.getPersona() != null && post.getPersona().getAvatar()!=null && post.getPersona().getAvatar().getUrl() != null) {
            String circularImagUrl = post.getPersona().getAvatar().getUrl();

            // centerCrop fills the bitmap first, and setCircular then masks it to a circle. A wide
            // photo is therefore trimmed to its centre before rounding rather than squashed.
            Glide.with(mContext)
                    .load(circularImagUrl)
                    .asBitmap()
                    .centerCrop().into(new BitmapImageViewTarget(profileImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    profileImage.setImageDrawable(circularBitmapDrawable);
                }
            });

        }

        String textData = post.getMessage();
        // A null or zero-length message uses GONE, so the body takes no space in the row.
        if (textData != null && textData.length() > 0) {
            feedBodyTV.setVisibility(View.VISIBLE);
            feedBodyTV.setText(post.getMessage());
        } else {
            feedBodyTV.setVisibility(View.GONE);
        }

        // Each counter gets READ or UNREAD from its own flag: sad follows the dislikes flag, like
        // follows the likes flag and file follows the comments flag.
        if (post.isDislikesRead()) {
            setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, sad);
        } else {
            setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.UNREAD, sad);

        }

        if (post.islikesRead()) {
            setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, like);
        } else {
            setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.UNREAD, like);

        }
        if (post.isCommentsRead()) {
            setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, file);
        } else {
            setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.UNREAD, file);
        }

    }

    /**
     * Chooses the style from the view's id, so only the sad, like and file views are ever changed.
     * READ and UNREAD give the same blue text and plain icon, while READ_AND_OPEN gives gray text
     * and the selected icon. renderUI passes only READ or UNREAD.
     */
    private void setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType iconType, TextView tv) {
        int tvId = tv.getId();
        if (tvId == R.id.feed_sad) {
            switch (iconType) {
                case READ:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    setLeftDrawable(tv, R.drawable.ic_sad);
                    break;
                case UNREAD:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    setLeftDrawable(tv, R.drawable.ic_sad);
                    break;
                case READ_AND_OPEN:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_dislike_text_color_gray));
                    setLeftDrawable(tv, R.drawable.ic_sad_selected);
                    break;
            }
        } else if (tvId == R.id.feed_like) {
            switch (iconType) {
                case READ:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    setLeftDrawable(tv, R.drawable.ic_smile);
                    break;
                case UNREAD:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    setLeftDrawable(tv, R.drawable.ic_smile);
                    break;
                case READ_AND_OPEN:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_dislike_text_color_gray));
                    setLeftDrawable(tv, R.drawable.ic_smile_selected);

                    break;
            }
        } else if (tvId == R.id.feed_file) {
            switch (iconType) {
                case READ:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    setLeftDrawable(tv, R.drawable.ic_notes);
                    break;
                case UNREAD:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                    setLeftDrawable(tv, R.drawable.ic_notes);
                    break;
                case READ_AND_OPEN:
                    tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.comment_dislike_text_color_gray));
                    setLeftDrawable(tv, R.drawable.ic_notes_selected);

                    break;
            }
        }

    }

    private void setLeftDrawable(TextView tv, int leftDrawableId) {
        Resources resources = getActivity().getResources();
        Drawable d;
        // From API 21 the drawable is resolved with the activity's theme; on older versions
        // ContextCompat loads it.
        if (Build.VERSION.SDK_INT >= 21) {
            d = resources.getDrawable(leftDrawableId, getActivity().getTheme());

        } else {
            d = ContextCompat.getDrawable(getActivity(), leftDrawableId);
        }
        // The other three slots are set to null, so any top, right or bottom drawable on the view
        // is removed, and the drawable is sized to its intrinsic bounds.
        tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);

    }
}
