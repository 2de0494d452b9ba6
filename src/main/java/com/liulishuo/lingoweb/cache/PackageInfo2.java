/*
 * Holds the package service's reply for one package: an integer type and a URL. isTypeOne is true
 * only when type equals 1, and toString serves log messages.
 */
package com.liulishuo.lingoweb.cache;

public class PackageInfo2 {
    private int type;
    private String url;

    public PackageInfo2(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public boolean isTypeOne() {
        return this.type == 1;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PackageInfo{" +
                "type=" + type +
                ", url='" + url + '\'' +
                '}';
    }
}
