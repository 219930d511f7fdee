package com.teltarex.www.common.widget.wheelview;

/**
 * Start and finish callbacks that bracket each scroll of a wheel view.
 */
public interface OnWheelScrollListener {
	/**
	 * 状态监听
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);
}
