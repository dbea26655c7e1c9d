/*
 * Stand-in for DragSortListView's DragSortController (com.mobeta.android.dslv, not served): the
 * touch listener that starts a row drag on touch-down, on a vertical move or on a long press
 * (setDragInitMode), moves it with the finger and drops it on release. As float view manager it
 * hands the list a snapshot of the dragged row.
 */
package com.mobeta.android.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;

public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {

    public static final int ON_DOWN = 0;
    public static final int ON_DRAG = 1;
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView listView;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private int dragInitMode = ON_DOWN;
    private int downPosition = AdapterView.INVALID_POSITION;
    private int downY;
    private int lastY;

    public DragSortController(DragSortListView dslv) {
        listView = dslv;
        touchSlop = ViewConfiguration.get(dslv.getContext()).getScaledTouchSlop();
        gestureDetector = new GestureDetector(dslv.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (dragInitMode == ON_LONG_PRESS && listView.startDrag(downPosition, lastY)) {
                    listView.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                }
            }
        });
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = listView.pointToPosition(x, y);
                downY = y;
                lastY = y;
                if (dragInitMode == ON_DOWN) {
                    listView.startDrag(downPosition, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = y;
                if (!listView.isDragging() && dragInitMode == ON_DRAG && Math.abs(y - downY) > touchSlop) {
                    listView.startDrag(downPosition, downY);
                }
                listView.dragTo(y);
                break;
            case MotionEvent.ACTION_UP:
                if (listView.isDragging()) {
                    listView.stopDrag(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                listView.stopDrag(false);
                break;
            default:
                break;
        }
        return listView.isDragging();
    }

    @Override
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return null;
        }
        Bitmap snapshot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(snapshot));
        ImageView image = new ImageView(listView.getContext());
        image.setImageBitmap(snapshot);
        image.setAlpha(0.8f);
        return image;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
    }
}
