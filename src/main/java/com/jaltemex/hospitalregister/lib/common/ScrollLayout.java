/*
 * Paging container that measures every child to exactly its own size, lays the children side by
 * side, and shows one at a time by scrolling horizontally to it. curScreen is its only state, and
 * each layout pass reapplies that scroll.
 */
package com.jaltemex.hospitalregister.lib.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 橫向分頁: 每一頁與本身同寬同高, 左右排列, 一次顯示一頁.
 */
public class ScrollLayout extends ViewGroup {
    private int curScreen;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure settles this view's own size first, and the child specs then copy it
        // exactly.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With a width of 1080, child 2 spans x 2160..3240 in scroll coordinates.
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        // Scrolling again after each layout keeps the same page aligned when the width changes.
        scrollTo(curScreen * width, 0);
    }

    public int getCurScreen() {
        return curScreen;
    }

    public void snapToScreen(int whichScreen) {
        // Clamps to 0..childCount-1: 5 with three children gives 2 and -1 gives 0. With no
        // children min gives -1 and max lifts it to 0. The move is an immediate jump with no
        // animation.
        curScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        scrollTo(curScreen * getWidth(), 0);
    }
}
