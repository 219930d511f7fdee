package com.teltarex.www.common.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies wheel item views by index and should reuse convertView where possible. getEmptyItem may
 * return null when the adapter has no empty value. A wheel learns that the item count or content
 * changed only through observers registered here.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Get a View that displays the data at the specified position in the data set.
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 得到一个view用于循环滚动。
	 * Gets an View used for cycled scrolling.
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty View (may be null if empty value is unsupported by adapter)
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个数据行唯一DataSetObserver时改变
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销一次数据变化此adapter被称为一个唯一DataSetObserver
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
