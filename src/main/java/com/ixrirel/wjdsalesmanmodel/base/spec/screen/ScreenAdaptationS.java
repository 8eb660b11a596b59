package com.ixrirel.wjdsalesmanmodel.base.spec.screen;

/**
 * 页面适配，与 ScreenAdaptationV_F 相同
 */
public class ScreenAdaptationS extends ScreenAdaptationV_F {
}
