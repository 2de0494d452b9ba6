/*
 * Draws tint views behind a translucent status bar and navigation bar. The constructor works out
 * which bars are translucent from the theme and window flags, measures the bars through
 * BarMetrics, and adds a hidden view for each translucent bar to the window's decor view.
 * setStatusBarVisible and setNavBarVisible then show or hide those views. BarMetrics reads system
 * dimension resources and display metrics once, at construction.
 */
package com.liulishuo.overlord.corecourse.migrate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class SystemBarTint {

    /**
     * Holds the qemu.hw.mainkeys system property, read once per process by reflection on
     * SystemProperties. It stays null when the lookup fails, which leaves the navigation-bar
     * resource value unchanged.
     */
    private static String hardwareKeys;

    static {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            hardwareKeys = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            hardwareKeys = null;
        }
    }

    private boolean statusBarVisible;
    private boolean navBarVisible;

    private boolean statusBarTranslucent;
    private boolean navBarTranslucent;

    private View statusBarView;
    private View navBarView;

    private final BarMetrics barMetrics;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTint(Activity activity) {
        Window win = activity.getWindow();
        // The decor view is the parent, so the tint views cover the whole window; the views added
        // to it get FrameLayout params.
        ViewGroup contentView = (ViewGroup) win.getDecorView();
        TypedArray a = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowTranslucentStatus,
                android.R.attr.windowTranslucentNavigation
        });
        // Indexes 0 and 1 follow the order of the attribute array. The array is recycled even if
        // reading fails.
        try {
            statusBarTranslucent = a.getBoolean(0, false);
            navBarTranslucent = a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
        WindowManager.LayoutParams winParams = win.getAttributes();
        // A bar counts as translucent when either the theme attribute or the window flag says so.
        if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            statusBarTranslucent = true;
        }
        if ((winParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            navBarTranslucent = true;
        }
        barMetrics = new BarMetrics(activity,
                statusBarTranslucent,
                navBarTranslucent);
        // This must run after BarMetrics and before addStatusBarView, because the status view's
        // right margin depends on the final nav-bar flag. A device without a navigation bar never
        // gets a nav view.
        navBarTranslucent = navBarTranslucent && barMetrics.hasNavigationBar();

        if (statusBarTranslucent) {
            addStatusBarView(activity, contentView);
        }

        if (navBarTranslucent) {
            addNavBarView(activity, contentView);
        }

    }

    public void setStatusBarVisible(boolean visible) {
        this.statusBarVisible = visible;
        // The translucent flag guards the view, which exists only when that bar is translucent;
        // otherwise only the flag is stored.
        if (statusBarTranslucent) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public void setNavBarVisible(boolean visible) {
        this.navBarVisible = visible;
        if (navBarTranslucent) {
            navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void addStatusBarView(Context context, ViewGroup parent) {
        // add a backgroup view
        statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                barMetrics.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // The nav bar sits on the right only in the side layout (landscape on a narrow screen), so
        // there the status view stops short of it by the nav bar width.
        if (navBarTranslucent && !barMetrics.isTabletLayout()) {
            // margin to auto stop the bar at the left of navbar
            params.rightMargin = barMetrics.getNavBarWidth();
        }
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(0X99000000);
        // Starts hidden until setStatusBarVisible(true).
        statusBarView.setVisibility(View.GONE);
        parent.addView(statusBarView);
    }

    private void addNavBarView(Context context, ViewGroup parent) {
        navBarView = new View(context);
        FrameLayout.LayoutParams params;
        // Tablet layout puts the nav tint along the bottom at the nav bar height; otherwise it is
        // a full-height strip on the right, as wide as navigation_bar_width.
        if (barMetrics.isTabletLayout()) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    barMetrics.getNavigationBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(
                    barMetrics.getNavBarWidth(),
                    FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }

        navBarView.setLayoutParams(params);
        navBarView.setBackgroundColor(0X99000000);
        navBarView.setVisibility(View.GONE);
        parent.addView(navBarView);
    }

    /**
     * Class to compute the views' metrics
     */
    public static class BarMetrics {

        private final boolean isPortrait;
        private final float smallestWidthDp;
        private final int statusBarHeight;
        private final int mActionBarHeight;
        private final int navBarHeight;
        private final int navBarWidth;
        private final boolean hasNavBar;
        private final boolean translucentStatus;
        private final boolean translucentNav;


        /**
         * Order matters: isPortrait must be set before resolveNavBarHeight, which uses it to pick
         * the portrait or landscape dimension. hasNavBar is true only when a nav-bar height was
         * found, so a missing dimension counts as no bar.
         */
        private BarMetrics(Activity a,
                           boolean translucenyStatus,
                           boolean translucentNav) {
            Resources res = a.getResources();
            isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = computeSmallestWidthDp(a);
            statusBarHeight = getSystemDimen(res, "status_bar_height");
            mActionBarHeight = resolveActionBarHeight(a);
            navBarHeight = resolveNavBarHeight(a);
            navBarWidth = resolveNavBarWidth(a);
            hasNavBar = navBarHeight > 0;

            this.translucentStatus = translucenyStatus;
            this.translucentNav = translucentNav;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int resolveActionBarHeight(Context ctx) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                result = TypedValue.complexToDimensionPixelSize(tv.data,
                        ctx.getResources().getDisplayMetrics());
            }

            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int resolveNavBarHeight(Context ctx) {
            Resources res = ctx.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkNavBarPresent(ctx)) {
                    result = getSystemDimen(res,
                            isPortrait ?
                                    "navigation_bar_height" :
                                    "navigation_bar_height_landscape");
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int resolveNavBarWidth(Context ctx) {
            int result = 0;
            Resources res = ctx.getResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkNavBarPresent(ctx)) {
                    result = getSystemDimen(res, "navigation_bar_width");
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean checkNavBarPresent(Context ctx) {
            Resources res = ctx.getResources();
            boolean result = false;
            int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);
                // check override flag (see static block)
                if ("1".equals(hardwareKeys)) {
                    hasNav = false;
                } else if ("0".equals(hardwareKeys)) {
                    hasNav = true;
                }
                result = hasNav;
            } else {
                // check menu key
                result = !ViewConfiguration.get(ctx).hasPermanentMenuKey();
            }
            return result;
        }

        /**
         * Looks up a framework dimension by name and returns 0 when the resource id is not found.
         */
        private int getSystemDimen(Resources res, String dimen) {

            int result = 0;
            int resourceId = res.getIdentifier(dimen, "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }

            return result;
        }

        @SuppressLint("NewApi")
        private float computeSmallestWidthDp(Activity a) {
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                a.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                a.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            float widthDp = dm.widthPixels / dm.density;
            float heightDp = dm.heightPixels / dm.density;
            return Math.min(widthDp, heightDp);
        }

        /**
         * Example: a 360 dp phone in landscape gives false, so the nav bar is on the right. Any
         * portrait screen, or a screen of 600 dp or wider, gives true and the bar goes at the
         * bottom.
         */
        public boolean isTabletLayout() {
            return smallestWidthDp >= 600 || isPortrait;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public boolean hasNavigationBar() {
            return hasNavBar;
        }

        public int getNavigationBarHeight() {
            return navBarHeight;
        }

        public int getNavBarWidth() {
            return navBarWidth;
        }
    }
}
