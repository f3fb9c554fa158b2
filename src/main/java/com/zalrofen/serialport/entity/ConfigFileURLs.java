/*
 * Mutable holder for six url string fields plus a status and an error message, with a no-argument
 * constructor and plain accessors. status and errMsg are free strings with no fixed set of values
 * here, so judging success or failure from them is left to callers.
 */
package com.zalrofen.serialport.entity;

public class ConfigFileURLs {
    private String csnurl;
    private String farurl;
    private String pkurl;
    private String licenseurl;
    private String parurl;
    private String iniurl;
    private String status;
    private String errMsg;
    /**
     * Leaves every field null; no constructor takes values, so each field must be set separately.
     */
    public ConfigFileURLs() {}

    public String getCsnurl () {
        return csnurl;
    }

    public void setCsnurl (String csnurl) {
        this.csnurl = csnurl;
    }

    public String getFarurl () {
        return farurl;
    }

    public void setFarurl (String farurl) {
        this.farurl = farurl;
    }

    public String getPkurl () {
        return pkurl;
    }

    public void setPkurl (String pkurl) {
        this.pkurl = pkurl;
    }
    public String getLicenseurl () {
        return licenseurl;
    }

    public void setLicenseurl (String licenseurl) {
        this.licenseurl = licenseurl;
    }

    public String getParurl () {
        return parurl;
    }

    public void setParurl (String parurl) {
        this.parurl = parurl;
    }
    public String getIniurl () {
        return iniurl;
    }

    public void setIniurl (String iniurl) {
        this.iniurl = iniurl;
    }
    public String getStatus () {
        return status;
    }

    public void setStatus (String status) {
        this.status = status;
    }
    public String getErrMsg () {
        return errMsg;
    }

    public void setErrMsg (String errMsg) {
        this.errMsg = errMsg;
    }


}
