/*
 * Declares the reader driver's native entry points. The static block loads the serialport library
 * when the class is first initialised, so using the class fails with UnsatisfiedLinkError if the
 * library is not found.
 */
package com.zalrofen.serialport.common;

import com.zalrofen.serialport.entity.CardInfo;
import com.zalrofen.serialport.entity.Entity;
import com.zalrofen.serialport.entity.READERINFO;

public class SerialPort {

	static {
		// The card reader's native driver.
		System.loadLibrary("serialport");
	}

	public native long initjni(String dev, Entity entity);

	public native long checkReader(String dev, READERINFO info);

	public native byte[] checkCard(Entity entity);

	public native byte[] consume(String money, CardInfo cardInfo);

	public native long piccDetect();

}
