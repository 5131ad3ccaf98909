package com.rendatix.john.aesoap.custome.popup;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction: its action id, title and icon. It holds no view, so the same item
 * can be added to several popups.
 */
public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;

	/**
	 * All fields are final. icon may be null, because setCompoundDrawablesWithIntrinsicBounds
	 * accepts null for no drawable.
	 */
	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
