/*
 * Application subclass that reports process kill to the analytics agent before the inherited exit
 * runs.
 */
package com.ixrirel.wanjiadaisalesman.base;

import com.ixrirel.wjdsalesmanmodel.engine.global.MyApplication;
import com.umeng.analytics.MobclickAgent;

public class SalesmanApllication extends MyApplication {
	@Override
	protected void exit() {
		MobclickAgent.onKillProcess(this);
		super.exit();
	}
}
