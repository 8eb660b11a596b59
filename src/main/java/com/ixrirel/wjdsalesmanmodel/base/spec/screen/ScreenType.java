/*
 * Eight screen modes, combining orientation, status-bar inclusion and small-screen variants, each
 * carrying an int value equal to its declaration position, 0 through 7.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.screen;

public enum ScreenType {

	/** 竖屏不含状态栏 */
	FULL_VERTICAL(0),
	/** 横屏不含状态栏 */
	FULL_HORIZONTAL(1),
	/** 竖屏含状态栏 */
	FULL_VERTICAL_BAR(2),
	/** 横屏含状态栏 */
	FULL_HORIZONTAL_BAR(3),
	/** 竖屏不含状态栏(小屏) */
	FULL_VERTICAL_S(4),
	/** 横屏不含状态栏(小屏) */
	FULL_HORIZONTAL_S(5),
	/** 竖屏含状态栏(小屏) */
	FULL_VERTICAL_BAR_S(6),
	/** 横屏含状态栏(小屏) */
	FULL_HORIZONTAL_BAR_S(7);

	ScreenType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	private final int value;

}
