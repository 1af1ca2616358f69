/*
 * Binds a list of email records into RecyclerView rows and forwards row taps to a
 * SettingsPresenter. Each row shows the address and a status label chosen from the record's
 * primary, verified and verification-enabled flags, and that label's text later decides which
 * presenter call a tap on it makes. Tapping the icon asks the presenter to delete the email unless
 * the row is the primary one, which is marked by a view tag.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.ui.minimvp.settings.SettingsPresenter;

import java.util.ArrayList;

public class AccountEmailAdapter extends RecyclerView.Adapter<AccountEmailAdapter.ViewHolder> {

    private ArrayList<Emails> emailArray;
    private Activity mContext;
    private SettingsPresenter settingPresenter;


    public AccountEmailAdapter(Activity mContext, ArrayList<Emails> emailArray,SettingsPresenter settingsPresenter) {
        this.mContext = mContext;
        this.emailArray = emailArray;
        this.settingPresenter=settingsPresenter;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent drops the row root's layout params, so RecyclerView gives
        // the row its default params.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.email_row_layout, null);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // A null or empty list binds nothing; getItemCount already returns 0 in those cases.
        if (emailArray != null && emailArray.size() > 0) {
            viewHolder.txtViewTitle.setText(emailArray.get(position).getAddress());
            viewHolder.deleteInfo.setTag(null);
            // Flags are checked in order: primary beats verified, verified beats
            // verification-enabled; for example a record that is primary but not verified still
            // shows "Primary Email".
            if(emailArray.get(position).getIsPrimary()) {
                viewHolder.description.setText("Primary Email");
                viewHolder.description.setTextColor(mContext.getResources().getColor(R.color.grey));
                viewHolder.deleteInfo.setBackgroundResource(R.drawable.profile_checkbx);
                // Only the primary branch sets a tag; it is cleared before each bind, so a
                // recycled view cannot keep "Primary".
                viewHolder.deleteInfo.setTag("Primary");
            }
            else if(emailArray.get(position).getIsVerified()){
                // Verified but not primary rows offer promotion, and their label is what the
                // description tap handler matches on.
                viewHolder.description.setText("Set as Primary");
                viewHolder.deleteInfo.setBackgroundResource(R.drawable.ic_contact_delete);
                viewHolder.description.setTextColor(mContext.getResources().getColor(R.color.blue));
            }else  if(emailArray.get(position).getEnableVerificationEmail()) {

                viewHolder.description.setText("Verify Email");
                viewHolder.description.setTextColor(mContext.getResources().getColor(R.color.blue));
                viewHolder.deleteInfo.setBackgroundResource(R.drawable.ic_contact_delete);
            } else {

                // Neither verified nor allowed to resend: the label is grey and matches no action
                // in the description tap handler.
                viewHolder.description.setText("Verification sent");
                viewHolder.description.setTextColor(mContext.getResources().getColor(R.color.grey));
                viewHolder.deleteInfo.setBackgroundResource(R.drawable.ic_contact_delete);

            }
            // The listener captures this bind's position, so the list must be rebound after items
            // are removed or reordered for taps to reach the right record.
            viewHolder.deleteInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag check stops a delete request for the primary row; non-primary rows
                    // have a null tag after the reset above.
                    if (viewHolder.deleteInfo.getTag() == null || !viewHolder.deleteInfo.getTag().equals("Primary"))
                        settingPresenter.deleteEmail(mContext,emailArray.get(position).getId());
                }
            });

            viewHolder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                    // The label shown, not the record, picks the action: "Verify Email" calls
                    // verifyEmail, "Set as Primary" calls primaryEmail, any other label does
                    // nothing.
                    if (viewHolder.description.getText().toString().equalsIgnoreCase("Verify Email")) {
                        settingPresenter.verifyEmail(mContext, emailArray.get(position).getId());
                    }else if(viewHolder.description.getText().toString().equalsIgnoreCase("Set as Primary"))
                    {
                        settingPresenter.primaryEmail(mContext, emailArray.get(position).getId());
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return emailArray != null ? emailArray.size() : 0;
    }


    /**
     * Holds the address text, status label and action icon of one row, looked up once per inflated
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtViewTitle;
        public TextView description;
        public ImageView deleteInfo;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.email_txtvw);
            description = (TextView) itemLayoutView.findViewById(R.id.description_txtvw);
            deleteInfo = (ImageView) itemLayoutView.findViewById(R.id.deleteInfo);
        }

    }
}
