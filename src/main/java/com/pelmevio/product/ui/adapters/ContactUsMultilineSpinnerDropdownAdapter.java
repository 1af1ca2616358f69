/*
 * Spinner dropdown adapter that shows one line of text per item, from either plain strings or
 * Emails addresses. An instanceof InviteContactActivity check on the context picks the source, and
 * it is repeated in the count, item and view methods so all of them read the same list. Rows reuse
 * convertView, with a DataHolder tag holding the TextView.
 */
package com.pelmevio.product.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmevio.product.R;
import com.pelmevio.product.response.BO.Emails;
import com.pelmevio.product.ui.minimvp.contacts.InviteContactActivity;

import java.util.ArrayList;
import java.util.List;

public class ContactUsMultilineSpinnerDropdownAdapter extends BaseAdapter {
    private Context context;
    private List<String> data;
    private List<Emails> emailList;
    private int resourceid;

    private static class DataHolder {
        TextView text;
    }

    /**
     * The raw List goes unchecked into one field: Emails objects when the context is an
     * InviteContactActivity, strings otherwise. The unused list stays empty.
     */
    public ContactUsMultilineSpinnerDropdownAdapter(Context context, int resourceID, List objects) {
        data = new ArrayList<String>();
        emailList = new ArrayList<Emails>();
        this.context = context;
        if (context instanceof InviteContactActivity){
            emailList = objects;
        }else {
            data = objects;
        }
        this.resourceid = resourceID;
    }

    @Override
    public int getCount() {
        if (context instanceof InviteContactActivity){
            return emailList.size();
        }else {
            return data.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the address string, so getItem yields a String in both modes.
        if (context instanceof InviteContactActivity){
            return emailList.get(position).getAddress();
        }else {
            return data.get(position);
        }

    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the items carry no ids of their own.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        DataHolder holder;
        // Inflates only when no recycled row is given. A recycled row already carries its holder
        // in the tag.
        if(row == null) {
            // The context must be an Activity for this cast, which is stricter than the Context
            // type of the field.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resourceid, parent, false);

            holder = new DataHolder();
            holder.text = (TextView) row.findViewById(R.id.dropdowntv);
            row.setTag(holder);
        }
        else {
            holder = (DataHolder) row.getTag();
        }


        if (context instanceof InviteContactActivity){
            holder.text.setText(emailList.get(position).getAddress());
        }else {
            holder.text.setText(data.get(position));
        }
        return row;
    }
}
