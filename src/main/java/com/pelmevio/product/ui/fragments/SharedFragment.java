/*
 * Shows the current persona's shared booklets as a vertical list in which each row is a horizontal
 * strip of post thumbnails, and loads more booklets as the user scrolls. Each onResume resets
 * paging and asks SharedFragmentPresenter for the first page. The presenter answers through
 * StopSharedProgressDialogAndRenderUI, which on the UI thread either replaces the booklet list or
 * appends to it. Clicking a booklet or a post stores its row in adapterPosition and maxlimit, so
 * the reload on return can scroll back to that row. The fragment also wires toolbar icons and an
 * avatar that belong to the host activity's layout.
 */
package com.pelmevio.product.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.library.vp.BaseFragment;
import com.pelmevio.product.response.BO.BookletImages;
import com.pelmevio.product.response.BO.ListOfBooklets;
import com.pelmevio.product.response.BO.ListOfPosts;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.booklet.BookletPostViewActivity;
import com.pelmevio.product.ui.minimvp.booklet.SharedBookletPostActivity;
import com.pelmevio.product.ui.minimvp.dashboard.ShareDashboardActivity;
import com.pelmevio.product.ui.minimvp.facet.PersonaFacetSwitchingActivity;
import com.pelmevio.product.ui.minimvp.shared.SharedPostActivity;
import com.pelmevio.product.util.EndlessScrollRecyclListener;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

public class SharedFragment extends BaseFragment implements View.OnClickListener, SharedFragmentView {
    /**
     * Request code passed when the plus icon opens SharedPostActivity for a result.
     */
    private static final int CREATE_POST_REQUEST_CODE = 101;
    public static final String TAG = SharedFragment.class.getCanonicalName();
    private SharedFragmentPresenter mSharedFragmentPresenter;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ArrayList<ListOfBooklets> mlistOfBooklets;
    private SharedListAdapter mBookletlistAdapter;
    private RecyclerView rowRecyclerView;
    private LayoutInflater mInflater;
    private TextView mNoSharedBookletFound;
    private RelativeLayout profile_img_layout;
    private ImageView avatarIcon;
    private String personaId;
    private LinearLayoutManager mLayoutManager;
    /**
     * offset is the start index of the next request, maxlimit its size, and totalPost the total
     * count from the last presenter callback; paging stops once the adapter holds that many rows.
     */
    private int offset = 0, maxlimit = 20, totalPost;
    /**
     * Set to true when a later page is requested and never reset here; after that, a first-page
     * render keeps the existing mlistOfBooklets instead of taking the new list.
     */
    private boolean updateItem = false;
    private ArrayList<ListOfPosts> mPostList;
    /**
     * Row index of the last clicked booklet or post, used to restore the scroll position after a
     * reload.
     */
    private int adapterPosition = 0;
    private ImageView iconTag;

