/*
 * Mutable holder for card data: three int fields and two byte arrays, read and written through
 * plain accessors that do no checking.
 */
package com.zalrofen.serialport.entity;

public class CARD_INFOR {
	private int card_type;//int
	private int sak;//int
	private int uidlen;//int

	private byte[] card_param;
	private byte[] ats;
	public int getCard_type() {
		return card_type;
	}
	public void setCard_type(int card_type) {
		this.card_type = card_type;
	}
	public int getSak() {
		return sak;
	}
	public void setSak(int sak) {
		this.sak = sak;
	}
	public int getUidlen() {
		return uidlen;
	}
	public void setUidlen(int uidlen) {
		this.uidlen = uidlen;
	}
	/**
	 * Returns the stored array itself, so changes made by the caller show up here too; it is null
	 * until set.
	 */
	public byte[] getCard_param() {
		return card_param;
	}
	public void setCard_param(byte[] card_param) {
		this.card_param = card_param;
	}
	public byte[] getAts() {
		return ats;
	}
	public void setAts(byte[] ats) {
		this.ats = ats;
	}

}
