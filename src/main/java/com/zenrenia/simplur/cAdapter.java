package com.zenrenia.simplur;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Lists the contacts that the add-contact popup offers, each with its photo (or the contacts icon
 * in the given colour), name and number, and its id in R.id.contactID for the item click. The
 * filter keeps the contacts whose name has a word starting with the search text.
 */
public class cAdapter extends ArrayAdapter<Contact> {
    private final int contactsIconColor;
    private final String appIconStatus;

    public cAdapter(Context context, ArrayList<Contact> contacts, int contactsIconColor, String appIconStatus) {
        super(context, R.layout.list_item_contact, contacts);
        this.contactsIconColor = contactsIconColor;
        this.appIconStatus = appIconStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old photo, tint and colours until each is set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_contact, parent, false);
        }
        Contact contact = getItem(position);
        CircleImageView contactImage = convertView.findViewById(R.id.contactImage);
        if (contact.getContactImg() != null) {
            contactImage.setImageBitmap(contact.getContactImg());
            // Clears a tint left by a recycled row that showed the placeholder, so the photo keeps
            // its own colours.
            contactImage.setColorFilter(null);
        } else {
            contactImage.setImageResource(R.drawable.ic_contacts);
            // contactsIconColor is a colour resource id, not a colour value; ContextCompat turns
            // it into the colour.
            contactImage.setColorFilter(ContextCompat.getColor(getContext(), contactsIconColor));
        }
        // Only "Default" gives black text; any other appIconStatus gives white. It must not be
        // null.
        int textColor = appIconStatus.equals("Default") ? Color.BLACK : Color.WHITE;
        TextView contactName = convertView.findViewById(R.id.contactName);
        contactName.setText(contact.getContactName());
        contactName.setTextColor(textColor);
        TextView contactNumber = convertView.findViewById(R.id.contactNumber);
        contactNumber.setText(contact.getContactNumber());
        contactNumber.setTextColor(textColor);
        ((TextView) convertView.findViewById(R.id.contactID)).setText(contact.getContactID());
        return convertView;
    }
}
