/*
 * Binds posts into RecyclerView rows showing the author persona, booklet, date, one media block,
 * message text and four counters, and turns taps into screen launches or calls on a hosting
 * FeedFragment. The adapter and its row holders share one post list: holders read it by adapter
 * position on each click and write a child fragment type into posts, which the next bind reads to
 * place a like, dislike or comments fragment in the row's container. Which controls a row shows
 * depends on the hosting activity's class. Move and hide run HTTP calls on background threads,
 * then return to the UI thread to show a booklet dialog or remove the row.
 */
package com.pelmevio.product.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.network.OKHttpManager;
import com.pelmevio.product.response.BO.CommonResponseBO;
import com.pelmevio.product.response.BO.Feeds;
import com.pelmevio.product.response.BO.FeedsBO;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.response.BO.SignupResponseBO;
import com.pelmevio.product.store.preference.HibePreference;
import com.pelmevio.product.ui.adapters.BookletMoveAdapter;
import com.pelmevio.product.ui.fragments.CommentsFragment;
import com.pelmevio.product.ui.fragments.FeedFragment;
import com.pelmevio.product.ui.fragments.LikeDislikeAddActivity;
import com.pelmevio.product.ui.fragments.LikeDislikeFragment;
import com.pelmevio.product.ui.fragments.ZoomImageDialogFragment;
import com.pelmevio.product.ui.listeners.CheckboxCheckedListener;
import com.pelmevio.product.ui.listeners.FragmentsOpenAndCloseListeners;
import com.pelmevio.product.ui.minimvp.booklet.BookletPostViewActivity;
import com.pelmevio.product.ui.minimvp.booklet.BrowserActivity;
import com.pelmevio.product.ui.minimvp.booklet.DeletePostActivity;
import com.pelmevio.product.ui.minimvp.booklet.SharedBookletPostActivity;
import com.pelmevio.product.ui.minimvp.comment.CommentsAddActivity;
import com.pelmevio.product.ui.minimvp.feed.AllContributorsActivity;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.ui.minimvp.reportUser.ReportUserActivity;
import com.pelmevio.product.util.ApplicationUrls;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.StringUtil;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Owns the post list, binds it into GeneralFeedHolder rows, and performs the move and hide network
 * actions that rows trigger. As a CheckboxCheckedListener it can be told to close the move dialog
 * and drop a row.
 */
public class FeedListAdapter extends RecyclerView.Adapter<FeedListAdapter.GeneralFeedHolder> implements CheckboxCheckedListener {
    private LayoutInflater mInflater;
    /**
     * Persona whose id goes out as the "personaId" extra when the pagination label opens
     * BookletPostViewActivity.
     */
    private Persona mPersona;
    private ArrayList<ListOfPosts> mPostList;
    /**
     * Booklet id handed to BookletMoveAdapter next to the post id, so the dialog gets both the
     * post being moved and this id.
     */
    private String bookletId;
    private ListOfBooklets currentBooklet;
    /**
     * Passed unchanged from a Move tap through getBooklets into the dialog's BookletMoveAdapter;
     * nothing in this class assigns it after its initializer.
     */
    private boolean mvalue = false;
    private BookletMoveAdapter mListAdapter;
    /**
     * The move dialog most recently built by showReportDialog; onCheckboxChecked only dismisses it
     * and removes a row when this is non-null, that is after at least one dialog has been shown.
     */
    private Dialog dialog;
    /**
     * When non-null, click handlers cast it to FeedFragment and call its launchActivity instead of
     * starting activities here, and network results drive its loader. When null, the handlers
     * start activities from mContext themselves.
     */
    private Fragment fragment;
    /**
     * Host activity used for inflating, image loading, fragment transactions, starting activities
     * and posting work to the UI thread; its class also decides which controls each row shows.
     */
    private AppCompatActivity mContext;
    /**
     * Holds the pagination split of whichever row was bound last; bindValues reassigns it on each
     * bind outside the booklet screens.
     */
    private String[] temp;

