/*
 * Turns a list of titles, given in XML through tab_titles or later through setTitles, into a
 * horizontal row of equal-width TextView tabs. The selected tab is shown by background colour
 * alone, which setTabIndex repaints across every child. A tap first moves the highlight, then
 * calls the listener's start and end methods in that order, both with the tapped tab's title and
 * index. The chosen index outlives a new set of titles as long as it is still in range.
 */
package com.my.viewcustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.libs.R;

/**
 * A row of tab titles. A tap selects that tab and reports its title and index; the selected tab
 * has its own colour.
 */
public class NavigationTabStrip extends LinearLayout {
    /**
     * Index of the highlighted tab. Kept across setTitles and reset to 0 there only when it falls
     * outside the new titles.
     */
    private int tabIndex = 0;
    private OnTabStripSelectedIndexListener mListener;

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    public NavigationTabStrip(Context context) {
        super(context);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationTabStrip, 0, 0);
        try {
            // getTextArray gives null when the attribute is absent; the strip then stays empty
            // until setTitles is called.
            CharSequence[] titles = a.getTextArray(R.styleable.NavigationTabStrip_tab_titles);
            if (titles != null) {
                String[] list = new String[titles.length];
                for (int i = 0; i < titles.length; i++) {
                    list[i] = titles[i].toString();
                }
                setTitles(list);
            }
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if reading the
            // titles throws.
            a.recycle();
        }
    }

    public void setTitles(String... titles) {
        // Drops the previous tabs so setTitles can be called again without adding tabs to the old
        // ones.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColor(R.color.tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabIndex(index);
                    if (mListener != null) {
                        // The title is read from the tapped view itself, so it is the text shown
                        // at tap time.
                        String title = ((TextView) v).getText().toString();
                        // Both callbacks run back to back in the same tap; neither runs when no
                        // listener is set.
                        mListener.onStartTabSelected(title, index);
                        mListener.onEndTabSelected(title, index);
                    }
                }
            });
            // Width 0 with weight 1 splits the strip's width evenly, so three tabs each take one
            // third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // For example, with tab 3 selected and three new titles, 3 < 3 fails and tab 0 is
        // highlighted instead.
        setTabIndex(tabIndex < titles.length ? tabIndex : 0);
    }

    /**
     * Repaints but does not call the listener. An index outside the tabs leaves every tab in the
     * normal colour.
     */
    public void setTabIndex(int index) {
        tabIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundColor(getResources().getColor(i == index ? R.color.tab_selected : R.color.tab_normal));
        }
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        mListener = listener;
    }
}
