/*
 * Shows service contacts: onCreateViewHolder inflates layout_contacts_item, and onBindViewHolder
 * lets the base adapter bind first, then writes the contact's service name and mobile into the
 * row. The rows come from the base class's dataList, so they follow whatever list it holds.
 */
package com.melvoria.housekeeper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvoria.housekeeper.R;
import com.melvoria.housekeeper.mvp.model.entities.ContactsEntity;
import com.melvoria.housekeeper.ui.adapter.base.BaseRecyclerViewAdapter;

/**
 * The merchant's service contacts, one row each: the contact's name and number. Tapping a row
 * offers to dial it (ContactsActivity).
 */
public class ContactsAdapter extends BaseRecyclerViewAdapter<ContactsEntity.DataBean, ContactsAdapter.ViewHolder> {

    public ContactsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_contacts_item, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base binding runs first, so whatever it sets for the row still applies.
        super.onBindViewHolder(holder, position);
        ContactsEntity.DataBean contact = dataList.get(position);
        holder.nameView.setText(contact.getServiceName());
        holder.phoneView.setText(contact.getServiceMobile());
    }

    /**
     * Finds the name and phone views once per row, so each bind only sets their text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView phoneView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_contact_name);
            phoneView = itemView.findViewById(R.id.tv_contact_phone);
        }
    }
}
