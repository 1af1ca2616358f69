package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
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
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.response.BO.ListOfFavoritePersonas;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.chat.ChatPersonaSelectionActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaAppFeedActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaOthersActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

/**
 * Using RecyclerView.Adapter<ViewHolder> - when there is only one type of view in
 * your list... it acts like ListView
 */
public class FavoritePersonaAdapter extends RecyclerView.Adapter<FavoritePersonaAdapter.ViewHolder> {

    /**
     * Adapter for favourite personas; tapping a row, or its arrow outside the chat flavor, opens
     * that persona's screen.
     */
    Context mContext;
    ArrayList<ListOfFavoritePersonas> mList;
    Persona per;
    Fragment currentFragment;
    private LayoutInflater mInflater;

    public FavoritePersonaAdapter(Context context, ArrayList<ListOfFavoritePersonas> list, Persona per) {
        this.mContext = context;
        this.mList = list;
        this.per = per;
        this.mInflater = LayoutInflater.from(context);
        // currentFragment is looked up only when the host is a PersonaAppFeedActivity, and stays
        // null otherwise.
        if (context instanceof PersonaAppFeedActivity)
            currentFragment = ((PersonaAppFeedActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemLayoutView = mInflater.inflate(R.layout.persona_favorite_row, viewGroup, false);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter itself or RecyclerView keeps
     * the stale item count.
     */
    public void updateList(ArrayList<ListOfFavoritePersonas> mList) {
        this.mList = mList;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item
     * at the given position.
     *
     * @param viewHolder The ViewHolder which should be updated to represent the
     *                   contents of the item at the given position in the dataset.
     * @param position   The position of the item within the adapter's dataset.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The tag records the bind position, so it goes stale if items shift without a rebind.
        viewHolder.itemView.setTag(position);
        bindItem(viewHolder, mList.get(position));
    }

    private void bindItem(ViewHolder viewHolder, ListOfFavoritePersonas item) {
        // replace the contents of the view with the item's data
        viewHolder.txtViewTitle.setText(item.getName());

        // item is dereferenced above before the null checks below, so a null item throws here and
        // those checks never take effect.
        viewHolder.description.setText(item.getTitle());

        String image_url = "";

        if (item != null && item.getAvatar() != null && item.getAvatar().getUrl() != null)
            image_url = item.getAvatar().getUrl();

        Glide.with(mContext)
                .load(image_url)
                .asBitmap()
                .centerCrop()
                .error(R.drawable.ic_default_avtar_persona)
                .placeholder(R.drawable.ic_default_avtar_persona)
                .into(new BitmapImageViewTarget(viewHolder.avatrImgvw) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.avatrImgvw.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // The organization icon is loaded only when a URL exists. Otherwise it is cleared, so a
        // recycled row does not keep the previous persona's icon.
        String iconUrl = null;
        if (item != null && item.getOrganizationIcon() != null && item.getOrganizationIcon().getUrl() != null)
            iconUrl = item.getOrganizationIcon().getUrl();

        if (iconUrl != null) {
            Glide.with(mContext)
                    .load(iconUrl)
                    .animate(R.anim.fade_in)
                    .into(viewHolder.organiztionIcon);
        } else {
            Glide.clear(viewHolder.organiztionIcon);
        }

        viewHolder.iconTag.setBackgroundResource(HibeUtil.personaColoredIconDrawable(item.getType()));

        // In the chat flavor the arrow shows a chat icon and its click leaves this screen for chat
        // persona selection.
        if (FlavorHelper.whatFlavor().equals(Flavor.chat))
            viewHolder.rightArrow.setBackgroundResource(R.drawable.ic_contact_chat);
        else
            viewHolder.rightArrow.setBackgroundResource(R.drawable.ic_icon_back);
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // Same as size(); a null list throws here.
        return (mList.size() > 0 ? mList.size() : 0);
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle;
        public TextView description;
        public ImageView avatrImgvw;
        public ImageView iconTag;
        public ImageView rightArrow;
        public ImageView organiztionIcon;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            description = (TextView) itemLayoutView.findViewById(R.id.bottomtxt);
            avatrImgvw = (ImageView) itemLayoutView.findViewById(R.id.category_myprofile_initial_tv1);
            iconTag = (ImageView) itemLayoutView.findViewById(R.id.icon_tag);
            rightArrow = (ImageView) itemLayoutView.findViewById(R.id.right_arrow);
            organiztionIcon = (ImageView) itemLayoutView.findViewById(R.id.organization_icon);

            // The row and the arrow share one listener, and the view id decides which branch runs.
            itemLayoutView.setOnClickListener(this);
            rightArrow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            switch (v.getId()) {
                case R.id.right_arrow:
                    if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                        // Passes the fixed string "2" as the contactId extra, whatever row was
                        // tapped. The cast in the helper requires the context to be an Activity.
                        startChatPersonaSelectionActivity("2");
                    } else {
                        Intent i = new Intent(mContext, PersonaOthersActivity.class);
                        i.putExtra("personaId", mList.get(getAdapterPosition()).getId());
                        mContext.startActivity(i);
                    }
                    break;
                default:
                    Intent acIntent = new Intent(mContext, PersonaOthersActivity.class);
                    acIntent.putExtra("personaId", mList.get(getAdapterPosition()).getId());
                    mContext.startActivity(acIntent);
                    break;
            }
        }
    }

    /**
     * Opens chat persona selection and finishes the current screen. This throws ClassCastException
     * if mContext is not an Activity.
     */
    private void startChatPersonaSelectionActivity(String personaType) {
        Intent intent = new Intent(mContext, ChatPersonaSelectionActivity.class);
        intent.putExtra("contactId", personaType);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }
}
