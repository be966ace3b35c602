/*
 * Holds one contact's name, dialled number, normalized number, ID and photo, with getters visible
 * only within the package and public setters. toString returns the name alone, so list adapters
 * display and filter by it.
 */
package com.zenrenia.simplur;

import android.graphics.Bitmap;

public class Contact {
    private String contactName;
    private String contactNumber;
    /**
     * Nothing here derives this from contactNumber, so the two can disagree until both are set.
     */
    private String normalizedNumber;
    private String contactId;
    private Bitmap contactImg;

	/**
	 * This constructor has no normalized-number parameter, so getNormalizedNumber returns null until
	 * setNormalizedNumber is called.
	 */
	Contact(String contactName, String contactNumber, String contactId, Bitmap contactImg) {
		this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.contactId = contactId;
        // Stores the photo reference as given, with no copy or scaling.
        this.contactImg = contactImg  ;
	}

    String getContactID() {
		return contactId;
	}

	public void setContactID(String contactId) {
		this.contactId = contactId;
	}
	
	Bitmap getContactImg() {
		return contactImg;
	}

	public void setContactImg(Bitmap contactImg) {
		this.contactImg = contactImg;
	}

    String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    String getNormalizedNumber() {
        return normalizedNumber;
    }

    public void setNormalizedNumber(String normalizedNumber) {
        this.normalizedNumber = normalizedNumber;
    }

    /** The name, which the add-contact popup's search filter matches. */
    @Override
    public String toString() {
        // Returns null when the contact was built with a null name.
        return contactName;
    }
}
