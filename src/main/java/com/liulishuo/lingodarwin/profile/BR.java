/*
 * Integer ids for the data-binding properties of the profile module, one static final field per
 * property name, all assigned in the static block. Each field has a different value: 0, 1, and 28
 * to 68, with 2 to 27 unused here.
 */
package com.liulishuo.lingodarwin.profile;

public class BR {

    /**
     * _all is 0, the id the data-binding library uses to mean that every property of an observable
     * changed.
     */
    public static final int _all;

    /**
     * Fields are listed alphabetically but their values follow no order, so look a property up by
     * name, not by position.
     */
    public static final int aPlusCoinVisible;

    public static final int audioInfo;

    public static final int banner;

    public static final int bellExpanded;

    public static final int bellLiveClassVisible;

    public static final int bellPackageHint;

    public static final int bellVisible;

    public static final int birthday;

    public static final int coinCount;

    public static final int darwinExpanded;

    public static final int darwinPackageHint;

    public static final int disabled;

    public static final int enabled;

    public static final int hasUnreadNotify;

    public static final int hasUpdate;

    public static final int icon;

    public static final int isAchievementsHint;

    public static final int isAssignmentHint;

    public static final int isDarwinBought;

    public static final int isInviteHint;

    public static final int isLabHint;

    public static final int isStudyWeeklyReportRedDot;

    public static final int isWordBookHint;

    public static final int itemDesc;

    public static final int itemIcon;

    public static final int itemName;

    public static final int onCheckedChange;

    public static final int onClick;

    public static final int onLongClick;

    public static final int packageHint;

    public static final int portrait;

    public static final int remainTime;

    public static final int showDot;

    public static final int subscribB2BLive;

    public static final int summary;

    public static final int switchOn;

    public static final int text;

    public static final int title;

    public static final int user;

    public static final int viewModel;

    public static final int vipRightsVisible;

    public static final int withoutArrow;

    // Assigned here rather than inline so the values are not compile-time constants
    static {
        // Because these are not constants, other classes read the values at run time and cannot
        // use them as switch case labels.
        _all = 0;
        aPlusCoinVisible = 50;
        audioInfo = 41;
        banner = 54;
        bellExpanded = 30;
        bellLiveClassVisible = 48;
        bellPackageHint = 52;
        bellVisible = 31;
        birthday = 28;
        coinCount = 49;
        darwinExpanded = 29;
        darwinPackageHint = 40;
        disabled = 45;
        enabled = 38;
        hasUnreadNotify = 64;
        hasUpdate = 60;
        icon = 35;
        isAchievementsHint = 68;
        isAssignmentHint = 59;
        isDarwinBought = 42;
        isInviteHint = 62;
        isLabHint = 63;
        isStudyWeeklyReportRedDot = 53;
        isWordBookHint = 44;
        itemDesc = 57;
        itemIcon = 34;
        itemName = 39;
        onCheckedChange = 65;
        onClick = 32;
        onLongClick = 61;
        packageHint = 36;
        portrait = 56;
        remainTime = 55;
        showDot = 66;
        subscribB2BLive = 33;
        summary = 51;
        switchOn = 43;
        text = 46;
        title = 37;
        user = 67;
        // viewModel takes 1, the only value besides _all that is below 28.
        viewModel = 1;
        vipRightsVisible = 47;
        withoutArrow = 58;
    }
}
