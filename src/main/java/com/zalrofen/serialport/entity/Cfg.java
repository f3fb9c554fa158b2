/*
 * Mutable settings holder with a no-argument constructor and a getter and setter for each field.
 * It covers network addresses and ports, a timeout, an online status, several file names, a log
 * switch, an esam value, a path and an http value. Nothing is parsed or checked here. Most values,
 * including ports and the timeout, stay strings, so converting them to numbers is left to the code
 * that reads them.
 */
package com.zalrofen.serialport.entity;

public class Cfg {
    private String ipaddress;
    private String port;
    /**
     * maxtimeout holds text; no unit or range is applied here.
     */
    private String maxtimeout;
    private String onlinestatus;
    private String csnname;
    private String farname;
    private String pkname;
    private String licensename;
    private String parname;
    /**
     * islog is a string, not a boolean, so the text that means logging is on is decided by its
     * readers.
     */
    private String islog;
    private String hostip;
    private String hostport;
    private String fileip;
    /**
     * fileport and http are boxed Integers, while port and hostport are strings. All fields start
     * null, so unboxing fileport or http before they are set throws a NullPointerException.
     */
    private Integer fileport;
    private String esam;
    private String path;
    private Integer http;

    /**
     * The explicit no-argument constructor leaves every field null; setters fill them one by one
     * afterwards.
     */
    public Cfg() {
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMaxtimeout() {
        return maxtimeout;
    }

    public void setMaxtimeout(String maxtimeout) {
        this.maxtimeout = maxtimeout;
    }

    public String getOnlinestatus() {
        return onlinestatus;
    }

    public void setOnlinestatus(String onlinestatus) {
        this.onlinestatus = onlinestatus;
    }

    public String getCsnname() {
        return csnname;
    }

    public void setCsnname(String csnname) {
        this.csnname = csnname;
    }

    public String getFarname() {
        return farname;
    }

    public void setFarname(String farname) {
        this.farname = farname;
    }

    public String getPkname() {
        return pkname;
    }

    public void setPkname(String pkname) {
        this.pkname = pkname;
    }

    public String getLicensename() {
        return licensename;
    }

    public void setLicensename(String licensename) {
        this.licensename = licensename;
    }

    public String getParname() {
        return parname;
    }

    public void setParname(String parname) {
        this.parname = parname;
    }

    public String getIslog() {
        return islog;
    }

    public void setIslog(String islog) {
        this.islog = islog;
    }

    public String getHostip() {
        return hostip;
    }

    public void setHostip(String hostip) {
        this.hostip = hostip;
    }

    public String getHostport() {
        return hostport;
    }

    public void setHostport(String hostport) {
        this.hostport = hostport;
    }

    public String getFileip() {
        return fileip;
    }

    public void setFileip(String fileip) {
        this.fileip = fileip;
    }

    public Integer getFileport() {
        return fileport;
    }

    public void setFileport(Integer fileport) {
        this.fileport = fileport;
    }

    public String getEsam() {
        return esam;
    }

    public void setEsam(String esam) {
        this.esam = esam;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getHttp() {
        return http;
    }

    public void setHttp(Integer http) {
        this.http = http;
    }
}
