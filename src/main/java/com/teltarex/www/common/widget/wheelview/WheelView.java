/*
 * Draws a vertical list of adapter rows straight onto its own canvas, with the current row centred
 * and every row shifted by scrollingOffset. A drag feeds doScroll directly; on release fling or
 * justify starts the Scroller, and scrollRunnable reads its position each animation frame and
 * passes the change to doScroll too. Drag and animation therefore share one path, and that path
 * alone moves currentItem and notifies the listeners. Row views come from the adapter and are
 * reused between frames through itemViews and recycledViews. The row height is measured once from
 * item 0 and kept until the adapter is replaced.
 */
package com.teltarex.www.common.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.teltarex.www.common.R;
import com.teltarex.www.common.widget.wheelview.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems rows of the adapter with the current item in the
 * middle, between two lines, and fades the rows above and below with the shadow colours. A drag
 * moves the rows, a fling keeps them going, and on release the nearest row snaps to the middle
 * and becomes the current item. The wheel does not wrap around at its ends.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int JUSTIFY_DURATION = 200;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private int itemHeight;
	// Offset of the rows from their rest position, always within one item height.
	private int scrollingOffset;

	// Parent passed to the adapter when it builds rows; the rows are drawn, never attached.
	private final LinearLayout itemsLayout;
	/**
	 * Rows drawn in the last onDraw, keyed by adapter index, so each index gets its own view back
	 * as convertView next frame; replaced as a whole at the end of every draw.
	 */
	private SparseArray<View> itemViews = new SparseArray<>();
	/**
	 * Spare views given to the adapter as convertView for an index with no cached row; filled with
	 * rows that scrolled out and with views built only for measuring.
	 */
	private final List<View> recycledViews = new LinkedList<>();

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private final Paint linePaint = new Paint();

	private final Scroller scroller;
	private final int minFlingVelocity;
	/**
	 * Obtained on the first touch and recycled on up or cancel, so each gesture starts with an
	 * empty history.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Y already applied to the rows; it advances only by the whole-pixel delta, so fractions of a
	 * pixel carry into the next move.
	 */
	private float lastTouchY;
	/**
	 * Scroller position already applied; fling and justify both start the Scroller at 0, so this
	 * is reset to 0 with them.
	 */
	private int lastScrollY;
	/**
	 * True only while a fling runs, so that when it stops the runnable snaps with justify; a
	 * justify animation clears it and does not snap again.
	 */
	private boolean flinging;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the cached row views; the adapter refills them as convertViews on the next
			// draw.
			invalidateWheel(false);
		}

		@Override
		public void onInvalidated() {
			invalidateWheel(true);
		}
	};

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Each frame applies only the change since the previous frame; a zero change counts as
			// moved so an idle frame does not end the animation, while doScroll returning false at
			// a list end stops a fling early.
			boolean more = scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			boolean moved = delta == 0 || doScroll(delta);
			invalidate();
			if (more && moved && !scroller.isFinished()) {
				postOnAnimation(this);
			} else {
				// After a fling ends, the nearest row is snapped to the middle.
				scroller.forceFinished(true);
				if (flinging) {
					flinging = false;
					justify();
				}
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		// The DecelerateInterpolator shapes the startScroll animation used by justify.
		scroller = new Scroller(context, new DecelerateInterpolator());
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(getResources().getColor(R.color.c_bg2));
		// At least one pixel, about one dp on denser screens.
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		// Default fades are white, mostly opaque at the outer edges and fully transparent next to
		// the middle row.
		setShadowColor(0xEFFFFFFF, 0x2FFFFFFF, 0x00FFFFFF);
	}

	/**
	 * Colours of the fades over the rows, from the outer edge towards the middle row.
	 */
	public void setShadowColor(int start, int middle, int end) {
		// Both drawables take the same colour order; the top one runs top to bottom and the bottom
		// one bottom to top, so start is at the outer edge of each.
		int[] colors = new int[]{start, middle, end};
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Measured height is rows times visibleItems, so a new count needs a new layout.
		requestLayout();
		invalidate();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The old adapter is unregistered so its changes no longer redraw this wheel.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Forces getItemHeight to measure item 0 of the new adapter.
		itemHeight = 0;
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to index and tells the changing listeners when the item changes. Without an
	 * adapter or items this does nothing; an index outside the items is clamped to them.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Example: with 10 items, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, count - 1));
		// The chosen row is centred exactly; listeners are told only when the index really
		// changes.
		scrollingOffset = 0;
		if (index != currentItem) {
			changeCurrentItem(index);
		}
		invalidate();
	}

	/**
	 * Redraws the rows from the adapter, e.g. after its items changed. With clearCaches the row
	 * views built so far are dropped and rebuilt.
	 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			itemViews.clear();
			recycledViews.clear();
			itemsLayout.removeAllViews();
		}
		int count = getItemsCount();
		// Keeps the current index in range after items shrink: 3 items with currentItem 7 gives 2.
		// Listeners are not told of this change.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	private void changeCurrentItem(int index) {
		// currentItem is set before the loop, so a listener calling getCurrentItem sees the new
		// index.
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int getItemHeight() {
		// Zero means not yet known. The height comes from item 0's layout height if positive, else
		// from measuring it unconstrained, else from an equal share of this view's height.
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = viewAdapter.getItem(0, null, itemsLayout);
			if (view != null) {
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (lp != null && lp.height > 0) {
					itemHeight = lp.height;
				} else {
					view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					itemHeight = view.getMeasuredHeight();
				}
				// The view built for measuring becomes a spare, so the first draw reuses it.
				recycledViews.add(view);
			}
			if (itemHeight == 0 && getHeight() > 0) {
				// Example: a view 250 px high showing 5 rows gives 50 px rows.
				itemHeight = getHeight() / visibleItems;
			}
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an adapter the row height is 0 and the height is just the padding.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int width = getSuggestedMinimumWidth();
		// Width comes from the current row measured unconstrained, and only when the parent does
		// not fix the width.
		if (getItemsCount() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// A spare is borrowed for measuring and put back afterwards.
			View convert = recycledViews.isEmpty() ? null : recycledViews.remove(0);
			View view = viewAdapter.getItem(currentItem, convert, itemsLayout);
			if (view != null) {
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				width = Math.max(width, view.getMeasuredWidth());
				recycledViews.add(view);
			}
		}
		width += getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int rowHeight = getItemHeight();
		if (count == 0 || rowHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Top of the middle row: content 250 px with 50 px rows gives 100 px below the top
		// padding.
		int centerTop = getPaddingTop() + (contentHeight - rowHeight) / 2;
		// Rows needed on each side plus one for a partly scrolled-in row: 250 / 50 / 2 + 1 = 3, so
		// indices current-3 to current+3 are drawn, clamped to the list.
		int half = contentHeight / rowHeight / 2 + 1;

		SparseArray<View> shown = new SparseArray<>();
		int first = Math.max(0, currentItem - half);
		int last = Math.min(count - 1, currentItem + half);
		for (int i = first; i <= last; i++) {
			// The index's own view from the last frame is preferred and removed from itemViews, so
			// whatever remains there afterwards has scrolled out.
			View convert = itemViews.get(i);
			if (convert != null) {
				itemViews.remove(i);
			} else if (!recycledViews.isEmpty()) {
				convert = recycledViews.remove(0);
			}
			View view = viewAdapter.getItem(i, convert, itemsLayout);
			if (view == null) {
				continue;
			}
			// The rows are never attached to a window, so they must be measured and laid out at
			// row size here before drawing.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, rowHeight);
			canvas.save();
			// Row i sits (i - current) rows from the middle plus the offset: centerTop 100, row
			// 50, i = current + 1, offset 20 gives 170.
			canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * rowHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
			shown.put(i, view);
		}
		// Rows not drawn this frame become spares.
		for (int i = 0; i < itemViews.size(); i++) {
			recycledViews.add(itemViews.valueAt(i));
		}
		itemViews = shown;

		// Shadows are drawn after the rows so they cover them, leaving the middle row band clear.
		topShadow.setBounds(0, 0, getWidth(), centerTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, centerTop + rowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);

		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are still consumed when the wheel cannot scroll, so they do not pass on to views
		// behind it.
		if (!isEnabled() || getItemsCount() == 0 || getItemHeight() == 0) {
			return true;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch stops any fling or snap so the finger takes over.
				stopScrolling();
				lastTouchY = event.getY();
				if (getParent() != null) {
					// Stops the parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Truncated to whole pixels: a 3.7 px move applies 3 and advances lastTouchY by 3,
				// keeping 0.7 for the next move.
				int delta = (int) (event.getY() - lastTouchY);
				if (delta != 0) {
					doScroll(delta);
					lastTouchY += delta;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Pixels per second, the unit of minFlingVelocity.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getYVelocity();
				// A fast release flings; a slow one snaps to the nearest row.
				if (Math.abs(velocity) > minFlingVelocity) {
					fling((int) velocity);
				} else {
					justify();
				}
				recycleVelocityTracker();
				break;
			case MotionEvent.ACTION_CANCEL:
				justify();
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	/**
	 * Moves the rows by delta pixels, down for a positive delta, changing the current item each
	 * time a whole row has passed the middle. Returns false when an end stopped the move.
	 */
	private boolean doScroll(int delta) {
		int rowHeight = getItemHeight();
		int count = getItemsCount();
		if (rowHeight == 0 || count == 0) {
			return false;
		}
		// A positive offset moves rows down, bringing earlier items to the middle. Example: row
		// 50, current 4, offset 30, delta 80 gives 110, passed 2, pos 2, offset 10.
		scrollingOffset += delta;
		int passed = scrollingOffset / rowHeight;
		int pos = currentItem - passed;
		boolean moved = true;
		// At either end passed is cut back so pos stays within the items.
		if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - passed * rowHeight;
		// The first row cannot move further down nor the last further up; the offset is zeroed and
		// false reported.
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
			moved = false;
		}
		scrollingOffset = offset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		return moved;
	}

	private void fling(int velocity) {
		flinging = true;
		lastScrollY = 0;
		// Wide bounds, so only the list ends enforced by doScroll stop the fling.
		scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
		// Any pending frame is removed so only one runnable chain runs.
		removeCallbacks(scrollRunnable);
		postOnAnimation(scrollRunnable);
	}

	/**
	 * Snaps the nearest row to the middle.
	 */
	private void justify() {
		int rowHeight = getItemHeight();
		int distance = -scrollingOffset;
		// Snaps past half a row when there is a row to move to: row 50, offset 30 gives distance
		// 20, the offset reaches 50 and the previous item becomes current; offset 20 gives -20,
		// back to the same item.
		if (scrollingOffset > rowHeight / 2 && currentItem > 0) {
			distance = rowHeight - scrollingOffset;
		} else if (scrollingOffset < -rowHeight / 2 && currentItem < getItemsCount() - 1) {
			distance = -rowHeight - scrollingOffset;
		}
		// Already centred, so only a redraw is needed.
		if (distance == 0) {
			invalidate();
			return;
		}
		// Cleared so the end of this animation does not call justify again.
		flinging = false;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
		removeCallbacks(scrollRunnable);
		postOnAnimation(scrollRunnable);
	}

	private void stopScrolling() {
		flinging = false;
		scroller.forceFinished(true);
		removeCallbacks(scrollRunnable);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScrolling();
		// A partly scrolled wheel is put back on its current row before it is detached.
		if (scrollingOffset != 0) {
			setCurrentItem(currentItem);
		}
		super.onDetachedFromWindow();
	}
}
