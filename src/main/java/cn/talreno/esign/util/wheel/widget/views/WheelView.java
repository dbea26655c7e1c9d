package cn.talreno.esign.util.wheel.widget.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.talreno.esign.util.wheel.widget.adapters.WheelViewAdapter;

/**
 * 竖向滚轮选择器：显示当前项及上下各若干项（setVisibleItems），上下拖动换项，松手后对齐到最近一项；
 * setCyclic(true)时首尾相接。当前项改变时通知addChangingListener加入的监听。
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean cyclic = false;
    private int itemHeight = 0;
    private float scrollingOffset = 0;
    private float lastY;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final LinearLayout itemsLayout;
    private final List<View> cachedItems = new ArrayList<View>();
    private final Paint linePaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.viewAdapter = adapter;
        cachedItems.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0)
            return;
        if (index < 0 || index >= count) {
            if (!cyclic)
                return;
            index = ((index % count) + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners)
                l.onChanged(this, old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    /** 按当前项重新生成可见的各项视图 */
    private void buildItems(int width) {
        itemsLayout.removeAllViews();
        if (viewAdapter == null)
            return;
        int count = viewAdapter.getItemsCount();
        int half = visibleItems / 2 + 1;
        int slot = 0;
        for (int i = currentItem - half; i <= currentItem + half; i++, slot++) {
            View cached = slot < cachedItems.size() ? cachedItems.get(slot) : null;
            int index = i;
            if (cyclic && count > 0)
                index = ((i % count) + count) % count;
            View v = index >= 0 && index < count ? viewAdapter.getItem(index, cached, itemsLayout)
                    : viewAdapter.getEmptyItem(cached, itemsLayout);
            if (v == null)
                continue;
            if (v.getParent() instanceof ViewGroup)
                ((ViewGroup) v.getParent()).removeView(v);
            if (slot < cachedItems.size())
                cachedItems.set(slot, v);
            else
                cachedItems.add(v);
            itemsLayout.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0)
            itemHeight = Math.max(1, itemsLayout.getChildAt(0).getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
            width = (int) (80 * getResources().getDisplayMetrics().density);
        buildItems(width);
        int wanted = (itemHeight > 0 ? itemHeight : (int) (36 * getResources().getDisplayMetrics().density)) * visibleItems;
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        buildItems(getWidth());
        if (itemHeight == 0)
            return;
        int half = visibleItems / 2 + 1;
        float center = getHeight() / 2f;
        // 当前项（itemsLayout中的第half项）居中
        float top = center - itemHeight * half - itemHeight / 2f + scrollingOffset;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.translate(0, top);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastY;
                lastY = event.getY();
                scrollBy();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (itemHeight > 0 && Math.abs(scrollingOffset) > itemHeight / 2f)
                    moveItems(scrollingOffset > 0 ? -1 : 1);
                scrollingOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** 拖过一整项时换项 */
    private void scrollBy() {
        if (itemHeight <= 0)
            return;
        while (Math.abs(scrollingOffset) >= itemHeight) {
            int step = scrollingOffset > 0 ? -1 : 1;
            if (!moveItems(step)) {
                scrollingOffset = 0;
                return;
            }
            scrollingOffset += step * itemHeight;
        }
    }

    private boolean moveItems(int step) {
        int count = viewAdapter.getItemsCount();
        int target = currentItem + step;
        if (!cyclic && (target < 0 || target >= count))
            return false;
        setCurrentItem(target);
        return true;
    }
}
