/*
 * Holds fifteen public int constants named after data binding properties, each with a distinct
 * value from 13 to 27; as compile-time constants, their numbers are copied into any code that uses
 * them when it is compiled.
 */
package com.liulishuo.lingodarwin.pt;

public class BindingIds {
    public static final int available = 18;
    public static final int canResume = 24;
    public static final int completedUsersCount = 25;
    public static final int exam = 21;
    public static final int firstPt = 22;
    public static final int isNetworkError = 16;
    public static final int isRedo = 15;
    public static final int isRequestingSkipPt = 27;
    public static final int onBack = 23;
    public static final int onBackListener = 26;
    public static final int redoText = 19;
    public static final int result = 20;
    public static final int resumable = 17;
    public static final int retryCallback = 13;
    public static final int status = 14;
}
