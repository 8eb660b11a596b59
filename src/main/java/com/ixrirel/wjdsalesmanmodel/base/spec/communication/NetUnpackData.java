/*
 * Base unpacker whose Unpack returns null, which callers report as failure.
 */
package com.ixrirel.wjdsalesmanmodel.base.spec.communication;

public class NetUnpackData {

	public IServiceData Unpack(String _method , String _result ) throws Exception{
		return null ;
	}
	
	
}
