/*
 * Serializable data holder for one badge: image URL, name, rule and condition text, award time,
 * whether it was reached, a type name and a background color.
 */
package com.liulishuo.profile.api;

import java.io.Serializable;

public class BadgeItem implements Serializable {

    /**
     * The constructor never sets id, so it stays 0 unless assigned directly.
     */
    public int id;
    // 勋章图片地址
    public String medalURL;
    //勋章名
    public String name;
    // 勋章获得规则
    public String ruleDesc;
    // 获得勋章条件
    public String desc;
    //勋章获得时间
    public long createdAt;
    // 是否达成
    public boolean reach;
    public String typeName;
    public String backgroundColor;

    /**
     * Copies every field except id; strings are stored as given, nulls included.
     */
    public BadgeItem(String medalURL, String name, String ruleDesc, String desc, long createdAt, boolean reach, String typeName, String backgroundColor) {
        this.medalURL = medalURL;
        this.name = name;
        this.ruleDesc = ruleDesc;
        this.desc = desc;
        this.createdAt = createdAt;
        this.reach = reach;
        this.typeName = typeName;
        this.backgroundColor = backgroundColor;
    }
}
