/*
 * Reports whether the app bar is expanded, collapsed or in between by watching its own scroll
 * offset. On attach it checks that it sits directly in a CoordinatorLayout, then registers itself
 * for offset callbacks. Each callback maps the offset to a state and notifies listeners only when
 * the state changes.
 */
package com.ixvenor.util.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class CustomAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Last computed state; it starts null, so the first offset callback always dispatches.
     */
    private AppBarState state;
    private List<OnStateChangedListener> listeners;

    public CustomAppBarLayout(Context context) {
        super(context);
    }

    public CustomAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void dispatchStateChanged(AppBarState state) {
        // With no listener list, dispatch does nothing.
        if (listeners == null) {
            return;
        }

        for (OnStateChangedListener listener: listeners) {
            listener.onStateChanged(state);
        }
    }

    // region -- AppBarLayout.OnOffsetChangedListener
    // -----------------------------------------------------------------------------

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        AppBarState newState;
        // An offset of 0 means fully expanded. An offset whose size reaches getTotalScrollRange
        // means collapsed, and anything between is IDLE. For example, with a range of 200, -200
        // gives COLLAPSED and -80 gives IDLE.
        if (verticalOffset == 0) {
            // Listeners are notified only on a transition, so repeated offsets within one state
            // notify once.
            if (state != AppBarState.EXPANDED) {
                dispatchStateChanged(AppBarState.EXPANDED);
            }
            newState = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != AppBarState.COLLAPSED) {
                dispatchStateChanged(AppBarState.COLLAPSED);
            }
            newState = AppBarState.COLLAPSED;
        } else {
            if (state != AppBarState.IDLE) {
                dispatchStateChanged(AppBarState.IDLE);
            }
            newState = AppBarState.IDLE;
        }
        state = newState;
    }

    // endregion

    // region -- View
    // -----------------------------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both the layout params and the parent must be CoordinatorLayout types, or attaching
        // throws.
        if ((!(getLayoutParams() instanceof CoordinatorLayout.LayoutParams))
                || (!(getParent() instanceof CoordinatorLayout))) {
            throw new IllegalStateException(
                    "CustomAppBarLayout must be a direct child of CoordinatorLayout.");
        }
        // Registration happens on each attach.
        addOnOffsetChangedListener(this);
    }

    // endregion

    public enum AppBarState {
        COLLAPSED,
        EXPANDED,
        IDLE
    }

    public interface OnStateChangedListener {

        void onStateChanged(AppBarState state);
    }
}
