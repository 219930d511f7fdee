package com.teltarex.www.common.widget.wheelview;

/**
 * Receives a wheel's previous and new current item index each time the current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * 滚动事件
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
