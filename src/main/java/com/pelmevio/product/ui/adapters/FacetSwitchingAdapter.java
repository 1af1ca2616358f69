/*
 * Shows a list of personas and lets the user pick one, with the active persona's row marked by a
 * selected change icon. onBindViewHolder fills each row from personaList and asks Glide for the
 * avatar, whose loaded bitmap getCircleAroundBitmap turns into a ringed circle. Tapping a row's
 * change button stores that persona in a flavor-specific holder (persona, share or chat), may set
 * RESULT_OK or open the profile feed, and then finishes the host activity. The adapter keeps a
 * reference to the list it was given, so changes to that list appear on the next bind.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.pelmevio.product.R;
import com.pelmevio.product.constants.ChatConstant;
import com.pelmevio.product.constants.PersonaConstants;
import com.pelmevio.product.constants.ShareConstants;
import com.pelmevio.product.flavors.Flavor;
import com.pelmevio.product.flavors.FlavorHelper;
import com.pelmevio.product.response.BO.Persona;
import com.pelmevio.product.ui.minimvp.feed.ProfileFeedsActivity;
import com.pelmevio.product.util.HibeUtil;

import java.util.ArrayList;

/**
 * Using RecyclerView.Adapter<ViewHolder> - when there is only one type of view in
 * your list... it acts like ListView
 */
