/*
 * A plain holder with no logic. ret and bTerminalid have no setters, so only native code or
 * reflection fills them, as ShadowSerialPort does; terminalid and samId are set through their
 * setters.
 */
package com.zalrofen.serialport.entity;

/**
 * What the reader's native side fills in (ret, bTerminalid) and what interfaceinit hands back to
 * its caller (terminal id, SAM id).
 */
public class Entity {
	private long ret;
	private byte[] bTerminalid;
	private String terminalid;
	private String samId;

	public long getRet() {
		return ret;
	}

	public byte[] getbTerminalid() {
		return bTerminalid;
	}

	public String getTerminalid() {
		return terminalid;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public String getSamId() {
		return samId;
	}

	public void setSamId(String samId) {
		this.samId = samId;
	}
}
