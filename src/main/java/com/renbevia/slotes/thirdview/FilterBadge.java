/*
 * Badge with an uppercase label and an icon. A tap on the icon reports the view and the stored
 * selected flag to a FilterBadge.OnClickListener.
 */
package com.renbevia.slotes.thirdview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.slotes.R;

public class FilterBadge extends LinearLayout {

    private TextView textView;
    private ImageView imageButton;
    private boolean isFilterSelected=false;
    public FilterBadge.OnClickListener onClickListener;

    /**
     * Builds no children, so setFilterText and setImageResource need the two-argument constructor.
     */
    public FilterBadge(Context context) {
        super(context);
    }

    public FilterBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.games_categories_background);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        imageButton = new ImageView(context);
        imageButton.setImageResource(R.drawable.ic_all_game_categories);
        imageButton.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));

        textView.setAllCaps(true);
        textView.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setText("All Providers");
        addView(textView);
        addView(imageButton);
        // A listener must be set through setOnCloseClickListener before the icon is tapped. The
        // flag sent is whatever setFilterSelected last stored, which is false at first.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v,isFilterSelected);
            }
        });
    }

    public void setOnCloseClickListener(FilterBadge.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setFilterText(String text) {
        textView.setText(text);
    }

    public void setImageResource(int res) {
        this.imageButton.setImageResource(res);
    }

    /**
     * Converts density-independent pixels to whole pixels; for example, 10 dp at density 2.0 gives
     * 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Only stores the flag for the next icon tap; the badge's look does not change.
     */
    public void setFilterSelected(boolean filterSelected) {
        isFilterSelected = filterSelected;
    }

    public interface OnClickListener {
        void onClick(View view, boolean isFilterSelected);
    }
}