public class FacetSwitchingAdapter extends RecyclerView.Adapter<FacetSwitchingAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<Persona> personaList;
    private Activity mContext;
    /**
     * Id of the active persona; only a row whose persona id equals it gets the selected change
     * drawable.
     */
    private String mCurrentPersonaId;
    /**
     * Used only under the share flavor: when non-null, a tap opens ProfileFeedsActivity with this
     * value as the "intent.extra.from.where" extra instead of returning RESULT_OK.
     */
    private String fragName;

    public FacetSwitchingAdapter(Activity context, ArrayList<Persona> personaList, String personaId, String fragName) {
        this.mContext = context;
        this.personaList = personaList;
        this.fragName=fragName;
        this.mCurrentPersonaId = personaId;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout params on the row's root element are not resolved
        // against the RecyclerView.
        View itemLayoutView = mInflater.inflate(R.layout.facet_switch_row, null);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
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
    public void onBindViewHolder(FacetSwitchingAdapter.ViewHolder viewHolder, final int position) {

        // Replaced only when the persona has an avatar with a URL; the Glide request below runs
        // either way, with the default avatar as placeholder and error image.
        String image_url = "";

        // Each field is set only when present, so a null name, title or type skips its setter and
        // that view keeps whatever it showed before.
        if (personaList != null && personaList.get(position) != null) {

            if (personaList.get(position).getAvatar() != null && personaList.get(position).getAvatar().getUrl() != null){
                image_url = personaList.get(position).getAvatar().getUrl();
            }
            if (personaList.get(position).getName() != null)
                viewHolder.txtViewTitle.setText(personaList.get(position).getName());

            if (personaList.get(position).getTitle() != null)
                viewHolder.description.setText(personaList.get(position).getTitle());

            if (personaList.get(position).getType() != null)
                viewHolder.userIcon.setBackgroundResource(HibeUtil.personaColoredIconDrawable(personaList.get(position).getType()));

            // Every row that does not match gets the plain drawable, which also resets a recycled
            // row that was previously marked.
            if (personaList.get(position).getId().equals(mCurrentPersonaId))
                viewHolder.newContact.setImageResource(R.drawable.ic_persona_feature_change_selected);
            else
                viewHolder.newContact.setImageResource(R.drawable.ic_persona_feature_change);
        }

        // The avatar is loaded as a Bitmap and center-cropped, then routed through setResource
        // rather than set on the view directly.
        Glide.with(mContext)
                .load(image_url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ic_default_avtar_persona)
                .error(R.drawable.ic_default_avtar_persona)
                .into(new BitmapImageViewTarget(viewHolder.iconImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overrides the target's default, so the image view gets the
                        // circle-cropped, white-ringed copy instead of the square bitmap.
                        Bitmap circularBitmapDrawable = getCircleAroundBitmap(resource);
                        viewHolder.iconImage.setImageBitmap(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // Counts every entry, including null ones; binding a null entry skips the text and icons
        // but still starts the avatar load.
        return personaList.size();
    }

    // inner class to hold a reference to each item of RecyclerView
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtViewTitle;
        public ImageView iconImage;
        public TextView timestamp;
        public TextView description;
        public ImageView userIcon;
        private ImageView newContact;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.txt_name_detail);
            description = (TextView) itemLayoutView.findViewById(R.id.txt_description_details);
            newContact = (ImageView) itemLayoutView.findViewById(R.id.add_contact_btn);
            timestamp = (TextView) itemLayoutView.findViewById(R.id.timestamp);
            iconImage = (ImageView) itemLayoutView.findViewById(R.id.category_myprofile_initial_tv1);
            userIcon = (ImageView) itemLayoutView.findViewById(R.id.icon_tag);

            // Only the change button gets a listener, so taps elsewhere on the row do nothing
            // here.
            newContact.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_contact_btn:
                    int position = getAdapterPosition();

                    {
                        // The flavor decides which singleton holder receives the chosen persona;
                        // the persona flavor returns RESULT_OK with no data.
                        if (FlavorHelper.whatFlavor().equals(Flavor.persona)) {
                            PersonaConstants.getInstance().setPersona(personaList.get(position));
                            mContext.setResult(Activity.RESULT_OK);
                        }
                        else if (FlavorHelper.whatFlavor().equals(Flavor.share)) {
                            ShareConstants.getInstance().setPersona(personaList.get(position));

                            // A share-flavor picker with fragName opens the profile feed; without
                            // it, it returns RESULT_OK like the persona flavor.
                            if (fragName!=null){
                                mContext.startActivity(new Intent(mContext,ProfileFeedsActivity.class).putExtra("intent.extra.from.where",fragName));
                            }
                            else
                                mContext.setResult(Activity.RESULT_OK);
                        }
                        else if (FlavorHelper.whatFlavor().equals(Flavor.chat)) {
                            // The chat flavor only stores the persona and sets no result.
                            ChatConstant.getInstance().setPersona(personaList.get(position));
                        }
                    }
                    // Runs after every branch, including a flavor matching none of the three, so
                    // the picker closes after any tap on the change button.
                    mContext.finish();
                    break;
            }

        }
    }

    // Crops the bitmap to a circle and draws a white ring around it
    private Bitmap getCircleAroundBitmap(Bitmap bm){
        int w=bm.getWidth(),h=bm.getHeight();

        // The radius is half the smaller side: for a 100x80 bitmap, min(80/2, 100/2) gives 40.
        int smallRadiusPxs = h/2;
        if (smallRadiusPxs > w/2)
            smallRadiusPxs = w/2;

        // A 4 px margin on each side leaves room for the 3 px stroke centered on the circle edge;
        // in the 100x80 example the output is 108x88.
        Bitmap output = Bitmap.createBitmap( w + 8, h + 8  , Bitmap.Config.ARGB_8888 );
        Paint p = new Paint();
        p.setAntiAlias(true);

        Canvas c = new Canvas(output);
        // Clearing to fully transparent keeps everything outside the circle transparent after
        // compositing.
        c.drawARGB(0, 0, 0, 0);
        p.setStyle(Paint.Style.FILL);

        // The filled circle acts only as a mask; its center (54,44) in the example matches the
        // center of the bitmap drawn at offset 4.
        c.drawCircle((w/2)+4, (h/2)+4, smallRadiusPxs, p);

        // SRC_IN keeps bitmap pixels only where the destination already has alpha, which is inside
        // the mask circle.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(bm, 4, 4, p);
        // The xfermode is cleared before drawing the ring, so the stroke paints normally over the
        // image.
        p.setXfermode(null);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.WHITE);
        p.setStrokeWidth(3);
        // The same center and radius as the mask put the white ring exactly on the crop edge.
        c.drawCircle((w/2)+4, (h/2)+4, smallRadiusPxs, p);
        return output;
    }
}
