// Stand-in for com.special.ResideMenu (AndroidResideMenu, not served by any registry): a small side menu
// with what Matches calls. It takes the activity's content beside it; openMenu shrinks the content and moves
// it to the right so the items show on the left; a touch on the content while open closes the menu.
// Swipe gestures are not part of the stand-in (the toolbar button opens it).
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private final LinearLayout menuLayout;
    private View content;
    private float scaleValue = 0.5f;
    private boolean opened;

    public ResideMenu(Context context) {
        super(context);
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setVisibility(GONE);
        addView(menuLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the menu between the window's decor and the activity's content */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeViewAt(0);
        addView(content);
        decor.addView(this, 0);
    }

    public void setBackground(int imageResource) {
        setBackgroundResource(imageResource);
    }

    /** The stand-in has no 3D rotation */
    public void setUse3D(boolean use3D) {
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    /** The stand-in opens by the toolbar button only, so there is no swipe to turn off */
    public void setSwipeDirectionDisable(int direction) {
    }

    /** Ignored views are kept out of swipes, which the stand-in has none of */
    public void addIgnoredView(View view) {
    }

    /** The stand-in has one column of items, on the left */
    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        menuLayout.addView(menuItem);
    }

    public void openMenu(int direction) {
        opened = true;
        menuLayout.setVisibility(VISIBLE);
        content.setPivotX(0);
        content.setPivotY(content.getHeight() / 2f);
        content.setScaleX(scaleValue);
        content.setScaleY(scaleValue);
        content.setTranslationX(getWidth() * 0.6f);
    }

    public void closeMenu() {
        opened = false;
        menuLayout.setVisibility(GONE);
        content.setScaleX(1f);
        content.setScaleY(1f);
        content.setTranslationX(0f);
    }

    public boolean isOpened() {
        return opened;
    }

    /** While open, a touch on the (moved) content closes the menu; every other touch goes on as usual */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (opened && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() >= content.getX()) {
            closeMenu();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The activity pads its own layout for the system bars, so the menu takes the insets without padding */
    @Override
    public boolean fitSystemWindows(Rect insets) {
        return true;
    }
}
