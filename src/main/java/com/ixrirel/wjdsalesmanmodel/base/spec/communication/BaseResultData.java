/*
 * Empty marker interface; it declares no methods for implementers to supply.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

public interface BaseResultData {
}
