package com.ixrirel.wanjiadaisalesman.view.open.kankan.wheel.widget;

public interface WheelAdapter {

	/**
	 * 获取指定项
	 * @param index
	 * @return
	 */
	 String getItem(int index);

	/**
	 * 获取size
	 * @return
	 */
	 int getItemsCount();

	/**
	 * 获取最大的长度
	 * @return
	 */
	 int getMaximumLength();

}
