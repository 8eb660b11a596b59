package com.ixrirel.wanjiadaisalesman.base;

/**
 * Robolectric takes this in place of SalesmanApllication and ends every test with onTerminate():
 * all runs as in the app but the process exit, which would end the test run.
 */
public class TestSalesmanApllication extends SalesmanApllication {
	@Override
	protected void exit() {
	}
}
