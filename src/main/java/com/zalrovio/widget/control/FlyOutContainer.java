/*
 * Two-pane layout that slides a menu in from the left: child 0 is the menu, child 1 the content,
 * and at least two children are needed. toggleMenu shows the menu and shifts the content right by
 * the menu width. onLayout reapplies that shift through contentOffset, so it survives later layout
 * passes.
 */
package com.zalrovio.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FlyOutContainer extends LinearLayout {

    private View menuView;
    private View contentView;

    /**
     * Equals the menu width while OPEN and 0 while CLOSED.
     */
    protected int contentOffset = 0;

    protected MenuState state = MenuState.CLOSED;

    public FlyOutContainer(Context context) {
        super(context);
    }

    public FlyOutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlyOutContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateLayoutSizes()  {
        // Needs menuView and contentView bound first; for a width of 1920 px the content gets 1920
        // px and the menu 960 px.
        contentView.getLayoutParams().height = getHeight();
        contentView.getLayoutParams().width = getWidth();
        // the menu leaves a fixed 960 px strip free on the right
        menuView.getLayoutParams().width = getWidth() - 960;
        menuView.getLayoutParams().height = getHeight();
    }

    private int getMenuWidth() {
        return menuView.getLayoutParams().width;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        menuView = getChildAt(0);
        contentView = getChildAt(1);
        // a menu opened before the window was attached stays open
        menuView.setVisibility(state == MenuState.OPEN ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            updateLayoutSizes();
        }
        menuView.layout(l, t, r - 960, b);
        // Adding contentOffset keeps the content pushed right after a relayout, which would
        // otherwise put it back at l.
        contentView.layout(contentOffset + l, t, contentOffset + r, b);
    }

    public void toggleMenu() {

        // bind the child views if onAttachedToWindow has not run yet
        if (menuView == null) {
            menuView = getChildAt(0);
            contentView = getChildAt(1);
        }
        switch (state) {
            case CLOSED:
                menuView.setVisibility(View.VISIBLE);
                // The width stored by updateLayoutSizes becomes the shift, and offsetLeftAndRight
                // moves the content immediately rather than at the next layout pass.
                contentOffset = getMenuWidth();
                contentView.offsetLeftAndRight(contentOffset);
                state = MenuState.OPEN;
                break;
            case OPEN:
                // Must run before contentOffset is zeroed, since it undoes exactly the shift that
                // was applied.
                contentView.offsetLeftAndRight(-contentOffset);
                contentOffset = 0;
                state = MenuState.CLOSED;
                menuView.setVisibility(View.GONE);
                break;
        }
        invalidate();
    }
}
