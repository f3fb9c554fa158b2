/*
 * Loads native library htydfileupdown on first use; upfile runs in native code.
 */
package com.zalrofen.common;

public class htydtcpfileupdown {

	static {
		System.loadLibrary("htydfileupdown");
	}

	public native int upfile();

}
