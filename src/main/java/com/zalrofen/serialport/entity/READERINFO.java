/*
 * Holds reader data twice: as public byte arrays sized in advance (20, 10, 6, 20, 14 and 5 bytes)
 * and as matching string fields. Nothing here converts between the two forms, so filling the
 * strings from the bytes, or the reverse, falls to callers.
 */
package com.zalrofen.serialport.entity;

public class READERINFO {
	/**
	 * The arrays are public and also reachable through getters and setters. A setter stores the
	 * caller's array as it is, so its length can differ from the size allocated here.
	 */
	public byte[] ESAM_UID = new byte[20];
	public byte[] ESAM_ID = new byte[10];
	public byte[] Terminalid = new byte[6];
	public byte[] DEVICE_SN = new byte[20];
	public byte[] FW_VER = new byte[14];
	public byte[] resverse = new byte[5];
	
	private String esamUID;
	/**
	 * Public, unlike the other string fields, so it can be read and written directly as well as
	 * through getEsamId and setEsamId.
	 */
	public String esamId; //ESAMID
	private String terminalId;
	private String deviceSN;
	private String fwVer;
	private String strsResverse;
	
	
	public byte[] getESAM_UID() {
		return ESAM_UID;
	}


	public void setESAM_UID(byte[] eSAM_UID) {
		ESAM_UID = eSAM_UID;
	}


	public byte[] getESAM_ID() {
		return ESAM_ID;
	}


	public void setESAM_ID(byte[] eSAM_ID) {
		ESAM_ID = eSAM_ID;
	}


	public byte[] getTerminalid() {
		return Terminalid;
	}


	public void setTerminalid(byte[] terminalid) {
		Terminalid = terminalid;
	}


	public byte[] getDEVICE_SN() {
		return DEVICE_SN;
	}


	public void setDEVICE_SN(byte[] dEVICE_SN) {
		DEVICE_SN = dEVICE_SN;
	}


	public byte[] getFW_VER() {
		return FW_VER;
	}


	public void setFW_VER(byte[] fW_VER) {
		FW_VER = fW_VER;
	}


	public byte[] getResverse() {
		return resverse;
	}


	public void setResverse(byte[] resverse) {
		this.resverse = resverse;
	}


	public String getEsamId() {
		return esamId;
	}


	public void setEsamId(String esamId) {
		this.esamId = esamId;
	}


	public String getTerminalId() {
		return terminalId;
	}


	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}


	public String getEsamUID() {
		return esamUID;
	}


	public void setEsamUID(String esamUID) {
		this.esamUID = esamUID;
	}


	public String getDeviceSN() {
		return deviceSN;
	}


	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}


	public String getFwVer() {
		return fwVer;
	}


	public void setFwVer(String fwVer) {
		this.fwVer = fwVer;
	}


	public String getStrsResverse() {
		return strsResverse;
	}


	public void setStrsResverse(String strsResverse) {
		this.strsResverse = strsResverse;
	}

	
	
	
}
