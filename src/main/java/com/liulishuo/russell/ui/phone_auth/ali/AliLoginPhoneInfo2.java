/*
 * Mutable holder for a phone number, vendor, protocol name and protocol URL, with plain getters,
 * setters and a toString that prints all four fields.
 */
package com.liulishuo.russell.ui.phone_auth.ali;

public class AliLoginPhoneInfo2 {
    private String phoneNumber;
    private String vendor;
    private String protocolName;
    private String protocolUrl;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    @Override
    public String toString() {
        // The printed label is LoginPhoneInfo rather than the class name, and the phone number
        // appears exactly as stored; a null field prints as null.
        return "LoginPhoneInfo{" +
                "phoneNumber='" + phoneNumber + '\'' +
                ", vendor='" + vendor + '\'' +
                ", protocolName='" + protocolName + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                '}';
    }
}