    /**
     * Stores the persona id in the arguments, where onCreateView reads it back;
     * renderSharedFragment replaces it with the ShareConstants persona whenever one is set.
     */
    public static SharedFragment newInstance(String personaId) {
        Bundle args = new Bundle();
        args.putString("personaId", personaId);
        SharedFragment fragment = new SharedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as the context for the intents, Glide calls and lazily created
        // inflater used by the inner adapters.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.profile_shared_view, container, false);


        // A new presenter is created for each view and is also stored in the base class field
        // mPresentor.
        mSharedFragmentPresenter = new SharedFragmentPresenter(this, getActivity());
        mSharedFragmentPresenter.onCreate(savedInstanceState);
        mPresentor = mSharedFragmentPresenter;
        ((TextView) getActivity().findViewById(R.id.title)).setText("Share");
        ImageView plusIcon = (ImageView) getActivity().findViewById(R.id.plus_icon);
        plusIcon.setBackgroundResource(R.drawable.ic_plus_icon);
        ImageView homeIcon = (ImageView) getActivity().findViewById(R.id.zero_imgvw);
        profile_img_layout = (RelativeLayout) getActivity().findViewById(R.id.profile_image_rel_layout);
        avatarIcon = (ImageView) getActivity().findViewById(R.id.category_myprofile_initial_tv1);
        iconTag = (ImageView) getActivity().findViewById(R.id.icon_tag);
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra tells SharedPostActivity that it was opened from this fragment.
                startActivityForResult(new Intent(mContext, SharedPostActivity.class).putExtra("intent.extra.from.where", "ShareFragment"), CREATE_POST_REQUEST_CODE);

            }
        });
        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing dashboard in the task, and the host
                // activity is then finished.
                startActivity(new Intent(mContext, ShareDashboardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
            }
        });
        // Arguments are absent when the fragment was not built through newInstance, and personaId
        // then stays null until a persona is set.
        if (getArguments() != null) {
            personaId = getArguments().getString("personaId");
        }
        mRecyclerView = (RecyclerView) view.findViewById(R.id.shared_recycler_view);
        mNoSharedBookletFound = (TextView) view.findViewById(R.id.tv_no_shared_booklet_found);

        // Taps on the host's left layout are routed to this fragment's onClick.
        RelativeLayout left_layout = (RelativeLayout) getActivity().findViewById(R.id.left_layout);
        left_layout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from offset 0, so returning from a booklet or post screen refreshes
        // the list.
        renderSharedFragment();

    }

    /**
     * The avatar is drawn first in every case, but the feed is fetched only when ShareConstants
     * holds a persona.
     */
    private void renderSharedFragment() {
        renderPersonaAvatorView();
        if (ShareConstants.getInstance().getPersona() != null) {
            // A click sets maxlimit to a row index; values under 20 are raised back to a full
            // page. Clicking row 3 gives 3 and then 20 here, while row 30 keeps 30.
            if (maxlimit < 20) {
                maxlimit = 20;
            }
            offset = 0;
            personaId = ShareConstants.getInstance().getPersona().getId();
            getSharedFeed(getActivity(), personaId, offset, maxlimit);
        }
    }

    private void renderPersonaAvatorView() {

        Persona per = ShareConstants.getInstance().getPersona();
        // The URL is set only when the persona, its avatar and the avatar URL are all non-null;
        // the placeholder and error drawables are both the default persona avatar.
        String url = "";
        if (per != null && per.getAvatar() != null && per.getAvatar().getUrl() != null) {
            url = per.getAvatar().getUrl();
        }
        Glide.with(getActivity()).load(url).asBitmap().placeholder(R.drawable.ic_default_avtar_persona).error(R.drawable.ic_default_avtar_persona).
                centerCrop().into(new BitmapImageViewTarget(avatarIcon) {
            @Override
            protected void setResource(Bitmap resource) {
                // crop the avatar to a circle with a white border
                int w = resource.getWidth();
                int h = resource.getHeight();
                // The radius is half the smaller side, and the output is 8 px larger in each
                // dimension so a 4 px margin holds the border. A 100x80 image gives radius 40, a
                // 108x88 output and centre (54, 44).
                int radius = Math.min(h / 2, w / 2);
                Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);
                Paint p = new Paint();
                p.setAntiAlias(true);
                Canvas c = new Canvas(output);
                // The canvas starts fully transparent; the filled circle then acts as a mask, and
                // SRC_IN keeps bitmap pixels only where that circle was drawn.
                c.drawARGB(0, 0, 0, 0);
                p.setStyle(Paint.Style.FILL);
                c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                c.drawBitmap(resource, 4, 4, p);
                // The transfer mode is cleared before the stroke so that the white ring is painted
                // normally over the cropped image.
                p.setXfermode(null);
                p.setStyle(Paint.Style.STROKE);
                p.setColor(Color.WHITE);
                p.setStrokeWidth(3);
                c.drawCircle((w / 2) + 4, (h / 2) + 4, radius, p);
                avatarIcon.setImageBitmap(output);

            }
        });
        // The tag icon is changed only when a persona exists, with the drawable chosen from the
        // persona type.
        if (per != null) {
            iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(per.getType()));
        }

    }

    @Override
    public void onClick(View v) {
        // Only the left layout is handled; it opens the facet switcher with the current persona,
        // which may be null, and a source tag.
        switch (v.getId()) {
            case R.id.left_layout:
                Intent intentFacetChange = new Intent(mContext, PersonaFacetSwitchingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("persona", ShareConstants.getInstance().getPersona());
                bundle.putString("intent.extra.from.where", "Share");
                intentFacetChange.putExtras(bundle);
                startActivity(intentFacetChange);
                break;
        }
    }

    /**
     * These view callbacks do nothing here; the loader is ended through hideLoader in the render
     * callback instead.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void navigateToHome() {

    }

    @Override
    public void showAlertDialog(String message) {

    }

    @Override
    public void showErrorAlertDialog(String message, String title) {

    }

    /**
     * Forwards the paging request to the presenter; the results are shown when the presenter calls
     * StopSharedProgressDialogAndRenderUI.
     */
    void getSharedFeed(Activity act, String id, int offset, int maxlimit) {
        mSharedFragmentPresenter.getSharedFeedPresenter(act, id, offset, maxlimit);
    }

    /**
     * offset 0 means a first page, which builds a new adapter; any other offset appends to the
     * current list. With totalPost 45, the first page shows 20 rows and scrolling then requests
     * offsets 20 and 40.
     */
    private void renderSharedList(Activity act, ArrayList<ListOfBooklets> listOfBooklets, Persona per) {
        showListUI(true);
        if (offset == 0) {
            if (listOfBooklets != null && !updateItem) {
                mlistOfBooklets = listOfBooklets;
            }
            mBookletlistAdapter = new SharedListAdapter(mlistOfBooklets);
            mRecyclerView.setNestedScrollingEnabled(true);
            mRecyclerView.setAdapter(mBookletlistAdapter);
            // The guard keeps the scroll index in range; with adapterPosition 25 and only 20 rows,
            // no scroll happens.
            if (mlistOfBooklets.size() > adapterPosition) {
                mRecyclerView.scrollToPosition(adapterPosition);
            }
        } else {
            if (mBookletlistAdapter != null) {
                // New rows are appended to the same list object the adapter already holds, and
                // that list is then passed back to refresh the adapter.
                mlistOfBooklets.addAll(listOfBooklets);
                mBookletlistAdapter.updateBookletList(mlistOfBooklets);
                if (mlistOfBooklets.size() > adapterPosition) {
                    mRecyclerView.scrollToPosition(adapterPosition);
                }
            }

        }
    }

    /**
     * Each call with true installs a fresh LinearLayoutManager and adds another scroll listener to
     * the RecyclerView.
     */
    private void showListUI(boolean isListAvailable) {
        if (isListAvailable) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoSharedBookletFound.setVisibility(View.GONE);
            registerScrollListener();
        } else {
            mNoSharedBookletFound.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void StopSharedProgressDialogAndRenderUI(final Activity activity, final ArrayList<ListOfBooklets> list, final Persona per, int count) {
        // totalPost is stored even when the fragment is detached; the UI work below runs only when
        // isAdded is true.
        totalPost = count;
        if (isAdded()) {
            hideLoader();
            // runOnUiThread lets the presenter call this method from any thread while views are
            // touched only on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty or null list shows the "no shared booklet" text instead of the
                    // RecyclerView.
                    if (list != null && list.size() > 0) {
                        renderSharedList(activity, list, per);
                    } else {
                        showListUI(false);
                    }
                    // When no persona was set yet, the persona from the response is adopted and
                    // the avatar is redrawn for it.
                    if (ShareConstants.getInstance().getPersona() == null && per != null) {
                        ShareConstants.getInstance().setPersona(per);
                        renderPersonaAvatorView();
                    }
                }
            });
        }
    }

    private void registerScrollListener() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Page 0 is ignored, and a fetch happens only while totalPost exceeds the loaded row
        // count, which becomes the new offset. With 45 in total and 20 loaded, this requests
        // offset 20 with limit 20.
        mRecyclerView.addOnScrollListener(new EndlessScrollRecyclListener(mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page != 0) {
                    if (totalPost > mBookletlistAdapter.getItemCount()) {
                        offset = mBookletlistAdapter.getItemCount();
                        maxlimit = 20;
                        updateItem = true;
                        getSharedFeed(getActivity(), personaId, offset, maxlimit);
                    }
                }
            }
        });
    }

    /**
     * Adapter for the booklet rows; each row holds its own horizontal RecyclerView of posts.
     */
    class SharedListAdapter extends RecyclerView.Adapter<SharedHolder> {
        ArrayList<ListOfBooklets> bookletsList;
        ArrayList<BookletImages> imageList;

        public SharedListAdapter(ArrayList<ListOfBooklets> bookletList) {
            this.bookletsList = bookletList;
            // The inflater is a fragment field shared with SharedGridRowAdapter and is created by
            // whichever adapter is built first.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(mContext);
            }
        }

        public void updateBookletList(ArrayList<ListOfBooklets> list) {
            bookletsList = list;
            notifyDataSetChanged();
        }

        @Override
        public SharedHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = mInflater.inflate(R.layout.grid_row, viewGroup, false);
            // rowRecyclerView is a single fragment field, so it points at the most recently
            // created row; onBindViewHolder sets the post adapter on this field.
            rowRecyclerView = (RecyclerView) view.findViewById(R.id.row_recycler_view);
            rowRecyclerView.setHorizontalScrollBarEnabled(true);
            rowRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            SharedHolder rowHolder = new SharedHolder(view);
            return rowHolder;
        }

        @Override
        public void onBindViewHolder(SharedHolder sharedHolder, int i) {
            // Non-recyclable holders are not returned to the pool, so rows that scroll in get
            // newly created holders.
            sharedHolder.setIsRecyclable(false);
            ListOfBooklets booklet = bookletsList.get(i);
            ArrayList<ListOfPosts> postList = booklet.getListOfPosts();
            sharedHolder.name.setText(booklet.getName());
            sharedHolder.totalPost.setText(String.valueOf(booklet.getTotalPosts()));
            // Each post is stamped with its row index and booklet name. The post click uses the
            // index to restore scrolling, and SharedGridRowAdapter uses the name as a filter.
            for (int j = 0; j < postList.size(); j++) {
                postList.get(j).setRowPosition(i);
                postList.get(j).setRowName(sharedHolder.name.getText().toString());
            }
            SharedGridRowAdapter sharedListAdapter = new SharedGridRowAdapter(postList, sharedHolder.name.getText().toString());
            rowRecyclerView.setNestedScrollingEnabled(true);
            rowRecyclerView.setAdapter(sharedListAdapter);
            sharedListAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return bookletsList != null ? bookletsList.size() : 0;
        }

    }

    /**
     * Holder for a booklet row header; both the name and the post count open the booklet.
     */
    class SharedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        TextView totalPost;

        public SharedHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.grid_row_tag_name);
            totalPost = (TextView) itemView.findViewById(R.id.total_post);
            name.setOnClickListener(this);
            totalPost.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.grid_row_tag_name:
                case R.id.total_post:
                    // The position is saved in adapterPosition and maxlimit so that onResume
                    // reloads and scrolls back to this row; mlistOfBooklets is the same list the
                    // adapter shows after renderSharedList.
                    int position = getAdapterPosition();
                    adapterPosition = position;
                    maxlimit = adapterPosition;
                    ListOfBooklets obj = mlistOfBooklets.get(position);
                    Intent n = new Intent(mContext, BookletPostViewActivity.class);
                    n.putExtra("BOOKLET", obj);
                    n.putExtra("personaId", personaId);
                    startActivity(n);
                    break;
            }
        }
    }

    /**
     * Adapter for one booklet's posts, shown in that row's horizontal strip.
     */
    class SharedGridRowAdapter extends RecyclerView.Adapter<SharedGridRowAdapter.SharedGridRowHolder> {
        ArrayList<ListOfPosts> mGalleryList;
        String bookletName;

        public SharedGridRowAdapter(ArrayList<ListOfPosts> galleryList, String name) {
            this.mGalleryList = galleryList;
            this.bookletName = name;
            if (mInflater == null) {
                mInflater = LayoutInflater.from(mContext);
            }
        }

        @Override
        public SharedGridRowHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = mInflater.inflate(R.layout.grid_item_image, viewGroup, false);
            SharedGridRowHolder rowHolder = new SharedGridRowHolder(view);
            return rowHolder;
        }

        @Override
        public void onBindViewHolder(SharedGridRowHolder gridRowHolder, int position) {
            // A post is bound only when its stamped row name matches this adapter's booklet name,
            // ignoring case; otherwise its views keep their inflated defaults.
            if (mGalleryList.get(position).getRowName().equalsIgnoreCase(bookletName)) {
                bindView(gridRowHolder, mGalleryList.get(position));
            }
        }

        /**
         * The display is chosen by the first non-null of image, video and link, with message text
         * as the fallback. Video and link thumbnails show the overlay button, and link posts set
         * it to the link icon.
         */
        public void bindView(final SharedGridRowHolder holder, ListOfPosts listItemData) {
            if (listItemData.getImage() != null) {
                holder.thumbImage.setVisibility(View.VISIBLE);
                holder.playBtn.setVisibility(View.GONE);
                holder.postText.setVisibility(View.GONE);
                final String imagUrl = listItemData.getImage().getUrl();
                // With a null URL nothing is loaded, and the image view keeps its current content.
                if (imagUrl != null) {
                    Glide.with(mContext)
                            .load(imagUrl)
                            .asBitmap()
                            .error(R.drawable.default_booklet_pic)
                            .placeholder(R.drawable.default_booklet_pic)
                            .animate(R.anim.fade_in)
                            .into(new BitmapImageViewTarget(holder.thumbImage) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    holder.thumbImage.setImageBitmap(resource);
                                }
                            });
                }
            } else if (listItemData.getVideo() != null) {
                if (listItemData.getVideo().getThumbnail() != null) {
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.playBtn.setVisibility(View.VISIBLE);
                    holder.postText.setVisibility(View.GONE);
                    final String videoUrl = listItemData.getVideo().getThumbnail().getUrl();
                    if (videoUrl != null) {
                        Glide.with(mContext)
                                .load(videoUrl)
                                .asBitmap()
                                .error(R.drawable.default_booklet_pic)
                                .placeholder(R.drawable.default_booklet_pic)
                                .animate(R.anim.fade_in)
                                .into(new BitmapImageViewTarget(holder.thumbImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        holder.thumbImage.setImageBitmap(resource);
                                    }
                                });
                    }
                } else {
                    // A video without a thumbnail is shown as a fixed text instead.
                    holder.thumbImage.setVisibility(View.GONE);
                    holder.playBtn.setVisibility(View.GONE);
                    holder.postText.setVisibility(View.VISIBLE);
                    holder.postText.setText("No Thumbnail for video..");
                }

            } else if (listItemData.getLink() != null) {
                if (listItemData.getLink().getThumbnail() != null) {
                    holder.thumbImage.setVisibility(View.VISIBLE);
                    holder.postText.setVisibility(View.GONE);
                    holder.playBtn.setVisibility(View.VISIBLE);
                    holder.playBtn.setImageResource(R.drawable.ic_link);
                    final String linkUrl = listItemData.getLink().getThumbnail().getUrl();
                    if (linkUrl != null) {
                        Glide.with(mContext)
                                .load(linkUrl)
                                .asBitmap()
                                .error(R.drawable.default_booklet_pic)
                                .placeholder(R.drawable.default_booklet_pic)
                                .animate(R.anim.fade_in)
                                .into(new BitmapImageViewTarget(holder.thumbImage) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        holder.thumbImage.setImageBitmap(resource);
                                    }
                                });
                    }
                } else {
                    holder.thumbImage.setVisibility(View.GONE);
                    holder.playBtn.setVisibility(View.GONE);
                    holder.postText.setVisibility(View.VISIBLE);
                    // A link without a thumbnail is shown as underlined blue text, using the title
                    // or, failing that, the URL.
                    holder.postText.setPaintFlags(holder.postText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.postText.setTextColor(getResources().getColor(R.color.blue));
                    holder.img_thumbnail.setBackgroundColor(getResources().getColor(R.color.white));
                    if (listItemData.getLink().getTitle() != null) {
                        holder.postText.setText(listItemData.getLink().getTitle());
                    } else if (listItemData.getLink().getUrl() != null) {
                        holder.postText.setText(listItemData.getLink().getUrl());
                    }
                }

            } else {
                holder.thumbImage.setVisibility(View.GONE);
                holder.postText.setVisibility(View.VISIBLE);
                // When the message is null, the text view is made visible but its text and colour
                // are left unchanged.
                if (listItemData.getMessage() != null) {

                    holder.postText.setText(listItemData.getMessage());
                    holder.postText.setTextColor(getResources().getColor(R.color.font_black));
                    holder.img_thumbnail.setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.playBtn.setVisibility(View.GONE);
            }
            holder.timeStamp.setText(listItemData.getDate());

            // The new-activity badge is shown only for a positive count and is hidden otherwise.
            if (listItemData.getTotalNewActivities() > 0) {
                holder.newActivitiesCount.setText(""+listItemData.getTotalNewActivities());
                holder.newActivitiesCount.setVisibility(View.VISIBLE);
            } else {
                holder.newActivitiesCount.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mGalleryList != null ? mGalleryList.size() : 0;
        }

        /**
         * Holder for one post tile; both the thumbnail frame and the text open the post.
         */
        protected class SharedGridRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            FrameLayout img_thumbnail;
            ImageView thumbImage;
            ImageView playBtn;
            TextView postText;
            TextView newActivitiesCount, timeStamp;

            public SharedGridRowHolder(View itemView) {
                super(itemView);
                img_thumbnail = (FrameLayout) itemView.findViewById(R.id.img_thumbnail);
                playBtn = (ImageView) itemView.findViewById(R.id.play_button);
                newActivitiesCount = (TextView) itemView.findViewById(R.id.tv_new_activities_count);
                postText = (TextView) itemView.findViewById(R.id.post_txtvw);
                timeStamp = (TextView) itemView.findViewById(R.id.tv_timestamp);
                thumbImage = (ImageView) itemView.findViewById(R.id.main_image);
                postText.setOnClickListener(this);
                img_thumbnail.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.img_thumbnail:
                    case R.id.post_txtvw:
                        // The row index stamped on the post in SharedListAdapter is stored so that
                        // the reloaded list scrolls back to this booklet.
                        adapterPosition = mGalleryList.get(getAdapterPosition()).getRowPosition();
                        maxlimit = adapterPosition;
                        ListOfPosts obj = mGalleryList.get(getAdapterPosition());
                        Intent n = new Intent(getActivity(), SharedBookletPostActivity.class);
                        n.putExtra("postId", obj.getId());
                        // This requires a persona in ShareConstants, because getId is called on it
                        // directly.
                        n.putExtra("personaId", ShareConstants.getInstance().getPersona().getId());
                        startActivity(n);
                        break;
                }
            }
        }
    }

}
