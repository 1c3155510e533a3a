package com.nightonke.boommenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.CircleMenuButton;
import unnamed.DisplayUtil;

/**
 * Stand-in for the boom menu library's button, which no registry serves: its five menu buttons
 * stand in one row, without the boom animation, and a tap calls the button's listener with its
 * index.
 */
public class BoomMenuButton extends LinearLayout {
    /**
     * How many pieces the menu has; pieceNumber() gives the count.
     */
    public enum PiecePlace {
        DOT_5(5);

        private final int count;

        PiecePlace(int count) {
            this.count = count;
        }

        public int pieceNumber() {
            return count;
        }
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PiecePlace getPiecePlaceEnum() {
        // Always DOT_5, whatever the layout XML sets, while the library returns the configured
        // piece place.
        return PiecePlace.DOT_5;
    }

    public void addBuilder(final CircleMenuButton.Builder builder) {
        final int index = getChildCount();
        ImageView button = new ImageView(getContext());
        button.setImageResource(builder.normalImageRes);
        if (builder.listener != null) {
            button.setOnClickListener(v -> builder.listener.onButtonClick(index));
        }
        int size = DisplayUtil.dpToPx(56);
        addView(button, new LayoutParams(size, size));
    }
}
