package com.zenrenia.simplur;

import android.graphics.drawable.Drawable;

/**
 * @name AppInfo
 *
 * Holds the information about an Application on an Android device
 */

public class AppInfo 
{
	private CharSequence label; 
	private CharSequence appId;
	private Drawable icon;
	
	AppInfo(CharSequence label, CharSequence appId, Drawable icon){
		this.label =label;
		this.appId =appId;
		this.icon=icon;
	}

	public AppInfo() {
	}

	CharSequence getLabel() {
		return label;
	}

	public void setLabel(CharSequence label) {
		this.label = label;
	}

	CharSequence getAppID() {
		return appId;
	}

	/**
	 * The value passed in is stored as the app id.
	 */
	public void setAppID(CharSequence appId) {
		this.appId = appId;
	}

	Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/** The label, which the app drawer's search filter matches. */
	@Override
	public String toString() {
		return String.valueOf(label);
	}
}
