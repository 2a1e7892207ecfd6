/*
 * Shows device contacts from a cursor and keeps the user's picks in a set of contact ids. The
 * constructor seeds that set from the contacts already chosen. Each bind builds a fresh contact
 * object from the cursor row and sets its isSelected from the set. A tap flips the selection in
 * both the set and the check box, then reports the change. changeCursor swaps the data source, and
 * getItemCount reads the current cursor, so binds only read rows that exist.
 */
package com.calvolia.foundation.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNOptionChooser;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.calvolia.foundation.R;
import com.calvolia.foundation.bean.BNEDeviceContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Rows of device contacts read from a ContactsContract cursor. Tapping a row toggles its
 * selection and reports the contact, with isSelected set, to the listener.
 */
public class ContactAdaptor extends RecyclerView.Adapter<ContactAdaptor.ContactHolder> {

    private final Context context;
    private Cursor cursor;
    private final FNOptionChooser.OnItemSelectionChangeListener listener;
    // ids of the selected contacts, so a row keeps its check when it is bound again
    private final Set<Integer> selectedIds = new HashSet<>();

    /**
     * A null selectedContacts starts with nothing selected. Duplicate ids collapse into one entry
     * of the set.
     */
    public ContactAdaptor(Context context, Cursor cursor, ArrayList<BNEDeviceContact> selectedContacts,
                          FNOptionChooser.OnItemSelectionChangeListener listener) {
        this.context = context;
        this.cursor = cursor;
        this.listener = listener;
        if (selectedContacts != null) {
            for (BNEDeviceContact contact : selectedContacts)
                selectedIds.add(contact.getId());
        }
    }

    /**
     * Shows the rows of another cursor; null empties the list. The loader that made the cursor
     * closes it.
     */
    public void changeCursor(Cursor cursor) {
        // The selection set is left as is, so contacts picked before the swap stay checked in the
        // new rows if their ids match.
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or closed cursor counts as zero rows, so onBindViewHolder is never asked to read
        // from it.
        return (cursor == null || cursor.isClosed()) ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public ContactHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.device_contact_row, parent, false);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactHolder holder, int position) {
        // A new contact object is built on every bind, so its isSelected is worthless across
        // binds. selectedIds is the lasting record of selection.
        BNEDeviceContact contact = BNEDeviceContact.deviceContact(context, cursor, position);
        contact.isSelected = selectedIds.contains(contact.getId());
        holder.contactName.setText(contact.getContactName());
        holder.contactEmail.setText(contact.emailID);
        holder.contactEmail.setVisibility(contact.emailID != null ? View.VISIBLE : View.GONE);
        holder.contactImg.setURI(contact.photoUri, R.drawable.avatar);
        holder.rowCheckBox.setChecked(contact.isSelected);
        // The listener captures the contact built in this bind. A later tap on the same holder
        // after a rebind uses the newer listener, because setOnClickListener replaces the old one.
        holder.itemView.setOnClickListener((FNOnClickListener) view -> {
            contact.isSelected = !contact.isSelected;
            if (contact.isSelected)
                selectedIds.add(contact.getId());
            else
                selectedIds.remove(contact.getId());
            holder.rowCheckBox.setChecked(contact.isSelected);
            // Passes the holder's current adapter position and the updated contact. The third
            // argument is always null here.
            listener.onItemChange(holder.getAdapterPosition(), contact, null);
        });
    }

    static class ContactHolder extends RecyclerView.ViewHolder {
        final FNImageView contactImg;
        final FNTextView contactName;
        final FNTextView contactEmail;
        final FNCheckBox rowCheckBox;

        ContactHolder(View view) {
            super(view);
            contactImg = view.findViewById(R.id.contactImg);
            contactName = view.findViewById(R.id.contactName);
            contactEmail = view.findViewById(R.id.contactEmail);
            rowCheckBox = view.findViewById(R.id.rowCheckBox);
        }
    }
}
