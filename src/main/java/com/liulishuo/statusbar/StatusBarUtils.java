/*
 * Configures the Android status bar per ROM and API level: whether immersive mode is supported,
 * the bar's colour or translucency, cutout layout, and dark or light status-bar icons. Dark icons
 * are tried in order through a MIUI extra flag, a Meizu LayoutParams field set by reflection, and
 * the API 23 light-status-bar flag. The first method that works is stored in the static
 * immersiveMode, so later calls and clearDarkStatusBar reuse it. The status bar height is read
 * once by reflection from an internal dimen resource, falls back to a 25dp estimate, and is cached
 * in a static field. All of this state is static and so is shared across the whole process.
 */
package com.liulishuo.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    /**
     * -1 means not loaded yet; loadStatusBarHeight replaces it and it is never reset.
     */
    private static int statusBarHeight = -1;
    // 0:未确定 1:MIUI 2:Flyme 3:android6.0
    private static int immersiveMode = 0;
    /**
     * -1 means unset; when set, the height fallback uses it directly, for example density 3.0
     * gives (int)(25 * 3.0 + 0.5) = 75 px.
     */
    public static float density = -1;
    public static float fontScale = -1;

    /**
     * 检查是否支持沉浸式状态栏
     *
     * @return true，支持；false，不支持
     */
    public static boolean isImmersiveSupported() {
        // Requires KitKat, and rejects legacy ROMs only below O, so a legacy ROM on API 21 gives
        // false and on API 26 gives true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !(RomChecker.isLegacyRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O);
    }

    /**
     * 设置状态栏颜色
     *
     * @param color 状态栏颜色
     */
    public static void setStatusBarColor(final Activity activity, @ColorInt int color) {
        final Window window = activity.getWindow();
        applyStatusBarColor(window, color);
    }

    public static void applyStatusBarColor(final Window window, @ColorInt int color) {
        if (!isImmersiveSupported()) {
            return;
        }
        // Cutout handling is applied first and does not depend on which colour branch runs next.
        if (NotchChecker.hasCutout()) {
            applyCutoutMode(window);
        }
        // These ROMs get only the translucent status flag, and the color argument is not applied.
        if (RomChecker.isNativeColorRom() || (RomChecker.isSpecialRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets content lay out behind the status bar while keeping stable insets.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // On M and above with colour allowed, the bar becomes transparent and color is
                // ignored; color is used only on API 21–22 or when colour is not allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isColorStatusBarAllowed()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(color);
                }
            }
        }
    }

    /**
     * Root window insets are only available once the decor view is attached, so work is deferred
     * until then.
     */
    @RequiresApi(28)
    private static void applyCutoutMode(final Window window) {
        final View decorView = window.getDecorView();
        if (null == decorView) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(decorView)) {
            enableCutoutLayout(window, decorView);
        } else {
            decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removes itself first so the cutout mode is applied only once, on the first
                    // attach.
                    v.removeOnAttachStateChangeListener(this);
                    enableCutoutLayout(window, v);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    @RequiresApi(28)
    private static void enableCutoutLayout(Window window, View decorView) {
        // Sets short-edges mode only when the display actually reports a cutout.
        if (null != decorView.getRootWindowInsets() && null != decorView.getRootWindowInsets().getDisplayCutout()) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
    }


    /**
     * 设置状态栏黑色字体图标，并记录所用模式 1:MIUI 2:Flyme 3:android6.0
     *
     * @return 是否设置成功
     */
    public static boolean setDarkStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Blocked ROMs never get dark icons, and immersiveMode stays unchanged.
        if (RomChecker.isBlockedRom()) {
            return false;
        }

        // Reuses the recorded method without trying the others again.
        if (immersiveMode != 0) {
            return setDarkStatusBarByMode(activity, immersiveMode);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // For the listed ROMs, MIUI is tried first; for example, a Flyme device on API 22
            // fails the MIUI reflection, then succeeds with Meizu and records mode 2.
            if (needsLegacyDarkMode()) {
                if (setMiuiDarkStatusBar(activity.getWindow(), true)) {
                    immersiveMode = 1;
                    return true;
                }
            }
            if (setMeizuDarkStatusBar(activity.getWindow(), true)) {
                immersiveMode = 2;
                return true;
            }
            // setDarkIconFlag always returns true, so on M and above mode 3 is recorded whenever
            // the earlier methods fail.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setDarkIconFlag(activity.getWindow(), true);
                immersiveMode = 3;
                return true;
            }
        }
        return false;
    }

    /**
     * If the cached method now fails, this returns false instead of falling back to another mode.
     */
    private static boolean setDarkStatusBarByMode(Activity activity, int mode) {
        if (mode == 1) {
            return setMiuiDarkStatusBar(activity.getWindow(), true);
        } else if (mode == 2) {
            return setMeizuDarkStatusBar(activity.getWindow(), true);
        } else if (mode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return setDarkIconFlag(activity.getWindow(), true);
        }
        return false;
    }

    /**
     * 清除沉浸模式，恢复系统默认
     */
    public static boolean clearDarkStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Mode 0 means nothing was applied, so there is nothing to undo.
        if (immersiveMode == 0) {
            return true;
        } else if (immersiveMode == 1) {
            return setMiuiDarkStatusBar(activity.getWindow(), false);
        } else if (immersiveMode == 2) {
            return setMeizuDarkStatusBar(activity.getWindow(), false);
        } else if (immersiveMode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return setDarkIconFlag(activity.getWindow(), false);
        }
        // Also reached for mode 3 below M, where no flag can be cleared.
        return true;
    }


    // 在给定的基础 flag 上保留 decorView 当前已有的全屏、隐藏导航栏等 flag
    @RequiresApi(19)
    private static int buildVisibilityFlags(Window window, int systemUiFlagLightStatusBar) {
        // Starts from the base flag and adds each listed flag only if the decor view already has
        // it set, so any other current flag is dropped.
        int uiFlags = systemUiFlagLightStatusBar;
        uiFlags = addVisibilityFlag(window, uiFlags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        uiFlags = addVisibilityFlag(window, uiFlags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        uiFlags = addVisibilityFlag(window, uiFlags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        uiFlags = addVisibilityFlag(window, uiFlags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        uiFlags = addVisibilityFlag(window, uiFlags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        uiFlags = addVisibilityFlag(window, uiFlags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return uiFlags;
    }

    public static int addVisibilityFlag(Window window, int flags, int visibility) {
        int currentflag = window.getDecorView().getSystemUiVisibility();
        // All bits of visibility must already be set; for example, current 0x500 with visibility
        // 0x400 gives flags | 0x400.
        if ((currentflag & visibility) == visibility) {
            return flags | visibility;
        } else {
            return flags;
        }
    }

    /**
     * 特制黑色状态栏，可以改变相应的字体和图标
     *
     * @return 总是 true
     */
    @RequiresApi(23)
    private static boolean setDarkIconFlag(Window mWindow, boolean iDarkIcon) {
        // Light mode passes LAYOUT_STABLE as the base, and LIGHT_STATUS_BAR is not among the kept
        // flags, so the dark-icon bit is cleared.
        final int newUi = buildVisibilityFlags(mWindow, iDarkIcon ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        final View decorView = mWindow.getDecorView();
        decorView.setSystemUiVisibility(newUi);
        // MIUI also receives its extra flag, so both methods agree on the icon colour.
        if (RomChecker.isMiuiRom()) {
            setMiuiDarkStatusBar(mWindow, iDarkIcon);
        }
        return true;
    }

    public static boolean setMiuiDarkStatusBar(Window window, boolean iDarkIcon) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                // On non-MIUI systems this class or field lookup throws, and the catch leaves
                // result false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                //noinspection unchecked
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (iDarkIcon) {
                    // Passes the flag as both arguments to turn it on, and 0 plus the flag to turn
                    // it off.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }


    private static boolean needsLegacyDarkMode() {
        return RomChecker.isMiuiRom() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                RomChecker.isFlymeRom() || RomChecker.isSmartisanRom() ||
                RomChecker.isVivoRom() || RomChecker.isOppoRom();
    }

    public static boolean setMeizuDarkStatusBar(Window win, boolean isDark) {
        boolean result = false;
        if (win != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and above the standard flag is set first, even if the Meizu fields turn out
                // to be absent.
                setDarkIconFlag(win, isDark);
            }
            try {
                WindowManager.LayoutParams lp = win.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is read from a static field, hence the null receiver; the updated flags
                // take effect only after setAttributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (isDark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                win.setAttributes(lp);
                result = true;

            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 检查是否允许设置状体栏颜色
     *
     * @return true，是；false，否
     */
    public static boolean isColorStatusBarAllowed() {
        return !RomChecker.isExcludedRom() && !RomChecker.isBlockedRom();
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The height is loaded once and then returned from the cache.
        if (statusBarHeight == -1) {
            loadStatusBarHeight(context);
        }
        return statusBarHeight;
    }

    private static void loadStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        try {
            // Reads the internal resource ID from a static field of com.android.internal.R$dimen,
            // parsing it from its string form.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            // The large variant is tried only on ROMs flagged for it; if it is absent, the
            // standard field is used.
            if (RomChecker.hasLargeStatusBarRes()) {
                try {
                    field = c.getField("status_bar_height_large");
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            if (field == null) {
                field = c.getField("status_bar_height");
            }

            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // 高度超过 25dp 时视为异常，先置为 0；为 0 或未取到时按 25dp 估算
        if (RomChecker.hasNotchCutout(context)
                && statusBarHeight > DensityUtils.dp2px(context, 25)) {
            statusBarHeight = 0;
        }
        // Also covers a failed reflection, where the height is still -1.
        if (statusBarHeight <= 0) {
            float de = StatusBarUtils.density;
            if (de == -1) {
                statusBarHeight = DensityUtils.dp2px(context, 25);
            } else {
                statusBarHeight = (int) (25 * de + 0.5f);
            }
        }
    }
}
