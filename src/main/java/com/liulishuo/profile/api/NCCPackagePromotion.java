/*
 * Serializable holder for one package promotion with its id, banner and dialog image, title and
 * description. It also holds its start, end and remaining times in seconds, all set by the single
 * constructor and left public and mutable.
 */
package com.liulishuo.profile.api;

import java.io.Serializable;

@Deprecated
public class NCCPackagePromotion implements Serializable {
    public int id;
    public String banner;
    public String dialogImage;
    public String title;
    public String description;
    public long effectedAtSec;
    public long expiredAtSec;
    public long remainTimeInSec;

    public NCCPackagePromotion(int id, String banner, String dialogImage, String title,
        String description, long effectedAtSec, long expiredAtSec, long remainTimeInSec) {
        this.id = id;
        this.banner = banner;
        this.dialogImage = dialogImage;
        this.title = title;
        this.description = description;
        this.effectedAtSec = effectedAtSec;
        this.expiredAtSec = expiredAtSec;
        this.remainTimeInSec = remainTimeInSec;
    }
}
