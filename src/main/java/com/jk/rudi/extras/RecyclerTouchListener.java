/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. Each intercepted event
 * over a child is fed to a GestureDetector. A completed single tap makes the detector return true,
 * which triggers onItemClick. A long press reaches onLongPress, which looks up the child under the
 * press itself.
 */
package com.jk.rudi.extras;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private OnItemClickListener listener;

    /**
     * Left empty because RecyclerView only routes events here after onInterceptTouchEvent returns
     * true, which it never does.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent motionEvent) {
                View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView == null || listener == null) {
                    return;
                }
                listener.onItemLongClick(childView, recyclerView.getChildPosition(childView));
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        if (childView != null && this.listener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            this.listener.onItemClick(childView, recyclerView.getChildPosition(childView));
        }
        // Returning false lets RecyclerView keep scrolling and handling the touch. Events away
        // from any child are not passed to the detector at all.
        return false;
    }
}
