/*
 * Uses a plain LinearLayout as the popup's content and appends one TextView for each added
 * ActionItem. Each entry's click listener captures its position and item, reports them through the
 * listener if one is set, then dismisses the popup. Items are kept in actionItems in the same
 * order as the views, so getActionItem(pos) returns the item behind a reported position.
 */
package com.rendatix.john.aesoap.custome.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup shown at an anchor view with one entry per ActionItem, its icon beside its title, laid out
 * in the orientation given (LinearLayout's constants: 1 is vertical). Tapping an entry tells the
 * listener its position and action id and closes the popup.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final LinearLayout track;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		super(context);
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation);
		track.setBackgroundColor(Color.parseColor("#FAFAFA"));
		setContentView(track);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Being focusable and outside-touchable lets a touch outside the popup, or the back key,
		// close it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem action) {
		// Read before the add, so pos equals the item's index in actionItems and its view's index
		// in track.
		final int pos = actionItems.size();
		actionItems.add(action);

		TextView entry = new TextView(context);
		entry.setText(action.getTitle());
		entry.setTextColor(Color.parseColor("#212121"));
		entry.setGravity(Gravity.CENTER_VERTICAL);
		// These paddings are pixels, not dp.
		entry.setPadding(24, 16, 32, 16);
		entry.setCompoundDrawablePadding(16);
		entry.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		entry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				// Dismisses whether or not a listener is set.
				dismiss();
			}
		});
		track.addView(entry);
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		// Shows the popup below the anchor's bottom-left corner.
		showAsDropDown(anchor);
	}
}
