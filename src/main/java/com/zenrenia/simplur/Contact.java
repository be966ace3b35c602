package com.zenrenia.simplur;

import android.graphics.Bitmap;

/**
 * Holds one contact's name, number, id and photo; the getters are package-private and the setters
 * are public.
 */
public class Contact {
    private String contactName;
    private String contactNumber;
    private String nrmlizedNumber;
    private String contctId;
    private Bitmap contactImg;

	/**
	 * This constructor has no normalized-number parameter, so getNrmlizedNumber returns null until
	 * setNrmlizedNumber is called.
	 */
	Contact(String contactName, String contactNumber, String contctId, Bitmap contactImg) {
		super();
		this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.nrmlizedNumber = nrmlizedNumber;
        this.contctId = contctId;
        this.contactImg = contactImg  ;
	}

    String getContactID() {
		return contctId;
	}

	public void setContactID(String contctId) {
		this.contctId = contctId;
	}
	
	Bitmap getContactImg() {
		return contactImg;
	}

	/**
	 * The bitmap is stored as given, so a later change to it shows up here.
	 */
	public void setContactImg(Bitmap cotactImg) {
		this.contactImg = cotactImg;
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

    String getNrmlizedNumber() {
        return nrmlizedNumber;
    }

    public void setNrmlizedNumber(String nrmlizedNumber) {
        this.nrmlizedNumber = nrmlizedNumber;
    }

    /** The name, which the add-contact popup's search filter matches. */
    @Override
    public String toString() {
        return contactName;
    }
}