    /**
     * Looks up the FeedFragment by tag in the activity's support fragment manager; if no fragment
     * with that tag is attached, fragment stays null and rows fall back to starting activities
     * directly.
     */
    public FeedListAdapter(AppCompatActivity context,
                           ArrayList<ListOfPosts> postList, Persona per,
                           ListOfBooklets booklet, String bookletId) {
        this.mContext = context;
        this.mPostList = postList;
        this.mPersona = per;
        this.currentBooklet = booklet;
        this.bookletId = bookletId;

        // The inflater is only set when a context is given, so a non-null context is needed before
        // onCreateViewHolder runs.
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
            fragment = mContext.getSupportFragmentManager().findFragmentByTag(FeedFragment.TAG);
        }
    }

    /**
     * Same as the other constructor, but takes the FeedFragment directly instead of searching for
     * it by tag, so the tag lookup is skipped.
     */
    public FeedListAdapter(AppCompatActivity context,
                           ArrayList<ListOfPosts> postList, Persona per,
                           ListOfBooklets booklet, String bookletId, FeedFragment frag) {
        this.mContext = context;
        this.mPostList = postList;
        this.mPersona = per;
        this.currentBooklet = booklet;
        // A fragment passed in here wins over any FeedFragment attached to the activity, since no
        // lookup happens in this constructor.
        this.fragment = frag;
        this.bookletId = bookletId;
        if (mContext != null) {
            mInflater = LayoutInflater.from(mContext);
        }
    }

    /**
     * Removes one post from the shared list and reports only that slot, so RecyclerView animates
     * the removal and each later row moves up one position. It changes the list and the adapter,
     * so callers on background threads post it to the UI thread first.
     */
    private void removeItem(int position) {
        mPostList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Swaps in the caller's list reference and rebinds every row. The caller's list becomes the
     * shared list, so later changes to it through that reference also reach the rows.
     */
    public void updateData(ArrayList<ListOfPosts> viewModels) {
        mPostList = viewModels;
        notifyDataSetChanged();
    }

    /**
     * There is only one row layout, so viewType is not read; each new holder also gets its own
     * generated container id.
     */
    @Override
    public GeneralFeedHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View genFeedView = mInflater.inflate(R.layout.genral_feed_row, viewGroup, false);
        // The holder keeps the activity so its click handler can start activities and fragment
        // transactions.
        return new GeneralFeedHolder(mContext, genFeedView);
    }

    @Override
    public void onBindViewHolder(final GeneralFeedHolder feedHolder, int position) {
        // The post is read by position from the shared list at bind time, so removals through
        // removeItem are reflected as soon as they are notified.
        ListOfPosts fModel = mPostList.get(position);
        bindValues(feedHolder, fModel);
    }

    @Override
    public int getItemCount() {
        // Row count is the list size; updateData and removeItem are the only places here that
        // change which list or how many posts this reflects.
        return mPostList.size();
    }


    /**
     * Fills every view of one row from one post. The order is: header texts, counters,
     * organization and facet icons, host-dependent controls, media block, avatar, message, and
     * finally the child fragment switch, which may place a fragment in the row's container.
     */
    public void bindValues(final GeneralFeedHolder holder, ListOfPosts postItem) {

        // Stays null unless the persona has an organization icon with a URL; the Glide load below
        // only runs for a non-empty value.
        String organizationIconUrl = null;

        if (postItem != null) {
            /**
             * For persona title
             */
            if (postItem.getPersona() != null && postItem.getPersona().getTitle() != null) {
                // Each header text is only set when its value is non-null; with a null value the
                // TextView is left as it was, so a recycled row keeps the previous post's text
                // there.
                holder.ownerDescTitleTV.setText(postItem.getPersona().getTitle());
            }

            if (postItem.getBooklet() != null && postItem.getBooklet().getName() != null) {
                holder.feedBookletName.setText(postItem.getBooklet().getName());
            }

            if (postItem.getDate() != null) {
                holder.feedBookletTime.setText(postItem.getDate());
            }

            if (postItem.getPersona() != null && postItem.getPersona().getName() != null) {
                holder.ownerNameTV.setText(postItem.getPersona().getName());
            }

            // Each link of the chain is checked, since any of persona, icon or URL may be null in
            // a post.
            if (postItem.getPersona() != null && postItem.getPersona().getOrganizationIcon() != null && postItem.getPersona().getOrganizationIcon().getUrl() != null) {
                organizationIconUrl = postItem.getPersona().getOrganizationIcon().getUrl();
            }

            /**
             * For audience, dislike and like's count
             */

            if (postItem.getTotalComments() <= 0 && postItem.getTotalDislikes() <= 0 && postItem.getTotalLikes() <= 0) {
                // All four counters, including the audience one, are hidden when the comment,
                // dislike and like totals are all zero or less; for example 0 likes, 0 dislikes
                // and 0 comments hide the eye counter even if the post has visible contributors.
                holder.like.setVisibility(View.GONE);
                holder.sad.setVisibility(View.GONE);
                holder.file.setVisibility(View.GONE);
                holder.eye.setVisibility(View.GONE);
            } else {
                // setLeftDrawableLogically chooses its branch from the view's id and does not read
                // the IconType argument, so these calls differ only in the view they pass.
                setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, holder.sad, postItem, holder);
                setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, holder.like, postItem, holder);
                setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, holder.file, postItem, holder);
                // The audience counter gets READ or UNREAD depending on isAudienceRead, but as
                // with the other counters the drawn result comes from the post's counts.
                if (postItem.isAudienceRead()) {
                    setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ, holder.eye, postItem, holder);
                } else {
                    setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.UNREAD, holder.eye, postItem, holder);
                }
                // Visibility is set after the drawables and texts, so these lines decide the final
                // visibility of all four counters.
                holder.like.setVisibility(View.VISIBLE);
                holder.sad.setVisibility(View.VISIBLE);
                holder.file.setVisibility(View.VISIBLE);
                holder.eye.setVisibility(View.VISIBLE);
            }
        } else {
            // A null post hides the counters; the rest of the method still reads postItem, so
            // callers pass non-null posts.
            holder.like.setVisibility(View.GONE);
            holder.sad.setVisibility(View.GONE);
            holder.file.setVisibility(View.GONE);
            holder.eye.setVisibility(View.GONE);
        }

        /**
         * Download the image and update the imageview async
         */

        if (!StringUtil.isNullOrEmpty(organizationIconUrl)) {
            // The target overrides setResource to put the raw bitmap into the view, so Glide's own
            // transition handling is bypassed and the bitmap replaces whatever the view showed.
            Glide.with(mContext)
                    .load(organizationIconUrl)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(holder.organizationIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.organizationIcon.setImageBitmap(resource);
                        }
                    });
        }

        // The facet icon is a drawable resource chosen by HibeUtil from the persona type; with no
        // type the recycled icon is left as is.
        if (postItem.getPersona() != null && postItem.getPersona().getType() != null)
            holder.icon_facet.setImageResource(HibeUtil.personaColoredIconDrawable(postItem.getPersona().getType()));

        // Booklet post screens show the delete or flag icon and a Move or Hide label and hide the
        // booklet name; every other host shows the pagination label and the booklet name instead.
        if (mContext instanceof BookletPostViewActivity || mContext instanceof SharedBookletPostActivity) {
            holder.ownerActionTV.setVisibility(View.GONE);
            holder.deleteIV.setVisibility(View.VISIBLE);
            holder.hideTV.setVisibility(View.VISIBLE);
            holder.feedBookletName.setVisibility(View.GONE);
            // For the viewer's own post the icon is delete and the label "Move"; onClick then
            // opens DeletePostActivity or the move flow for these views.
            if (postItem.isViewerPost()) {
                holder.deleteIV.setImageResource(R.drawable.ic_contact_delete_trim);
                holder.hideTV.setText("Move");
            } else {
                // For someone else's post the flag icon switches to a second drawable once the
                // viewer has reported it, and the label becomes "Hide", which onClick turns into a
                // hide request.
                if (!postItem.isWasReportedByViewer()) {
                    holder.deleteIV.setImageResource(R.drawable.ic_post_flag);
                } else {
                    holder.deleteIV.setImageResource(R.drawable.ic_post_flag_dislike);
                }
                holder.hideTV.setText("Hide");
            }
        } else {
            holder.feedBookletName.setVisibility(View.VISIBLE);
            holder.hideTV.setVisibility(View.GONE);
            holder.deleteIV.setVisibility(View.GONE);
            holder.ownerActionTV.setVisibility(View.VISIBLE);
            holder.ownerActionTV.setTextColor(ContextCompat.getColor(mContext, R.color.blue_spec));
            // Turns the post's pagination string into a short label; for example "3 of 10" splits
            // into "3 " and " 10", joins to "3 / 10", and whitespace removal leaves "3/10". A null
            // pagination leaves temp null and the label unchanged.
            temp = paginationWithSlash(postItem.getPagination());
            if (temp != null) {
                holder.ownerActionTV.setText((temp[0] + "/" + temp[1]).replaceAll("\\s+", ""));
            }
        }

        /**
         * Check and set the content(image or video)
         * If image is there for feed
         */
        if (postItem.getImage() != null) {
            // Media precedence is image, then video, then link, then nothing; only the first
            // non-null kind is drawn.
            holder.feedImageVideo.setVisibility(View.VISIBLE);
            holder.playBtn.setVisibility(View.GONE);
            holder.linkLayout.setVisibility(View.GONE);

            // With a null image URL the view is made visible but no load runs.
            if (postItem.getImage().getUrl() != null) {
                // The placeholder is shown while the request is pending, then setResource puts the
                // bitmap in.
                Glide.with(mContext)
                        .load(postItem.getImage().getUrl())
                        .asBitmap().placeholder(R.drawable.default_feed_img)
                        .into(new BitmapImageViewTarget(holder.feedImageVideo) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                holder.feedImageVideo.setImageBitmap(resource);
                            }
                        });
            }
        } else if (postItem.getVideo() != null) {
            /**
             * For video thumbnail
             */
            if (postItem.getVideo().getThumbnail() != null) {
                // A video is only drawn when it has a thumbnail; the play button overlays it with
                // the video icon, and tapping it later opens the video URL through a chooser.
                holder.feedImageVideo.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.VISIBLE);
                holder.playBtn.setImageResource(R.drawable.ic_play_video);

                if (postItem.getVideo().getThumbnail().getUrl() != null) {
                    Glide.with(mContext)
                            .load(postItem.getVideo().getThumbnail().getUrl())
                            .asBitmap().placeholder(R.drawable.default_feed_img)
                            .into(new BitmapImageViewTarget(holder.feedImageVideo) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    holder.feedImageVideo.setImageBitmap(resource);
                                }
                            });
                }
                // The link layout is reused for videos to show the title and the website line.
                holder.linkLayout.setVisibility(View.VISIBLE);

                holder.moveTV.setText(postItem.getVideo().getTitle());

                if (postItem.getVideo().getDuration() != null) {
                    // The duration is appended after four spaces, so website "example" and
                    // duration "3:20" give "example    3:20".
                    holder.websiteNameTV.setText(postItem.getVideo().getWebsite() + "    " + postItem.getVideo().getDuration());
                } else {
                    holder.websiteNameTV.setText(postItem.getVideo().getWebsite());
                }

            } else {
                // A video without a thumbnail only hides the image view; the play button and link
                // layout keep their previous visibility.
                holder.feedImageVideo.setVisibility(View.GONE);
            }

        } else if (postItem.getLink() != null) {
            // Links always show the info layout; title and website are only set when present.
            holder.linkLayout.setVisibility(View.VISIBLE);
            if (postItem.getLink().getTitle() != null) {
                holder.moveTV.setText(postItem.getLink().getTitle());
            }
            if (postItem.getLink().getWebsite() != null) {
                holder.websiteNameTV.setText(postItem.getLink().getWebsite());
            }

            /**
             * For link thumbnail
             */
            if (postItem.getLink().getThumbnail() != null) {
                // A link thumbnail gets the link icon on the play button, whose tap later opens
                // BrowserActivity with the link URL.
                holder.feedImageVideo.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.VISIBLE);
                holder.playBtn.setImageResource(R.drawable.ic_link);
                if (postItem.getLink().getThumbnail().getUrl() != null) {

                    Glide.with(mContext)
                            .load(postItem.getLink().getThumbnail().getUrl())
                            .asBitmap().placeholder(R.drawable.default_feed_img)
                            .into(new BitmapImageViewTarget(holder.feedImageVideo) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    holder.feedImageVideo.setImageBitmap(resource);
                                }
                            });
                }

            } else {
                // Without a thumbnail, both image and play button are hidden while the link text
                // stays visible.
                holder.playBtn.setVisibility(View.GONE);
                holder.feedImageVideo.setVisibility(View.GONE);
            }
        } else {
            // Posts with no image, video or link hide the whole media block.
            holder.playBtn.setVisibility(View.GONE);
            holder.feedImageVideo.setVisibility(View.GONE);
            holder.linkLayout.setVisibility(View.GONE);
        }

        /**
         * Download and set the profile image
         */

        Glide.clear(holder.profileImage);
        // Glide.clear on the previous line cancels any avatar load still pending for this recycled
        // view, and this line then resets the default avatar, so an earlier post's picture cannot
        // land on this row.
        holder.profileImage.setImageResource(R.drawable.ic_default_avtar_persona);
        if (postItem.getPersona() != null) {
            if (postItem.getPersona().getAvatar() != null) {
                String circularImagUrl = postItem.getPersona().getAvatar().getUrl();
                if (circularImagUrl != null) {

                    // The same default avatar is used as placeholder and error image, so a failed
                    // load leaves the row looking as it did after the reset.
                    Glide.with(mContext)
                            .load(circularImagUrl)
                            .asBitmap()
                            .error(R.drawable.ic_default_avtar_persona)
                            .placeholder(R.drawable.ic_default_avtar_persona)
                            .centerCrop()
                            .into(new BitmapImageViewTarget(holder.profileImage) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    // centerCrop fills the square first, then the bitmap is
                                    // wrapped in a circular RoundedBitmapDrawable so the avatar is
                                    // drawn as a circle.
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    holder.profileImage.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                }
            }
        }


        String textData = postItem.getMessage();
        // An empty or null message hides the body and both quote images together.
        if (textData != null && textData.length() > 0) {
            holder.feedBodyTV.setVisibility(View.VISIBLE);
            holder.feedBodyTV.setTextIsSelectable(true);
            // The shared post screen lets the body run to 50 lines, other hosts cut it at 4.
            if (mContext instanceof SharedBookletPostActivity) {
                holder.feedBodyTV.setMaxLines(50);
            } else {
                holder.feedBodyTV.setMaxLines(4);
            }
            holder.feedBodyTV.setText(postItem.getMessage());
            holder.quotesLeft.setVisibility(View.VISIBLE);
            holder.quotesRight.setVisibility(View.VISIBLE);
        } else {
            holder.feedBodyTV.setVisibility(View.GONE);
            holder.quotesLeft.setVisibility(View.GONE);
            holder.quotesRight.setVisibility(View.GONE);
        }

        // Restores a row's child content from the type stored in the post. 2 and 7 put a
        // LikeDislikeFragment in the row's container, 4 puts a CommentsFragment and may start
        // CommentsAddActivity, 5 clears the container, and any other value, such as the 1, 3 and 6
        // written by the holder callbacks, changes nothing.
        switch (postItem.getVisibleChildFragmentType()) {
            case 2:
                //Open dislike fragment
                LikeDislikeFragment disLikeFragment = LikeDislikeFragment.newInstance(holder.getContainerId(), postItem.getId(), postItem.getPersona().getId(), 2, postItem.isViewerDislikedThis(), holder);
                // replace targets the holder's generated container id, so the fragment lands in
                // this row's FrameLayout; getPersona() must be non-null here because its id is
                // read.
                mContext.getSupportFragmentManager().beginTransaction().replace(holder.getContainerId(), disLikeFragment, LikeDislikeFragment.TAG).commit();
                postItem.setVisibleChildFragmentType(2);
                // Marks dislikes as read on the post so the state survives rebinding.
                postItem.setIsDislikesRead(true);
                break;
            case 7:
                //Open like fragment
                FragmentManager fragmentManager = mContext.getSupportFragmentManager();
                LikeDislikeFragment likeFragment = LikeDislikeFragment.newInstance(holder.getContainerId(), postItem.getId(), postItem.getPersona().getId(), 1, postItem.isViewerLikedThis(), holder);
                // The like fragment is created with 1 where the dislike fragment uses 2, and gets
                // the viewer's like flag.
                mContext.getSupportFragmentManager().beginTransaction().replace(holder.getContainerId(), likeFragment, LikeDislikeFragment.TAG).commit();
                postItem.setVisibleChildFragmentType(7);
                // Marks likes as read on the post, as case 2 does for dislikes.
                postItem.setIslikesRead(true);
                break;
            case 4:
                // The extras carry the row's container id, the author persona id and the post id.
                Intent intent = new Intent(mContext, CommentsAddActivity.class);
                intent.putExtra("CONTAINER_ID", holder.getContainerId());
                intent.putExtra("personaId", postItem.getPersona().getId());
                intent.putExtra("postId", postItem.getId());

                // Only the first bind in state 4 starts CommentsAddActivity; every bind puts a
                // CommentsFragment into the row.
                if (!postItem.isCommentsRead())
                    mContext.startActivity(intent);

                // The comments fragment is committed on every bind in state 4, replacing whatever
                // fragment held the container.
                CommentsFragment commentsFragment = CommentsFragment.newInstance(holder.getContainerId(), postItem.getId(), postItem.getPersona().getId(), holder);
                mContext.getSupportFragmentManager().beginTransaction().replace(holder.getContainerId(), commentsFragment, CommentsFragment.TAG).commit();
                postItem.setVisibleChildFragmentType(4);
                // Setting the read flag after the startActivity check is what keeps later binds
                // from opening CommentsAddActivity again.
                postItem.setIsCommentsRead(true);
                // Redraws the comments counter once the post is marked read; the visual result
                // comes from the counts.
                setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType.READ_AND_OPEN, holder.file, postItem, holder);
                break;
            case 5:
                //remove all child views of the container
                holder.commentsContainer.removeAllViews();
                // Case 5 empties the container's views directly, without a fragment transaction.
                break;
            default:
                break;
        }
    }


    /**
     * Sets the icon, color and count text of a counter view
     *
     * @param type     the type
     * @param tv       the tv
     * @param postItem the post item
     * @param holder   the holder
     */
    private void setLeftDrawableLogically(FragmentsOpenAndCloseListeners.IconType type, TextView tv, ListOfPosts postItem, GeneralFeedHolder holder) {
        // Updates one counter view chosen by its id. For likes, dislikes and comments: a visible
        // count above zero makes it clickable and blue, shows "visible ● total" when the two
        // differ and greys the part after the visible number when visible is smaller; a visible
        // count of zero makes it grey and unclickable and shows the total, or nothing at zero.
        int id = tv.getId();
        if (id == R.id.feed_sad) {

            int dislikes = postItem.getTotalDislikes();
            int visibleDislikes = postItem.getTotalVisibleDislikes();
            // Negative visible counts match neither branch, so the view keeps its earlier state.
            if (visibleDislikes > 0) {
                holder.sad.setClickable(true);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue));

                // Any new dislikes switch to the notification icon in either branch.
                if (postItem.getTotalNewDislikes() > 0) {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_sad_notification);
                } else {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_sad);
                }

                if (visibleDislikes != dislikes) {
                    if (visibleDislikes < dislikes) {
                        //add color to right hand side of number
                        SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(visibleDislikes + " \u25CF " + dislikes));
                        // Example: visible 3 of total 10 gives "3 ● 10"; the span starts at index
                        // 1, the length of "3", and greys " ● 10" to the end.
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(128, 128, 128));
                        sb.setSpan(fcs, (String.valueOf(visibleDislikes)).length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.sad.setText(sb);
                    } else {
                        //No need to add color/Visible dislikes is greater than all dislikes
                        holder.sad.setText(String.valueOf(visibleDislikes + " \u25CF " + dislikes));
                    }
                } else {
                    // Equal counts show only the single number, e.g. "5".
                    holder.sad.setText(String.valueOf(visibleDislikes));
                }
            } else if (visibleDislikes == 0) {
                // With no visible dislikes the counter cannot be tapped, which the onClick dislike
                // branch otherwise relies on to open the contributors list.
                holder.sad.setClickable(false);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.grey));

                if (postItem.getTotalNewDislikes() > 0) {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_sad_notification);
                } else {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_sad_selected);
                }

                // At zero total the text is cleared rather than showing "0".
                if (dislikes > 0) {
                    holder.sad.setText(String.valueOf(dislikes));
                } else {
                    holder.sad.setText("");
                }
            }
        } else if (id == R.id.feed_like) {

            // Likes follow the same rules as dislikes, with smile icons.
            int likes = postItem.getTotalLikes();
            int visibleLikes = postItem.getTotalVisibleLikes();

            if (visibleLikes > 0) {
                holder.like.setClickable(true);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                if (postItem.getTotalNewLikes() > 0) {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_smile_notification);
                } else {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_smile);
                }

                // Example: 7 visible of 7 total shows "7", 2 of 9 shows "2 ● 9" with " ● 9" grey,
                // and 4 of 3 shows "4 ● 3" without colour.
                if (visibleLikes != likes) {
                    if (visibleLikes < likes) {
                        //add color to right hand side of number
                        SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(visibleLikes + " \u25CF " + likes));
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(128, 128, 128));
                        sb.setSpan(fcs, (String.valueOf(visibleLikes)).length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.like.setText(sb);
                    } else {
                        //No need to add color/Visible likes is greater than all likes
                        holder.like.setText(String.valueOf(visibleLikes + " \u25CF " + likes));
                    }
                } else {
                    holder.like.setText(String.valueOf(visibleLikes));
                }
            } else if (visibleLikes == 0) {
                holder.like.setClickable(false);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.grey));

                if (postItem.getTotalNewLikes() > 0) {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_smile_notification);
                } else {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_smile_selected);
                }

                // A post with hidden likes only, e.g. 0 visible and 6 total, shows a grey "6".
                if (likes > 0) {
                    holder.like.setText(String.valueOf(likes));
                } else {
                    holder.like.setText("");
                }
            }
        } else if (id == R.id.feed_file) {

            // Comments use the same rules with note icons.
            int comments = postItem.getTotalComments();
            int visibleComments = postItem.getTotalVisibleComments();

            if (visibleComments > 0) {
                holder.file.setClickable(true);

                tv.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                if (postItem.getTotalNewComments() > 0) {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_notes_notification);
                } else {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_notes);
                }

                if (visibleComments != comments) {
                    if (visibleComments < comments) {
                        //add color to right hand side of number
                        SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(visibleComments + " \u25CF " + comments));    //dot symbol
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(128, 128, 128));
                        sb.setSpan(fcs, (String.valueOf(visibleComments)).length(), sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        holder.file.setText(sb);
                    } else {
                        //No need to add color/Visible comments is greater than all comments
                        holder.file.setText(String.valueOf(visibleComments + " \u25CF " + comments));
                    }
                } else {
                    holder.file.setText(String.valueOf(visibleComments));
                }
            } else if (postItem.getTotalVisibleComments() == 0) {
                // Unlike likes and dislikes, the zero-visible branch has its own grey notification
                // icon for new comments.
                holder.file.setClickable(false);
                tv.setTextColor(ContextCompat.getColor(mContext, R.color.grey));

                if (postItem.getTotalNewComments() > 0) {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_notes_notification_gray);
                } else {
                    setLeftDrawableOnTextView(tv, R.drawable.ic_notes_selected);
                }

                if (comments > 0) {
                    holder.file.setText(String.valueOf(comments));
                } else {
                    holder.file.setText("");
                }
            }

        } else if (id == R.id.feed_eye) {
            //Show all only visible users

            //type is ignored as IconType as need to check for visible users in all cases(opened and not opened)
            int visibleContributors = postItem.getTotalVisibleContributors();
            // Only visible contributors are counted here; no total is shown and no spans are used.
            if (visibleContributors > 0) {
                holder.eye.setVisibility(View.VISIBLE);
                holder.eye.setClickable(true);
                holder.eye.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                setLeftDrawableOnTextView(holder.eye, R.drawable.ic_blue_user);
                holder.eye.setText(String.valueOf(visibleContributors));
            } else {
                holder.eye.setClickable(false);
                // INVISIBLE keeps the eye's space in the row, unlike GONE.
                holder.eye.setVisibility(View.INVISIBLE);
                setLeftDrawableOnTextView(holder.eye, R.drawable.ic_transparent_user);
                holder.eye.setText("");
            }
        }
    }


    /**
     * Sets the drawable above the text of a text view
     *
     * @param tv               the tv
     * @param leftDrawableName the drawable resource id
     */
    private void setLeftDrawableOnTextView(TextView tv, int leftDrawableName) {
        // Despite the name, the drawable goes into the top slot of the text view, above its text.
        Drawable d;
        Resources resources = mContext.getResources();
        // From API 21 the drawable is resolved with the activity's theme; older versions use
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            d = resources.getDrawable(leftDrawableName, mContext.getTheme());
        } else {
            d = ContextCompat.getDrawable(mContext, leftDrawableName);
        }
        // The left, right and bottom slots are set to null, so any drawable there is cleared.
        tv.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
    }

    /**
     * Holds one row's views, is the click listener for all tappable views, and implements
     * FragmentsOpenAndCloseListeners so child fragments created with this holder can record state
     * back into the post at this holder's position.
     */
    class GeneralFeedHolder extends RecyclerView.ViewHolder implements FragmentsOpenAndCloseListeners, View.OnClickListener {
        /**
         * FrameLayout that receives the like, dislike or comments fragment; its id is replaced
         * with a generated one below.
         */
        FrameLayout commentsContainer;
        ImageView deleteIV;
        /**
         * The four counters; their ids decide which branch of setLeftDrawableLogically runs.
         */
        TextView eye, sad, file, like;
        ImageView profileImage;
        ImageView feedImageVideo, playBtn, quotesLeft, quotesRight;
        ImageView organizationIcon, icon_facet;
        TextView ownerActionTV, ownerNameTV, ownerDescTitleTV;
        TextView feedBodyTV, feedBookletName, feedBookletTime, moveTV, websiteNameTV, hideTV;
        /**
         * Label views beside the counters; tapping them leads to the add screens, while tapping
         * the counters leads to contributor lists.
         */
        TextView txt_eye, txt_sad, txt_file, txt_like;
        RelativeLayout linkLayout;


        /**
         * Generated view id of commentsContainer, also passed to child fragments and as the
         * "CONTAINER_ID" extra.
         */
        int containerId;
        /**
         * The activity used to start screens; same object as the adapter's mContext when created
         * through onCreateViewHolder.
         */
        AppCompatActivity mContext;

        public GeneralFeedHolder(AppCompatActivity context, View itemView) {
            super(itemView);
            mContext = context;
            commentsContainer = (FrameLayout) itemView.findViewById(R.id.comments_container);
            // Every row's container shares one layout id, so a unique generated id is needed for
            // fragment transactions to address one specific row; View.generateViewId needs API 17.
            containerId = View.generateViewId();
            commentsContainer.setId(containerId);
            deleteIV = (ImageView) itemView.findViewById(R.id.iv_delete_report);
            moveTV = (TextView) itemView.findViewById(R.id.website_link_tv);
            websiteNameTV = (TextView) itemView.findViewById(R.id.website_name_tv);
            file = (TextView) itemView.findViewById(R.id.feed_file);
            like = (TextView) itemView.findViewById(R.id.feed_like);
            sad = (TextView) itemView.findViewById(R.id.feed_sad);
            eye = (TextView) itemView.findViewById(R.id.feed_eye);
            txt_file = (TextView) itemView.findViewById(R.id.feed_file_txt);
            txt_like = (TextView) itemView.findViewById(R.id.feed_like_txt);
            txt_sad = (TextView) itemView.findViewById(R.id.feed_sad_txt);
            txt_eye = (TextView) itemView.findViewById(R.id.feed_eye_txt);
            profileImage = (ImageView) itemView.findViewById(R.id.flr_feed_title_profile_pic);
            ownerActionTV = (TextView) itemView.findViewById(R.id.flr_action_button);
            ownerNameTV = (TextView) itemView.findViewById(R.id.flr_feed_user_name_tv);
            ownerDescTitleTV = (TextView) itemView.findViewById(R.id.flr_feed_title_TV);
            feedImageVideo = (ImageView) itemView.findViewById(R.id.feed_image_video);
            feedBodyTV = (TextView) itemView.findViewById(R.id.tv_msg_body);
            feedBookletName = (TextView) itemView.findViewById(R.id.flr_feed_tag_tv);
            feedBookletTime = (TextView) itemView.findViewById(R.id.flr_timestamp_tv);
            like = (TextView) itemView.findViewById(R.id.feed_like);
            hideTV = (TextView) itemView.findViewById(R.id.flr_move_hide_tv);
            playBtn = (ImageView) itemView.findViewById(R.id.iv_play_link);
            quotesLeft = (ImageView) itemView.findViewById(R.id.quotes_left);
            quotesRight = (ImageView) itemView.findViewById(R.id.quotes_right);
            linkLayout = (RelativeLayout) itemView.findViewById(R.id.link_info_layout);
            organizationIcon = (ImageView) itemView.findViewById(R.id.organization_icon);
            icon_facet = (ImageView) itemView.findViewById(R.id.icon_facet);

            // One listener for all views; onClick tells them apart by view id.
            ownerActionTV.setOnClickListener(this);
            deleteIV.setOnClickListener(this);

            file.setOnClickListener(this);
            sad.setOnClickListener(this);
            like.setOnClickListener(this);
            eye.setOnClickListener(this);

            txt_file.setOnClickListener(this);
            txt_sad.setOnClickListener(this);
            txt_like.setOnClickListener(this);
            txt_eye.setOnClickListener(this);

            playBtn.setOnClickListener(this);
            hideTV.setOnClickListener(this);
            feedImageVideo.setOnClickListener(this);
            feedBodyTV.setOnClickListener(this);
            profileImage.setOnClickListener(this);
            feedBookletName.setOnClickListener(this);
        }

        public int getContainerId() {
            return containerId;
        }

        /**
         * Reads the position at click time so the action follows removals since bind, and switches
         * on the tapped view's id; views without a case do nothing.
         */
        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // A blank intent filled in only by the play button case.
            Intent intents = new Intent();
            // Shared by the counter cases, which add a "type" extra (1, 2, 3, 4, 6 or 8), the post
            // id and the current persona id before starting AllContributorsActivity.
            Intent intent_contribute = new Intent(mContext, AllContributorsActivity.class);
            switch (v.getId()) {
                case R.id.iv_play_link:
                    // Video beats link, matching bindValues, where a video with a thumbnail is
                    // drawn before any link.
                    if (mPostList.get(pos).getVideo() != null) {
                        String url = mPostList.get(pos).getVideo().getUrl();
                        Uri fileUri = Uri.parse(url);
                        intents.setAction(Intent.ACTION_VIEW);
                        // The MIME type is guessed from the URL's file name through
                        // URLConnection.guessContentTypeFromName, which gives null for unknown
                        // extensions; the chooser then lists apps for that data.
                        intents.setDataAndType(fileUri, URLConnection.guessContentTypeFromName(fileUri.toString()));
                        mContext.startActivity(Intent.createChooser(intents, "Complete action using"));
                    } else if (mPostList.get(pos).getLink() != null) {
                        // Links open in the in-app BrowserActivity with the URL under "url".
                        intents.putExtra("url", mPostList.get(pos).getLink().getUrl());
                        intents.setClass(mContext, BrowserActivity.class);
                        mContext.startActivity(intents);
                    }
                    break;
                case R.id.flr_feed_title_profile_pic:
                    // Each delegation breaks inside the if, so the direct start below only runs
                    // when no FeedFragment is known.
                    if (fragment != null) {
                        ((FeedFragment) fragment).launchActivity("PERSONA_VIEW", mPostList.get(pos), pos, false);
                        break;
                    }
                    // Without a fragment, PersonaOthersActivity gets the author persona and
                    // "FeedListAdapter" as its origin.
                    mContext.startActivity(new Intent(mContext, PersonaOthersActivity.class).putExtra("persona", mPostList.get(pos).getPersona()).putExtra("intent.extra.from.where", "FeedListAdapter"));
                    break;
                case R.id.flr_action_button:

                    // Opening a booklet from the pagination label; the booklet on the post must be
                    // non-null here.
                    Intent intent = new Intent(mContext, BookletPostViewActivity.class);

                    // A fresh ListOfBooklets copies id, name, description and banner from the
                    // post's booklet and is marked as not the viewer's booklet.
                    ListOfBooklets obj = new ListOfBooklets();
                    obj.setId(mPostList.get(pos).getBooklet().getId());
                    obj.setName(mPostList.get(pos).getBooklet().getName());
                    obj.setDescription(mPostList.get(pos).getBooklet().getDescription());
                    obj.setBanner(mPostList.get(pos).getBooklet().getBanner());
                    obj.setIsViewerBooklet(false);

                    intent.putExtra("BOOKLET", obj);
                    intent.putExtra("personaId", mPersona.getId());

                    mContext.startActivity(intent);
                    break;
                case R.id.iv_delete_report:
                    // Own posts go to DeletePostActivity for a result, others to the report
                    // screen.
                    if (mPostList.get(pos).isViewerPost() == true) {
                        // Get book name
                        String editBookName = null;
                        String editBookId = null;
                        if (mPostList.get(pos).getBooklet() != null && mPostList.get(pos).getBooklet().getName() != null) {
                            editBookName = mPostList.get(pos).getBooklet().getName();
                        }
                        // The post id travels under the "booklet_id" extra, next to the booklet
                        // name.
                        if (mPostList.get(pos).getId() != null) {
                            editBookId = mPostList.get(pos).getId();
                        }

                        Intent deleteIntent = new Intent(mContext, DeletePostActivity.class);
                        deleteIntent.putExtra("booklet_name", editBookName);
                        deleteIntent.putExtra("booklet_id", editBookId);
                        deleteIntent.putExtra("pos", pos);
                        // Request code 555 is the one onActivityResult checks; the host activity
                        // has to forward its result for that check to run.
                        mContext.startActivityForResult(deleteIntent, 555);
                    } else if (mPostList.get(pos).isViewerPost() != true) {
                        // Report the post
                        String editBookName = null;
                        if (mPostList.get(pos).getId() != null) {
                            editBookName = mPostList.get(pos).getId();
                        }
                        // The report screen gets the signed-in persona from ShareConstants, its
                        // id, the origin "FeedListAdapter" and the post id under "id".
                        Intent reportIntent = new Intent(mContext, ReportUserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("intent.extra.from.where", "FeedListAdapter");
                        bundle.putSerializable("persona", ShareConstants.getInstance().getPersona());
                        bundle.putString("personaId", ShareConstants.getInstance().getPersona().getId());
                        bundle.putString("id", editBookName);
                        reportIntent.putExtras(bundle);
                        mContext.startActivity(reportIntent);
                    }
                    break;
                case R.id.feed_image_video:
                    // Only images open the zoom dialog; taps on a video or link thumbnail here do
                    // nothing.
                    if (mPostList.get(pos).getImage() != null) {
                        FragmentManager fm;
                        if (mContext instanceof ProfileFeedsActivity) {
                            fm = mContext.getSupportFragmentManager();
                        } else if (mContext instanceof BookletPostViewActivity) {
                            fm = mContext.getSupportFragmentManager();
                        } else {
                            fm = mContext.getSupportFragmentManager();
                        }
                        // All three branches above take the activity's support fragment manager;
                        // the dialog is shown with tag "dialog".
                        ZoomImageDialogFragment newFragment = ZoomImageDialogFragment.newInstance(mPostList.get(pos).getImage().getUrl());
                        newFragment.show(fm, "dialog");
                    }
                    break;
                // Body and booklet name taps share one behaviour: ask the FeedFragment for
                // "FEED_BODY", or open SharedBookletPostActivity for this post with the current
                // persona.
                case R.id.tv_msg_body:
                    if (fragment != null) {
                        ((FeedFragment) fragment).launchActivity("FEED_BODY", mPostList.get(pos), pos, false);
                        break;
                    }
                    if (mPostList.get(pos) != null) {
                        ListOfPosts posts = mPostList.get(pos);
                        Intent sharedIntent = new Intent(mContext, SharedBookletPostActivity.class);
                        sharedIntent.putExtra("postId", posts.getId());
                        sharedIntent.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        mContext.startActivity(sharedIntent);
                    }
                    break;
                case R.id.flr_feed_tag_tv:
                    if (fragment != null) {
                        ((FeedFragment) fragment).launchActivity("FEED_BODY", mPostList.get(pos), pos, false);
                        break;
                    }
                    if (mPostList.get(pos) != null) {
                        ListOfPosts posts = mPostList.get(pos);
                        Intent sharedIntent = new Intent(mContext, SharedBookletPostActivity.class);
                        sharedIntent.putExtra("postId", posts.getId());
                        sharedIntent.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        mContext.startActivity(sharedIntent);
                    }
                    break;
                case R.id.flr_move_hide_tv:
                    // Mirrors bindValues: the viewer's own post is labelled "Move" and fetches
                    // booklets for the move dialog; another author's post is labelled "Hide" and
                    // is hidden on the server.
                    if (mPostList.get(pos).isViewerPost() == true) {
                        getBooklets(mPostList.get(pos).getId(), mvalue);
                    } else if (mPostList.get(pos).isViewerPost() != true) {
                        hideBooklets(mPostList.get(pos).getId(), pos);
                    }
                    break;
                case R.id.feed_like_txt:
                case R.id.feed_like:
                    // Ignored while the post records 7, the value bindValues uses for a like
                    // fragment in the row.
                    if (mPostList.get(pos).getVisibleChildFragmentType() != 7) {
                        boolean isFromText_V = false;
                        // The flag tells the fragment, and the branches below, whether the label
                        // or the counter was tapped.
                        if (v.getId() == R.id.feed_like_txt) {
                            isFromText_V = true;
                        }
                        if (fragment != null) {
                            ((FeedFragment) fragment).launchActivity("LIKE", mPostList.get(pos), pos, isFromText_V);
                            break;
                        }
                        // Label tap opens LikeDislikeAddActivity with type 1 and the viewer's like
                        // flag.
                        if (isFromText_V) {
                            Intent inn = new Intent(mContext, LikeDislikeAddActivity.class);
                            inn.putExtra("type", 1);
                            inn.putExtra("postId", mPostList.get(pos).getId());
                            inn.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                            inn.putExtra("viewer_type", mPostList.get(pos).isViewerLikedThis());
                            mContext.startActivity(inn);
                        } else {
                            // Counter tap lists contributors only when some likes are visible, the
                            // same condition that makes the counter clickable.
                            if (mPostList.get(pos).getTotalVisibleLikes() > 0) {
                                intent_contribute.putExtra("type", 1);
                                intent_contribute.putExtra("postId", mPostList.get(pos).getId());
                                intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                                intent_contribute.putExtra("viewer_type", mPostList.get(pos).isViewerLikedThis());
                                mContext.startActivity(intent_contribute);
                            }
                        }
                    }
                    break;
                case R.id.feed_sad_txt:
                case R.id.feed_sad:
                    // Dislikes mirror likes with 2 as both the guard value and the type extra.
                    if (mPostList.get(pos).getVisibleChildFragmentType() != 2) {
                        boolean isFromTextDisLike_V = false;
                        if (v.getId() == R.id.feed_sad_txt) {
                            isFromTextDisLike_V = true;
                        }
                        if (fragment != null) {
                            ((FeedFragment) fragment).launchActivity("DISLIKE", mPostList.get(pos), pos, isFromTextDisLike_V);
                            break;
                        }
                        // Label tap opens LikeDislikeAddActivity with type 2 and the viewer's
                        // dislike flag.
                        if (isFromTextDisLike_V) {
                            Intent inn = new Intent(mContext, LikeDislikeAddActivity.class);
                            inn.putExtra("type", 2);
                            inn.putExtra("postId", mPostList.get(pos).getId());
                            inn.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                            inn.putExtra("viewer_type", mPostList.get(pos).isViewerDislikedThis());
                            mContext.startActivity(inn);
                        } else {
                            if (mPostList.get(pos).getTotalVisibleDislikes() > 0) {
                                intent_contribute.putExtra("type", 2);
                                intent_contribute.putExtra("postId", mPostList.get(pos).getId());
                                intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                                intent_contribute.putExtra("viewer_type", mPostList.get(pos).isViewerDislikedThis());
                                mContext.startActivity(intent_contribute);
                            }
                        }
                    }
                    break;
                case R.id.feed_file_txt:
                case R.id.feed_file:
                    // Ignored while the post records 4, the comments fragment state.
                    if (mPostList.get(pos).getVisibleChildFragmentType() != 4) {
                        boolean isFromCommentText_V = false;
                        if (v.getId() == R.id.feed_file_txt) {
                            isFromCommentText_V = true;
                        }
                        if (fragment != null) {
                            ((FeedFragment) fragment).launchActivity("COMMENT", mPostList.get(pos), pos, isFromCommentText_V);
                            break;
                        }
                        // Label tap opens CommentsAddActivity with type 3 and origin "AddComment";
                        // counter tap lists contributors when comments are visible.
                        if (isFromCommentText_V) {
                            Intent inn = new Intent(mContext, CommentsAddActivity.class);
                            inn.putExtra("type", 3);
                            inn.putExtra("postId", mPostList.get(pos).getId());
                            inn.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                            inn.putExtra("intent.extra.from.where", "AddComment");
                            mContext.startActivity(inn);
                        } else {
                            if (mPostList.get(pos).getTotalVisibleComments() > 0) {
                                intent_contribute.putExtra("type", 3);
                                intent_contribute.putExtra("postId", mPostList.get(pos).getId());
                                intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                                mContext.startActivity(intent_contribute);
                            }
                        }
                    }
                    break;
                case R.id.feed_eye_txt:
                case R.id.feed_eye:
                    // Ignored while the post records 8; no bind case in this class sets that
                    // value.
                    if (mPostList.get(pos).getVisibleChildFragmentType() != 8) {
                        boolean isFromVisibilityText_V = false;
                        if (v.getId() == R.id.feed_eye_txt) {
                            isFromVisibilityText_V = true;
                        }
                        if (fragment != null) {
                            ((FeedFragment) fragment).launchActivity("VISIBILITY", mPostList.get(pos), pos, isFromVisibilityText_V);
                            break;
                        }
                        // Label taps send type 4 for the viewer's own post and 6 otherwise;
                        // counter taps always send 8.
                        if (isFromVisibilityText_V) {
                            if (mPostList.get(pos).isViewerPost() == true) {
                                intent_contribute.putExtra("type", 4);
                                intent_contribute.putExtra("postId", mPostList.get(pos).getId());
                                intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                                mContext.startActivity(intent_contribute);
                            } else {
                                intent_contribute.putExtra("type", 6);
                                intent_contribute.putExtra("postId", mPostList.get(pos).getId());
                                intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                                mContext.startActivity(intent_contribute);
                            }
                        } else {
                            intent_contribute.putExtra("type", 8);
                            intent_contribute.putExtra("postId", mPostList.get(pos).getId());
                            intent_contribute.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                            mContext.startActivity(intent_contribute);
                        }
                    }
                    break;

            }
        }


        /**
         * The open and close notifications with empty bodies leave the post's stored state
         * unchanged.
         */
        @Override
        public void onDislikeFragmentCloseButtonPressed() {

        }

        @Override
        public void onAudienceFragmentCloseButtonPressed() {

        }

        @Override
        public void onCommentsFragmentCloseButtonPressed() {

        }

        @Override
        public void onDislikeFragmentCreated() {

        }

        @Override
        public void onAudienceFragmentCreated() {

        }

        @Override
        public void onCommentsFragmentCreated() {

        }

        @Override
        public void onLikeDislikeAddFragmentCreated() {
            // Stores 1 for the row's post; bindValues' switch has no case for 1, and none of the
            // click guards compare against it, so every counter stays tappable.
            mPostList.get(getAdapterPosition()).setVisibleChildFragmentType(1);
        }

        @Override
        public void onCommentsAddActivityCreated() {
            // Stores 3; on a rebind this falls to the default branch and places no fragment.
            mPostList.get(getAdapterPosition()).setVisibleChildFragmentType(3);
        }

        @Override
        public void onlikeAddFragmentCreated() {
            // Stores 6, which is likewise ignored by bindValues and by the click guards.
            mPostList.get(getAdapterPosition()).setVisibleChildFragmentType(6);
        }

        @Override
        public void onlikeFragmentCloseButtonPressed() {

        }

        @Override
        public void onlikeFragmentCreated() {

        }
    }

    /**
     * Builds the move dialog: no title, transparent window background so the layout draws its own,
     * not cancelable by back or outside taps, full width, content height and anchored at the
     * bottom. The cancel layout only dismisses it.
     */
    private void showReportDialog(final Context mContext_ip, ArrayList<ListOfBooklets> bookletLst, final String bookletid, final boolean mvalue) {
        dialog = new Dialog(mContext_ip);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through the cancel layout or code that holds
        // the dialog, such as onCheckboxChecked or BookletMoveAdapter.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp1 = new WindowManager.LayoutParams();
        lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp1.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp1.gravity = Gravity.BOTTOM;

        dialog.setContentView(R.layout.move_dialog_view);

        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.cancel_layout);
        RecyclerView recycler = (RecyclerView) dialog.findViewById(R.id.persona_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // BookletMoveAdapter receives the booklets, the post id, the flag, this adapter's booklet
        // id and the dialog itself.
        mListAdapter = new BookletMoveAdapter((Activity) mContext_ip, bookletLst, bookletid, mvalue, this.bookletId, dialog);
        recycler.setAdapter(mListAdapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The window attributes are applied after show.
        dialog.show();
        dialog.getWindow().setAttributes(lp1);
    }


    /**
     * Hides another author's post on the server, then removes its row. The request runs on a new
     * thread because OkHttp's execute blocks; success and failure paths reset the host's progress
     * indicator.
     */
    private void hideBooklets(final String post_id, final int pos) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The URL is HIDE_BOOKLET_POST followed by the post id and then "&personaId="
                    // with the current persona's id.
                    String url = ApplicationUrls.HIDE_BOOKLET_POST + post_id + "&personaId=" + ShareConstants.getInstance().getPersona().getId();
                    // The request is a PUT with an empty body; the wildcard media type is sent
                    // since OkHttp needs one to build the body.
                    RequestBody body = RequestBody.create(MediaType.parse("*/*"), "");

                    // Both calls here send the API key and auth token from HibePreference as
                    // headers.
                    Request request = new Request.Builder()
                            .url(url)
                            .header("x-api-key", HibePreference.getApiKey(mContext))
                            .header("x-auth-token", HibePreference.getAuthToken(mContext))
                            .put(body)
                            .build();

                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    // A non-2xx status becomes an IOException so the catch block below resets
                    // progress.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);

                    // A blank body reaches neither branch, so no progress is hidden and no row is
                    // removed.
                    if (responseInString != null && responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        // The body is parsed into CommonResponseBO with SignupResponseBO as the
                        // success type; only whether an error response exists is used to decide
                        // the outcome.
                        commonResponseBO.parses(responseInString, SignupResponseBO.class);

                        // On an error response the server's message is shown by the FeedFragment,
                        // SharedBookletPostActivity or BookletPostViewActivity host, checked in
                        // that order.
                        if (commonResponseBO.getErrorResponses() != null) {
                            if (fragment instanceof FeedFragment) {
                                ((FeedFragment) fragment).hideLoader();
                                ((FeedFragment) fragment).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            } else if (mContext instanceof SharedBookletPostActivity) {
                                ((SharedBookletPostActivity) mContext).hideProgress();
                                ((SharedBookletPostActivity) mContext).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            } else if (mContext instanceof BookletPostViewActivity) {
                                ((BookletPostViewActivity) mContext).hideProgress();
                                ((BookletPostViewActivity) mContext).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        } else {
                            if (fragment instanceof FeedFragment) {
                                ((FeedFragment) fragment).hideProgress();
                            } else if (mContext instanceof SharedBookletPostActivity) {
                                ((SharedBookletPostActivity) mContext).hideProgress();
                            } else if (mContext instanceof BookletPostViewActivity) {
                                ((BookletPostViewActivity) mContext).hideProgress();
                            }

                            // The row is removed on the UI thread at the position captured when
                            // Hide was tapped.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeItem(pos);
                                }
                            });
                        }
                    }

                } catch (IOException e) {
                    // Network and status failures only reset progress; no message is shown.
                    if (fragment instanceof FeedFragment) {
                        ((FeedFragment) fragment).hideProgress();
                    } else if (mContext instanceof SharedBookletPostActivity) {
                        ((SharedBookletPostActivity) mContext).hideProgress();
                    } else if (mContext instanceof BookletPostViewActivity) {
                        ((BookletPostViewActivity) mContext).hideProgress();
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Fetches the booklets a post can be moved to and shows them in the move dialog. The loader is
     * shown first on the calling thread, then the GET runs on a new thread.
     */
    public void getBooklets(final String postid, final boolean ismvalue) {

        // Only a FeedFragment or SharedBookletPostActivity host gets a loader;
        // BookletPostViewActivity does not appear in any branch of this method.
        if (fragment instanceof FeedFragment) {
            ((FeedFragment) fragment).showLoader();
        } else if (mContext instanceof SharedBookletPostActivity) {
            ((SharedBookletPostActivity) mContext).showProgress();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // GET to SHARE_MOVE_BOOKLET followed by the post id, with the same two auth
                    // headers as the hide call.
                    Request request = new Request.Builder()
                            .url(ApplicationUrls.SHARE_MOVE_BOOKLET + postid)
                            .header("x-api-key", HibePreference.getApiKey(mContext))
                            .header("x-auth-token", HibePreference.getAuthToken(mContext))
                            .build();
                    Log.i("url", ApplicationUrls.SHARE_MOVE_BOOKLET + postid);

                    Response response = OKHttpManager.getOkHttpClientInstance().newCall(request).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response);
                    }

                    String responseInString = response.body().string();
                    Log.i("resp", responseInString);

                    // The body is trimmed before the length check, so whitespace-only responses do
                    // nothing.
                    if (responseInString.trim().length() > 0) {
                        CommonResponseBO commonResponseBO = new CommonResponseBO();
                        // The success type is FeedsBO, whose response holds the booklet list.
                        commonResponseBO.parses(responseInString, FeedsBO.class);

                        if (commonResponseBO.getErrorResponses() != null) {
                            if (fragment instanceof FeedFragment) {
                                ((FeedFragment) fragment).hideLoader();
                                ((FeedFragment) fragment).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            } else if (mContext instanceof SharedBookletPostActivity) {
                                ((SharedBookletPostActivity) mContext).hideProgress();
                                ((SharedBookletPostActivity) mContext).showErrorAlertDialog(commonResponseBO.getErrorResponses().getResponse().getMessage(), "Error");
                            }
                        } else {

                            if (fragment instanceof FeedFragment) {
                                ((FeedFragment) fragment).hideLoader();
                            } else if (mContext instanceof SharedBookletPostActivity) {
                                ((SharedBookletPostActivity) mContext).hideProgress();
                            }
                            // The dialog only opens when the success object is a FeedsBO with a
                            // non-null response; otherwise the loader is already hidden and
                            // nothing else happens.
                            if (commonResponseBO.getSuccesResponse() instanceof FeedsBO) {
                                FeedsBO obj = (FeedsBO) commonResponseBO.getSuccesResponse();
                                if (obj != null) {
                                    Feeds mainResponse = obj.getResponse();
                                    if (mainResponse != null) {
                                        final ArrayList<ListOfBooklets> bookletList = mainResponse.getListOfBooklets();
                                        // Dialog creation has to run on the UI thread, so it is
                                        // posted there with the fetched list and the original post
                                        // id and flag.
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showReportDialog(mContext, bookletList, postid, ismvalue);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                } catch (IOException e) {
                    // Failures hide the loader for the same two hosts that showed it.
                    if (fragment instanceof FeedFragment) {
                        ((FeedFragment) fragment).hideLoader();
                    } else if (mContext instanceof SharedBookletPostActivity) {
                        ((SharedBookletPostActivity) mContext).hideProgress();
                    }
                }
            }
        });
        thread.start();
    }


    /**
     * Splits a pagination string on the letters "of"; "12 of 40" gives "12 " and " 40". A null
     * input returns null, which bindValues treats as no label.
     */
    private String[] paginationWithSlash(String strInput) {
        String[] tempString = null;
        if (strInput != null) {
            // split treats "of" as a regular expression, but these are plain letters, so it
            // matches every occurrence of "of".
            tempString = strInput.split("of");
        }
        return tempString;
    }

    /**
     * Called with a row position; isAudience and ischeck are not read.
     */
    @Override
    public void onCheckboxChecked(final int position, boolean isAudience, boolean ischeck) {
        // Posted to the UI thread because it dismisses a dialog and changes the adapter.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no dialog created yet, nothing is removed.
                if (dialog != null) {
                    dialog.dismiss();
                    removeItem(position);
                }

            }
        });
    }

    /**
     * Not an override; the host activity must forward its results here. When the
     * DeletePostActivity started with request 555 returns OK, the host activity finishes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 555) && (resultCode == Activity.RESULT_OK)) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Finishes the whole host activity rather than removing the deleted row.
                    mContext.finish();
                }
            });
        }
    }
}
