/*
 * Stand-in for DragSortListView (com.mobeta.android.dslv, not served): a ListView whose rows can be
 * dragged to a new place. A DragSortController (set as the touch listener and float view manager)
 * starts and moves the drag; while dragging, a snapshot of the row follows the finger and the row
 * itself is hidden; on release the DropListener gets drop(from, to) with adapter positions (headers
 * not counted). removeItem(which) hands the row to the RemoveListener.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface FloatViewManager {
        /** The view drawn under the finger while the row at position is dragged. */
        View onCreateFloatView(int position);

        void onDestroyFloatView(View floatView);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;

    private View floatView;
    private View draggedRow;
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private int floatTop;
    private int touchOffset;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener l) {
        dropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        removeListener = l;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    /**
     * Starts dragging the row at the list position (as pointToPosition gives it), touched at y.
     */
    public boolean startDrag(int position, int y) {
        int first = getFirstVisiblePosition();
        int headers = getHeaderViewsCount();
        int itemCount = getAdapter() == null ? 0 : getAdapter().getCount() - headers - getFooterViewsCount();
        if (isDragging() || position == INVALID_POSITION || position < headers || position - headers >= itemCount) {
            return false;
        }
        draggedRow = getChildAt(position - first);
        if (draggedRow == null) {
            return false;
        }
        dragFrom = position - headers;
        dragTo = dragFrom;
        touchOffset = y - draggedRow.getTop();
        floatTop = draggedRow.getTop();
        if (floatViewManager != null) {
            floatView = floatViewManager.onCreateFloatView(position);
        }
        if (floatView != null) {
            floatView.measure(MeasureSpec.makeMeasureSpec(draggedRow.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(draggedRow.getHeight(), MeasureSpec.EXACTLY));
            floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        }
        draggedRow.setVisibility(INVISIBLE);
        invalidate();
        return true;
    }

    /** Moves the dragged row to follow the finger at y. */
    public void dragTo(int y) {
        if (!isDragging()) {
            return;
        }
        floatTop = y - touchOffset;
        int position = pointToPosition(getWidth() / 2, Math.max(0, Math.min(y, getHeight() - 1)));
        int itemCount = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (position != INVALID_POSITION) {
            int to = position - getHeaderViewsCount();
            if (to >= 0 && to < itemCount) {
                dragTo = to;
            }
        }
        invalidate();
    }

    /** Ends the drag; with drop the DropListener is told where the row went. */
    public void stopDrag(boolean drop) {
        if (!isDragging()) {
            return;
        }
        int from = dragFrom;
        int to = dragTo;
        if (draggedRow != null) {
            draggedRow.setVisibility(VISIBLE);
        }
        if (floatView != null && floatViewManager != null) {
            floatViewManager.onDestroyFloatView(floatView);
        }
        floatView = null;
        draggedRow = null;
        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
        invalidate();
        if (drop && dropListener != null && from != to) {
            dropListener.drop(from, to);
        }
    }

    /** Removes the item at the adapter position (headers not counted) through the RemoveListener. */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(0, floatTop);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
