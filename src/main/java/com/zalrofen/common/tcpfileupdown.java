/*
 * Loads native library sztfileupdown on first use; upload and download run natively.
 */
package com.zalrofen.common;

public class tcpfileupdown {

	static {
		System.loadLibrary("sztfileupdown");
	}

	public native int upfile();

	public native int downfile();

}
