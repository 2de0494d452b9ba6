/*
 * Integer ids that name the data binding variables of this module's layouts; each name has its own
 * id from 0 to 14, and no name takes 1.
 */
package com.liulishuo.lingodarwin.roadmap;

public class BindingIds {

    /**
     * Id 0 is the data binding library's value for every variable at once.
     */
    public static final int _all = 0;
    public static final int boxOpen = 11;
    public static final int callback = 12;
    public static final int classmate = 5;
    public static final int fragmentAward = 2;
    public static final int glossaryAward = 10;
    public static final int isHighestLevel = 8;
    public static final int level = 3;
    public static final int levelResult = 6;
    public static final int liveAward = 9;
    public static final int nextLevel = 4;
    public static final int onClickListener = 7;
    public static final int retryCallback = 13;
    public static final int status = 14;
}
