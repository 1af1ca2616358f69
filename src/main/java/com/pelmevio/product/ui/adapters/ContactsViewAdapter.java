/*
 * Shows the personas of one contact as rows with a name, a type icon from
 * HibeUtil.personaColoredIconDrawable and a circular avatar loaded with Glide. Tapping the avatar
 * opens PersonaPersonalActivity for that persona, passing contactId and, when non-empty,
 * ownPersonaId. When the host is EditContactActivity, the tap does nothing.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.pelmevio.product.response.BO.ListOfPersonas;
import com.pelmevio.product.ui.minimvp.contacts.EditContactActivity;
import com.pelmevio.product.ui.minimvp.personaApp.PersonaPersonalActivity;
import com.pelmevio.product.util.HibeUtil;
import com.pelmevio.product.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactsViewAdapter extends RecyclerView.Adapter<ContactsViewAdapter.ViewHolder> {
    private ArrayList<ListOfPersonas> personaList;
    private Activity mContext;
    /**
     * contactId goes unchanged into every avatar-tap intent; ownPersonaId is added only when
     * StringUtil.isNullOrEmpty reports it as set.
     */
    private String contactId, ownPersonaId;

    public ContactsViewAdapter(Activity context, ArrayList<ListOfPersonas> list, String contactId, String ownPersonaId) {
        this.mContext = context;
        this.personaList = list;
        this.contactId = contactId;
        this.ownPersonaId = ownPersonaId;
    }

    @Override
    public ContactsViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_user_row, null);

        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ContactsViewAdapter.ViewHolder viewHolder, int position) {
        // - get element from your dataset at this position
        String url = "";
        // A null list or null entry leaves url empty and the row's text and type icon as
        // previously bound. Name, type and avatar URL are each applied only when non-null.
        if ((personaList != null) && (personaList.get(position) != null)) {
            if (personaList.get(position).getAvatar() != null && personaList.get(position).getAvatar().getUrl() != null) {
                url = personaList.get(position).getAvatar().getUrl();
            }
            if (personaList.get(position).getType() != null) {
                viewHolder.imgIconType.setBackgroundResource(HibeUtil.personaColoredIconDrawable(personaList.get(position).getType()));
            }
            if (personaList.get(position).getName() != null) {
                viewHolder.txtViewTitle.setText(personaList.get(position).getName());
            }
        }


        // With an empty or failing url the placeholder/error drawable is shown instead. Loaded
        // images are center-cropped, faded in and passed to setResource below.
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_default_avtar_persona)
                .error(R.drawable.ic_default_avtar_persona)
                .animate(R.anim.fade_in)
                .into(new BitmapImageViewTarget(viewHolder.imgViewIcon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overrides the default bitmap display so the cropped image is drawn as a
                        // circle rather than a square.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.imgViewIcon.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    // return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is only reached with a non-null
        // list.
        return (personaList != null && personaList.size() > 0) ? personaList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtViewTitle;
        public ImageView imgViewIcon, imgIconType;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imgIconType = (ImageView) itemLayoutView.findViewById(R.id.icon_tag);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.user_name);
            imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.user_image);
            // Only the avatar is clickable, not the whole row.
            imgViewIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.user_image:
                    // EditContactActivity hosts ignore the tap. The persona is cast to
                    // Serializable to travel in the intent, so ListOfPersonas must implement it or
                    // the cast throws.
                    if(!(mContext instanceof EditContactActivity)) {
                        int position = getAdapterPosition();
                        Intent personaIntent = new Intent(mContext, PersonaPersonalActivity.class);
                        personaIntent.putExtra("intent.extra.from.where", "ContactViewActivity");
                        personaIntent.putExtra("own_persona", (Serializable) personaList.get(position));
                        personaIntent.putExtra("contactId", contactId);
                        if (!StringUtil.isNullOrEmpty(ownPersonaId)) {
                            personaIntent.putExtra("own_persona_id", ownPersonaId);
                        }
                        mContext.startActivity(personaIntent);
                    }
                    break;
            }
        }
    }
}
