/*
 * A vertical picker view that draws adapter items itself instead of holding child views. Each item
 * is measured, laid out and drawn into a canvas shifted by its slot and the scroll offset. Drags
 * move it through moveBy and flings through the Scroller in computeScroll. When a fling stops, the
 * remaining offset is scrolled back to zero so an item sits between the two centre lines.
 * Listeners hear each change of the current item, and the adapter's invalidation resets the
 * scroll.
 */
package com.mirotro.chuxing.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示适配器的若干项，拖动、快速滑动后停在某一项，中间两条线之间的为当前项
 */
public class WheelView extends View {
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;
	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	/** 相对当前项的滚动距离（像素），向上为正 */
	private int offset;
	/**
	 * Starts at 40 dp but is replaced in onMeasure by the first item's measured height.
	 */
	private int itemHeight;
	private boolean isCyclic;
	/** 每个绘制位置复用的项视图 */
	private View[] itemViews = new View[VISIBLE_ITEMS + 2];
	/** 项视图的父布局（只用于生成布局参数，不显示） */
	private LinearLayout itemsLayout;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Scroller scroller;
	private int lastScrollY;
	private VelocityTracker velocityTracker;
	private float lastTouchY;
	private Paint linePaint;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onInvalidated() {
			// 数据变了，停止滚动
			scroller.forceFinished(true);
			offset = 0;
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		itemsLayout = new LinearLayout(context);
		itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#D8D8D8"));
		linePaint.setStrokeWidth(2);
	}

	public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Each call registers the observer on the new adapter.
		viewAdapter.registerDataSetObserver(dataObserver);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter.getItemsCount();
		// Out-of-range indexes, including any index on an empty adapter, are ignored without
		// effect.
		if (index < 0 || index >= count) {
			return;
		}
		// Stops a running fling so that it does not move the wheel away from the chosen item.
		scroller.forceFinished(true);
		offset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		// Listeners fire only on a real change, so selecting the current item again notifies
		// nobody.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	/**
	 * 滚动distance像素，经过中线的项成为当前项
	 */
	private void moveBy(int distance) {
		int count = viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		int range = count * itemHeight;
		// Works on an absolute pixel position. With item height 40, current 2, offset 10 and
		// distance 25: y = 115, item = (115 + 20) / 40 = 3, offset = -5.
		int y = currentItem * itemHeight + offset + distance;
		if (isCyclic) {
			// Wraps into [0, range). With 5 items (range 200), y = -30 becomes 170: item 4, offset
			// 10. A y of 190 gives item 5, which % count turns into 0 with offset -10.
			y = (y % range + range) % range;
		} else {
			// The last item starts at range - itemHeight, so the wheel cannot scroll past either
			// end.
			y = Math.max(0, Math.min(y, range - itemHeight));
		}
		int item = (y + itemHeight / 2) / itemHeight;
		offset = y - item * itemHeight;
		changeCurrentItem(item % count);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, matching the sign of offset.
			int distance = (int) (lastTouchY - event.getY());
			// Moves lastTouchY by the truncated whole pixels only, so fractions carry over to the
			// next event.
			lastTouchY -= distance;
			moveBy(distance);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 快速滑动，停下后再对齐到当前项
			velocityTracker.computeCurrentVelocity(1000);
			lastScrollY = 0;
			// The velocity is negated to match moveBy's sign. The bounds are wide enough that the
			// fling is not limited in practice; moveBy does the clamping.
			scroller.fling(0, 0, 0, (int) -velocityTracker.getYVelocity(), 0,
					0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			velocityTracker.recycle();
			// A null tracker tells computeScroll that the finger is up, so snapping may start.
			velocityTracker = null;
			invalidate();
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied; moveBy's invalidate keeps this
			// running each frame.
			moveBy(y - lastScrollY);
			lastScrollY = y;
		} else if (offset != 0 && velocityTracker == null) {
			lastScrollY = 0;
			// Scrolls by -offset over 200 ms, so an offset of 12 runs back to 0 and the current
			// item lands between the lines.
			scroller.startScroll(0, 0, 0, -offset, 200);
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// The first item is measured at its natural size to set the item height.
			View item = getItemView(0, 0);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = item.getMeasuredHeight();
		}
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		int top = (getHeight() - itemHeight) / 2;
		for (int i = 0; i < itemViews.length; i++) {
			// The middle slot (3 of 0 to 6) is the current item; the others are the neighbours
			// above and below.
			int index = currentItem + i - itemViews.length / 2;
			if (isCyclic && count > 0) {
				index = (index % count + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			View item = getItemView(i, index);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// Shifts each slot by its distance from the centre and by the scroll offset.
			canvas.translate(0, top + (i - itemViews.length / 2) * itemHeight - offset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	private View getItemView(int position, int index) {
		// The slot's previous view is passed back to the adapter so it can be reused.
		itemViews[position] = viewAdapter.getItem(index, itemViews[position], itemsLayout);
		return itemViews[position];
	}
}
