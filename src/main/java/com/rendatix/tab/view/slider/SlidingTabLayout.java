/*
 * setViewPager rebuilds the strip with one TextView per adapter page and links tabs and pager both
 * ways: a tab click sets the pager's current item, and the pager's page-selected callback calls
 * select. select marks the chosen TextView selected, which turns its text white through the
 * ColorStateList. It also scrolls that tab into view and stores its index in TabStrip.selected for
 * onDraw. TabStrip draws the dividers and the selection line itself, asking the colorizer for each
 * position's colour.
 */
package com.rendatix.tab.view.slider;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the ViewPager handed to setViewPager and titled by its adapter.
 * Tapping a tab shows its page; paging moves the selection. A line marks the selected tab and
 * dividers stand between tabs, in the colours of the TabColorizer.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private final TabStrip tabStrip;
	private ViewPager viewPager;
	/**
	 * Read only in setViewPager, so it must be set before that call to take effect.
	 */
	private boolean distributeEvenly;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Stretches the strip to the view's width when its tabs are narrower, which evenly
		// weighted tabs need in order to share the full row.
		setFillViewport(true);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	/**
	 * Colours are read in onDraw, so invalidate repaints with the new colorizer.
	 */
	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		tabStrip.colorizer = tabColorizer;
		tabStrip.invalidate();
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		tabStrip.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The first matching state set wins, so the empty set comes last as the default: selected
		// tabs are white and the others grey.
		ColorStateList textColors = new ColorStateList(
				new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { Color.WHITE, Color.parseColor("#B0BEC5") });
		// Pixels for 12 dp: at density 2 this is 24.
		int padding = dp(12);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(textColors);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the row equally; otherwise each tab is as wide as its
			// text and the row can scroll.
			LinearLayout.LayoutParams lp = distributeEvenly
					? new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tabStrip.addView(tab, lp);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the tab of the pager's current page at setup, since no page-selected event arrives
		// for it.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		tabStrip.selected = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			tabStrip.getChildAt(i).setSelected(i == position);
		}
		View tab = tabStrip.getChildAt(position);
		if (tab != null) {
			// Scrolls so the tab's left edge sits at the view's left edge, as far as the scroll
			// range allows.
			smoothScrollTo(tab.getLeft(), 0);
		}
		tabStrip.invalidate();
	}

	private int dp(int value) {
		// The cast truncates: 3 dp at density 1.5 is 4 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	/**
	 * Holds the tab views and draws the selection line and the dividers.
	 */
	private class TabStrip extends LinearLayout {
		TabColorizer colorizer;
		int selected;
		final Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			// LinearLayout skips onDraw unless this flag is cleared.
			setWillNotDraw(false);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int height = getHeight();
			// Starting at 1 puts a divider on the left edge of every tab but the first, over the
			// middle half of the height.
			for (int i = 1; i < getChildCount(); i++) {
				int left = getChildAt(i).getLeft();
				paint.setColor(colorizer != null ? colorizer.getDividerColor(i) : Color.WHITE);
				canvas.drawRect(left, height / 4, left + dp(1), height * 3 / 4, paint);
			}
			// getChildAt returns null for an index with no tab, and then no line is drawn.
			View tab = getChildAt(selected);
			if (tab != null) {
				paint.setColor(colorizer != null ? colorizer.getIndicatorColor(selected) : Color.WHITE);
				canvas.drawRect(tab.getLeft(), height - dp(3), tab.getRight(), height, paint);
			}
		}
	}
}
