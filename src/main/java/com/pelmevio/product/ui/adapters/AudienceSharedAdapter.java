/*
 * Binds Audience items into contact rows whose look and click target depend on where the adapter
 * is hosted. The constructor resolves the fragment in the host's fragment container once. Binding
 * and clicks then test that fragment and the context's class to choose which views are visible and
 * which activity to open. Each row's position is stored as its view tag during binding and read
 * back on click to pick the Audience sent as an intent extra, along with the Persona given to the
 * constructor.
 */
package com.pelmevio.product.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Audience;
import com.pelmevio.product.response.BO.FavoriteContactItem;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.fragments.AudienceFragment;
import com.pelmevio.product.ui.fragments.FavoriteFragment;
import com.pelmevio.product.ui.minimvp.audience.AudienceViewActivity;
import com.pelmevio.product.ui.minimvp.contacts.ContactViewActivity;
import com.pelmevio.product.ui.minimvp.dashboard.DashboardContactActivity;

import java.util.ArrayList;

public class AudienceSharedAdapter
        extends
        RecyclerView.Adapter<AudienceSharedAdapter.ViewHolder> {

    private ArrayList<Audience> mList;
    private Context mContext;
    /**
     * The fragment shown in R.id.fragment_container of the host activity, looked up once.
     */
    Fragment currentFragment;
    /**
     * Sent as an extra when a click opens AudienceViewActivity or ContactViewActivity, except from
     * DashboardContactActivity.
     */
    Persona per;

    public AudienceSharedAdapter(Context mContext, ArrayList<Audience> list, Persona per) {
        this.mContext = mContext;
        mList = list;
        this.per = per;
        // Any other context leaves currentFragment null, so every AudienceFragment or
        // FavoriteFragment test below is false. A fragment swapped in later is not seen.
        if (mContext instanceof FragmentActivity)
            currentFragment = ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_list_row, null);
        Log.i("onCreateViewHolder","onCreateViewHolder");
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // onClick reads this tag to find the item, so it is set on every bind because row views
        // are reused for other positions.
        viewHolder.itemView.setTag(position);

        Audience favorite = mList.get(position);



        bindItem(viewHolder, favorite);

        // Runs after bindItem and overrides it for this host: the left layout is shown, the avatar
        // is hidden, and the title and description are set again from the same item.
        if (mContext instanceof AudienceViewActivity) {
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.avatrImgvw.setVisibility(View.GONE);
            viewHolder.txtViewTitle
                    .setText(mList.get(position).getName());
            viewHolder.description.setText(mList.get(position).getDescription());
        }
    }

    /**
     * Joins the names of the favorite's audiences with commas, e.g. audiences "Family" and "Work"
     * give "Family,Work". A null audience list leaves the description as it was, and an empty one
     * gives an empty string.
     */
    private void bindFavoriteItem(ViewHolder viewHolder, FavoriteContactItem favorite) {
        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.avatrImgvw.setVisibility(View.GONE);
        viewHolder.txtViewTitle.setText(favorite.getName());
        viewHolder.name_initials.setText(favorite.getInitials());
        ArrayList<Audience> audience = favorite.getAudiences();
        ArrayList<String> name = new ArrayList<>();
        if (audience != null) {
            if (audience.size() > 0) {
                for (int j = 0; j < audience.size(); j++) {
                    name.add(audience.get(j).getName());
                }
            }

            String names = TextUtils.join(",", name);
            viewHolder.description.setText(names);
        }

    }

    /**
     * Sets the title and description for every host. Only under AudienceFragment does it also hide
     * the favorite icon and the left layout and show the avatar; other hosts keep whatever
     * visibility the row already had.
     */
    private void bindItem(ViewHolder viewHolder, Audience favorites) {

        viewHolder.txtViewTitle
                .setText(favorites.getName());

        viewHolder.description.setText(favorites.getDescription());

        if (currentFragment instanceof AudienceFragment) {
            viewHolder.fav.setVisibility(View.GONE);
            viewHolder.description.setText(favorites.getDescription());
            viewHolder.avatrImgvw.setVisibility(View.VISIBLE);
            viewHolder.leftLayout.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        // An empty list gives 0; the list must not be null, since size() is called on it.
        return mList.size() > 0 ? mList.size() : 0;
    }

    public class ViewHolder extends
            RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtViewTitle,name_initials, count, description;

        public ImageView avatrImgvw;
        public ImageView fav;
        public RelativeLayout leftLayout;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView
                    .findViewById(R.id.tv_name);
            description = (TextView) itemLayoutView
                    .findViewById(R.id.bottomtxt);
            name_initials = (TextView) itemLayoutView.findViewById(R.id.name_initials);
            count = (TextView) itemLayoutView.findViewById(R.id.fav_count);
            avatrImgvw = (ImageView) itemLayoutView.findViewById(R.id.avatr_imgvw);
            fav = (ImageView) itemLayoutView.findViewById(R.id.fav);
            leftLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.drawable_ayout);
            // The whole row is the click target, handled by the holder itself.
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the position tagged at bind time, not the adapter position.
            int position = (int)view.getTag();
            // Branches are tried in order and the first match wins, so an AudienceFragment host
            // takes precedence over the activity checks. For example, an AudienceViewActivity
            // hosting an AudienceFragment opens AudienceViewActivity. If no branch matches, the
            // click does nothing.
            if(currentFragment instanceof AudienceFragment){
                Audience obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, AudienceViewActivity.class);
                // The audience screen gets the item under AUDIENCE_DETAILS and the persona under
                // personaId, while the contact branches use CONTACT_DETAIL and OWN_PERSONA.
                n.putExtra("AUDIENCE_DETAILS",obj);
                n.putExtra("personaId",per);
                mContext.startActivity(n);
            }

            else if(mContext instanceof AudienceViewActivity)
            {
                // From the audience detail screen, a row opens the contact screen for that item.
                Audience obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, ContactViewActivity.class);
                n.putExtra("CONTACT_DETAIL",obj);
                n.putExtra("OWN_PERSONA",per);
                mContext.startActivity(n);
            }
            else if(currentFragment instanceof FavoriteFragment)
            {
                Audience obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, ContactViewActivity.class);
                n.putExtra("CONTACT_DETAIL",obj);
                n.putExtra("OWN_PERSONA",per);
                mContext.startActivity(n);
            }
            else if(mContext instanceof DashboardContactActivity)
            {
                // The dashboard branch passes only the item, with no OWN_PERSONA extra.
                Audience obj = mList.get(position);
                Intent n = new Intent();
                n.setClass(mContext, ContactViewActivity.class);
                n.putExtra("CONTACT_DETAIL",obj);
                mContext.startActivity(n);
            }
        }
    }
}
