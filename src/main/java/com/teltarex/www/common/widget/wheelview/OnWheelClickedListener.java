package com.teltarex.www.common.widget.wheelview;

/**
 * Receives the index of the wheel item the user clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * item 点击事件
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
