package com.liulishuo.alix.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.liulishuo.lingodarwin.app.AppLog;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Helpers for status-bar and navigation-bar appearance. Every method except getStatusBarHeight
 * first checks isAboveMarshmallow and does nothing, or returns -1 or false, below API 23.
 */
public class StatusBarUtils {
    private static transient /* synthetic */ boolean[] $jacocoData;

    /**
     * True from API 23 upward.
     */
    public static boolean isAboveMarshmallow() {
        boolean[] probes = $jacocoInit();
        if (Build.VERSION.SDK_INT >= 23) {
            probes[2] = true;
            return true;
        }
        probes[1] = true;
        return false;
    }

    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        boolean[] probes = $jacocoInit();
        // Below API 23 the window is left unchanged.
        if (!isAboveMarshmallow()) {
            probes[3] = true;
            return;
        } else if (Build.VERSION.SDK_INT >= 21) {
            probes[4] = true;
            Window window = activity.getWindow();
            probes[5] = true;
            // Clears the same flag that the API 19 branch sets, then applies the other settings.
            window.clearFlags(67108864);
            probes[6] = true;
            window.getDecorView().setSystemUiVisibility(1280);
            probes[7] = true;
            window.addFlags(Integer.MIN_VALUE);
            probes[8] = true;
            // A color of 0 is fully transparent in ARGB, so the content behind the bar shows
            // through.
            window.setStatusBarColor(0);
            probes[9] = true;
        } else if (Build.VERSION.SDK_INT < 19) {
            probes[10] = true;
        } else {
            probes[11] = true;
            Window translucentWindow = activity.getWindow();
            probes[12] = true;
            translucentWindow.setFlags(67108864, 67108864);
            probes[13] = true;
        }
        probes[14] = true;
    }

    @TargetApi(21)
    public static void setNavigationBarColor(Activity activity, int color) {
        boolean[] probes = $jacocoInit();
        if (!isAboveMarshmallow()) {
            probes[29] = true;
            return;
        } else if (Build.VERSION.SDK_INT < 27) {
            probes[30] = true;
        } else {
            probes[31] = true;
            Window window = activity.getWindow();
            if (window == null) {
                probes[32] = true;
                return;
            } else {
                window.setNavigationBarColor(color);
                probes[33] = true;
            }
        }
        probes[34] = true;
    }

    public static int getStatusBarHeight(Activity activity) {
        int height;
        boolean[] probes = $jacocoInit();
        probes[35] = true;
        // Looks up the platform's status_bar_height dimension. An identifier of 0 means it was not
        // found, so the height is 0. The value is in pixels and is logged on every call.
        int identifier = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier <= 0) {
            probes[36] = true;
            height = 0;
        } else {
            probes[37] = true;
            height = activity.getResources().getDimensionPixelSize(identifier);
            probes[38] = true;
        }
        AppLog.error("getStatusBarHeight", "" + height);
        probes[39] = true;
        return height;
    }

    // Returns -1 below API 23, 1 for MIUI, 2 for Meizu, 3 for the system flag, 0 when nothing applied.
    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        int result;
        boolean[] probes = $jacocoInit();
        if (!isAboveMarshmallow()) {
            probes[57] = true;
            return -1;
        } else if (Build.VERSION.SDK_INT < 19) {
            probes[58] = true;
            result = 0;
        } else {
            probes[59] = true;
            // Tried in order MIUI, then Meizu, then the standard visibility flag. The first that
            // succeeds decides the return value, and the later ones are not attempted.
            if (setMiuiStatusBarDarkIcon(activity, dark)) {
                probes[60] = true;
                result = 1;
            } else if (setMeizuStatusBarDarkIcon(activity.getWindow(), dark)) {
                probes[61] = true;
                result = 2;
            } else if (Build.VERSION.SDK_INT >= 23) {
                probes[63] = true;
                View decorView = activity.getWindow().getDecorView();
                probes[64] = true;
                int systemUiVisibility = decorView.getSystemUiVisibility();
                if (dark) {
                    probes[65] = true;
                    // Dark mode ORs one bit into the current visibility, keeping the other bits.
                    decorView.setSystemUiVisibility(systemUiVisibility | 8192);
                    probes[66] = true;
                } else {
                    decorView.setSystemUiVisibility(systemUiVisibility & ~8192);
                    probes[67] = true;
                }
                probes[68] = true;
                result = 3;
            } else {
                probes[62] = true;
                result = 0;
            }
        }
        probes[69] = true;
        return result;
    }

    public static void setNavigationBarLightMode(Activity activity) {
        boolean[] probes = $jacocoInit();
        if (!isAboveMarshmallow()) {
            probes[70] = true;
            return;
        } else if (Build.VERSION.SDK_INT < 27) {
            probes[71] = true;
        } else {
            probes[72] = true;
            View decorView = activity.getWindow().getDecorView();
            probes[73] = true;
            // ORs one bit into the current visibility, so flags set earlier stay in place.
            int systemUiVisibility = decorView.getSystemUiVisibility() | 16;
            probes[74] = true;
            decorView.setSystemUiVisibility(systemUiVisibility);
            probes[75] = true;
        }
        probes[76] = true;
    }

    /**
     * Uses reflection on fields that exist only on some vendor builds. A missing field or an
     * access failure is swallowed and gives false. Because setAttributes is the last step, the
     * window is left unchanged in that case.
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean[] probes = $jacocoInit();
        boolean isAboveMarshmallow = isAboveMarshmallow();
        boolean result = false;
        if (!isAboveMarshmallow) {
            probes[95] = true;
            return false;
        } else if (window == null) {
            probes[96] = true;
        } else {
            try {
                probes[97] = true;
                WindowManager.LayoutParams attributes = window.getAttributes();
                probes[98] = true;
                Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                probes[99] = true;
                Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                probes[100] = true;
                darkFlagField.setAccessible(true);
                probes[101] = true;
                flagsField.setAccessible(true);
                probes[102] = true;
                // The field is static, so no instance is needed.
                int darkFlag = darkFlagField.getInt(null);
                probes[103] = true;
                // Read-modify-write touches only the dark bit. For example, flags 0b0101 with
                // darkFlag 0b0100 become 0b0001 when cleared and stay 0b0101 when set.
                int flags = flagsField.getInt(attributes);
                if (dark) {
                    probes[104] = true;
                    flags |= darkFlag;
                } else {
                    flags &= ~darkFlag;
                    probes[105] = true;
                }
                flagsField.setInt(attributes, flags);
                probes[106] = true;
                window.setAttributes(attributes);
                probes[107] = true;
                result = true;
            } catch (Exception ignored) {
                probes[108] = true;
            }
        }
        probes[109] = true;
        return result;
    }

    /**
     * Succeeds only when the vendor class, its static field and setExtraFlags all resolve. Any
     * reflection failure is swallowed and gives false.
     */
    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean[] probes = $jacocoInit();
        boolean isAboveMarshmallow = isAboveMarshmallow();
        boolean result = false;
        if (!isAboveMarshmallow) {
            probes[110] = true;
            return false;
        } else {
            probes[111] = true;
            Window window = activity.getWindow();
            if (window == null) {
                probes[112] = true;
            } else {
                probes[113] = true;
                Class<?> windowClass = window.getClass();
                try {
                    probes[114] = true;
                    probes[115] = true;
                    Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    probes[116] = true;
                    Field field = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                    probes[117] = true;
                    // The field is static, so the object argument is ignored.
                    int darkFlag = field.getInt(layoutParamsClass);
                    probes[118] = true;
                    Method method = windowClass.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                    // Both calls pass the flag as the second argument. Only the first argument
                    // differs: the flag to turn dark mode on, 0 to turn it off.
                    if (dark) {
                        probes[119] = true;
                        method.invoke(window, Integer.valueOf(darkFlag), Integer.valueOf(darkFlag));
                        probes[120] = true;
                    } else {
                        method.invoke(window, 0, Integer.valueOf(darkFlag));
                        probes[121] = true;
                    }
                    result = true;
                    if (Build.VERSION.SDK_INT < 23) {
                        probes[122] = true;
                    } else {
                        probes[123] = true;
                        // On API 23 and later, the standard visibility bit is also updated so the
                        // system flag matches the vendor flag.
                        View decorView = activity.getWindow().getDecorView();
                        probes[124] = true;
                        int systemUiVisibility = decorView.getSystemUiVisibility();
                        if (dark) {
                            probes[125] = true;
                            decorView.setSystemUiVisibility(systemUiVisibility | 8192);
                            probes[126] = true;
                        } else {
                            decorView.setSystemUiVisibility(systemUiVisibility & ~8192);
                            probes[127] = true;
                        }
                    }
                    probes[128] = true;
                } catch (Exception ignored) {
                    probes[129] = true;
                }
            }
        }
        probes[130] = true;
        return result;
    }

    private static /* synthetic */ boolean[] $jacocoInit() {
        boolean[] cached = $jacocoData;
        if (cached != null) {
            return cached;
        }
        boolean[] probes = Offline.getProbes(-434795742396073329L, "com/liulishuo/alix/util/StatusBarUtils", 194);
        $jacocoData = probes;
        return probes;
    }
}
