/*
 * String-only holder for the same reader fields as READERINFO, extending Entity, with plain
 * accessors and no checks.
 */
package com.zalrofen.serialport.entity;

public class Reader_Info extends Entity{

	private String ESAM_UID;
	private String ESAM_ID;
	private String Terminalid;
	private String DEVICE_SN;
	private String FW_VER;
	private String resverse;
	public String getESAM_UID() {
		return ESAM_UID;
	}
	public void setESAM_UID(String eSAM_UID) {
		ESAM_UID = eSAM_UID;
	}
	public String getESAM_ID() {
		return ESAM_ID;
	}
	public void setESAM_ID(String eSAM_ID) {
		ESAM_ID = eSAM_ID;
	}
	/**
	 * Overrides Entity's terminal id accessors, so calls made through an Entity reference read and
	 * write this class's Terminalid field.
	 */
	@Override
	public String getTerminalid() {
		return Terminalid;
	}
	@Override
	public void setTerminalid(String terminalid) {
		Terminalid = terminalid;
	}
	public String getDEVICE_SN() {
		return DEVICE_SN;
	}
	public void setDEVICE_SN(String dEVICE_SN) {
		DEVICE_SN = dEVICE_SN;
	}
	public String getFW_VER() {
		return FW_VER;
	}
	public void setFW_VER(String fW_VER) {
		FW_VER = fW_VER;
	}
	public String getResverse() {
		return resverse;
	}
	public void setResverse(String resverse) {
		this.resverse = resverse;
	}
	
}
