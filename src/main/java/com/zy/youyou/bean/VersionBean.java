/*
 * Holds what the server returns about the newest version, filled through its setters. Callers
 * compare verInformat with the installed version name and, when they differ, show updateLogs and
 * offer updateAddress.
 */
package com.zy.youyou.bean;

/**
 * Answer of common/versionUpdate: the newest version name, its change log and download address.
 */
public class VersionBean {
    // e.g. "1.0.3"
    private String verInformat;
    /**
     * The change log as one text, shown as it comes.
     */
    private String updateLogs;
    /**
     * The address the new package is downloaded from.
     */
    private String updateAddress;

    public String getVerInformat() {
        return verInformat;
    }

    public void setVerInformat(String verInformat) {
        this.verInformat = verInformat;
    }

    public String getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(String updateLogs) {
        this.updateLogs = updateLogs;
    }

    public String getUpdateAddress() {
        return updateAddress;
    }

    public void setUpdateAddress(String updateAddress) {
        this.updateAddress = updateAddress;
    }
}
