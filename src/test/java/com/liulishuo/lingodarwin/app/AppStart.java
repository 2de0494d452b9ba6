package com.liulishuo.lingodarwin.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.lingodarwin.center.network.DWApi;
import com.liulishuo.lingodarwin.loginandregister.api.LoginAndRegisterApi;
import com.liulishuo.lingodarwin.loginandregister.russell.view.RussellActivity;
import com.liulishuo.plugin.ServiceLocator;
import com.liulishuo.russell.ui.real_name.NavigationActivity;
import com.liulishuo.standin.StandInServer;
import com.sun.management.OperatingSystemMXBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's start, as Android would run it, under Robolectric (README: "Start the app"). Robolectric
 * creates the manifest's Application (DWApplication); this launches the launcher activity, or hands
 * the deep link in -Dstart.link to the activity whose intent filter takes it, follows the screens
 * that are started, prints each one and its texts, and writes a PNG of the last window to
 * -Dstart.png (default target/start.png). -Dstart.data=<folder> starts the stand-in server on that
 * data folder, on the port of the app's default base URL (8080), and points the app's server
 * addresses at it before the application is created.
 * -Dstart.signin=<mobile>,<code> signs in on the sign-in screen (see signIn), then opens the app again
 * while the user is signed in (after an error that ends the app, too). -Dstart.js=<method> <params>
 * does the page's part on the first web screen shown (see pageCalls).
 * A service the app binds that the manifest declares is created and joined as Android does (ShadowDeclaredServices,
 * in robolectric.properties).
 */
@RunWith(AppStart.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowDeepScorerEngine.class, ShadowARouterClassUtils.class,
        com.liulishuo.lingodarwin.center.storage.ShadowMMKV.class}, instrumentedPackages = {"com.tencent.mmkv"})
public class AppStart {

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            String data = System.getProperty("start.data");
            if (data == null || data.isEmpty()) return;
            try {
                // start-data's URLs (lessons' assets, ...) name the port of the app's default base URL.
                StandInServer server = new StandInServer(Paths.get(data), URI.create(DWApi.DEFAULT_BASE_URL).getPort());
                server.start();
                String url = "http://127.0.0.1:" + server.port() + "/";
                System.setProperty("lingodarwin.api.baseUrl", url);
                System.setProperty("lingodarwin.overlord.baseUrl", url);
                // The conversation's chat and scorer sockets (settings apollo, scorer) on the stand-in's sockets.
                System.setProperty("lingodarwin.apollo.baseUrl", "ws://127.0.0.1:" + server.socketPort() + "/apollo");
                System.setProperty("lingodarwin.scorer.baseUrl", "ws://127.0.0.1:" + server.socketPort() + "/scorer");
                System.out.println("start: stand-in server " + url + " on " + data + ", its sockets on ws://127.0.0.1:" + server.socketPort());
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("start: application " + RuntimeEnvironment.getApplication().getClass().getName());
        // The apk's native library folder, which a device's installer fills: start-data's descriptors of
        // the libraries that the app downloads (DynamicSoLoader).
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = Paths.get(data, "native").toAbsolutePath().toString();
        }
        // What a device reports of its memory, which Robolectric leaves 0: this machine's.
        OperatingSystemMXBean system = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = system.getTotalMemorySize();
        memory.availMem = system.getFreeMemorySize();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        ShadowAudioRecord.setSourceProvider(AppStart::microphone);
        String link = System.getProperty("start.link", "");
        Intent intent;
        if (link.isEmpty()) {
            intent = launcher();
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        View shownWindow = follow(intent);
        // Signed in on this run: the app is opened again, as a signed-in user starts it.
        if (!System.getProperty("start.signin", "").isEmpty()
                && ServiceLocator.safeGet(LoginAndRegisterApi.class).isLoggedIn()) {
            System.out.println("start: the launcher again, signed in");
            failed = false;
            View again = follow(launcher());
            if (again != null) shownWindow = again;
            System.out.println("start: signed in: " + ServiceLocator.safeGet(LoginAndRegisterApi.class).isLoggedIn());
        }
        // The start puts work off (ReleaseScheduler: 5 s); let the app's clock run past it.
        run(6000);
        Thread.sleep(1000);
        run(0);
        if (shownWindow != null) writePng(shownWindow, System.getProperty("start.png", "target/start.png"));
    }

    /** What each recording has read so far. */
    private static final Map<AudioRecord, long[]> heard = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * The device's microphone, which Robolectric reads at once and silent: its samples come as time
     * passes, and the user speaks (a plain tone) from 0.5 s to 1.5 s of each recording.
     */
    private static ShadowAudioRecord.AudioRecordSource microphone(AudioRecord record) {
        long[] read = heard.computeIfAbsent(record, r -> new long[1]);
        long perSecond = 2L * record.getSampleRate() * record.getChannelCount();
        return new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes * 1000L / perSecond);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                    long at = read[0] + i;
                    boolean speaking = at >= perSecond / 2 && at < perSecond * 3 / 2;
                    audioData[offsetInBytes + i] = 0;
                    audioData[offsetInBytes + i + 1] = (byte) (!speaking ? 0 : i % 4 == 0 ? 0x10 : -0x10);
                }
                read[0] += sizeInBytes;
                return sizeInBytes;
            }
        };
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private static boolean signInDone;
    /** The app threw on its main thread: on a device its process ends there. */
    private static boolean failed;

    /** Follows the screens from [intent] on; gives the window last shown. */
    private static View follow(Intent intent) throws Exception {
        Activity shown = null;
        View shownWindow = null;
        for (int screens = 0; intent != null && !failed && screens < 10; screens++) {
            if (isPermissionRequest(intent) && top != null) {
                intent = allow(top.get(), intent);
                continue;
            }
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("start: no activity takes " + intent);
                    break;
                }
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                intent.setComponent(component);
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("start: next activity " + component.getClassName() + " is not in the build (README)");
                break;
            }
            // The screen below pauses as the new one comes up, and stops once it is covered.
            if (top != null && topResumed) {
                top.pause();
                topResumed = false;
            }
            Intent opened = intent;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            intent = nextStarted(2000);
            if (isPermissionRequest(intent)) intent = allow(activity, intent);
            // A screen that ends with a result hands it to the screen that started it, as Android does.
            if (activity.isFinishing() && intent == null && top != null && shadowOf(activity).getResultCode() != 0) {
                shadowOf(top.get()).receiveResult(opened, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                intent = nextStarted(2000);
            }
            if (!activity.isFinishing()) {
                if (top != null) top.stop();
                top = controller;
                topResumed = true;
            } else if (intent == null && top != null) {
                top.resume();
                topResumed = true;
            }
            printScreen(activity);
            if (!activity.isFinishing() || shown == null) {
                shown = activity;
                shownWindow = activity.getWindow().getDecorView();
            }
            // A dialog that the screen shows has its own window: print it and draw it instead.
            View dialog = printDialogs(activity);
            if (dialog != null) shownWindow = dialog;
            // A screen that has ended goes away, as Android destroys it (a transparent one left its window on top).
            if (activity.isFinishing()) controller.pause().stop().destroy();
            String signin = System.getProperty("start.signin", "");
            if (activity instanceof RussellActivity && !signin.isEmpty() && !signInDone) {
                signInDone = true;
                intent = signIn(activity, signin.split(",")[0], signin.split(",")[1]);
            }
            String script = System.getProperty("start.js", "");
            Object page = script.isEmpty() || scriptDone ? null : javascriptInterface(activity.getWindow().getDecorView());
            if (page != null) {
                scriptDone = true;
                intent = pageCalls(page, script);
            }
        }
        return shownWindow;
    }

    private static boolean scriptDone;
    /** The screen on top, and whether it is resumed (not paused under one coming up). */
    private static ActivityController<? extends Activity> top;
    private static boolean topResumed;

    /** The object a web view of the screen gives its pages as "AndroidApi", or null. */
    private static Object javascriptInterface(View view) {
        if (view instanceof android.webkit.WebView) {
            return shadowOf((android.webkit.WebView) view).getJavascriptInterface("AndroidApi");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object found = javascriptInterface(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * -Dstart.js=<method> <JSON params>: the page's part (no script engine runs pages here): the
     * page calls AndroidApi.invoke(method, params, callback), as its script does. Gives what the
     * screen starts next.
     */
    private static Intent pageCalls(Object page, String script) throws Exception {
        int space = script.indexOf(' ');
        String method = space < 0 ? script : script.substring(0, space);
        String params = space < 0 ? "{}" : script.substring(space + 1);
        System.out.println("start: the page calls AndroidApi.invoke(\"" + method + "\", " + params + ")");
        page.getClass().getMethod("invoke", String.class, String.class, String.class)
                .invoke(page, method, params, "startCallback");
        return nextStarted(2000);
    }

    private static void printScreen(Activity activity) {
        System.out.println("start: activity " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            System.out.println("start:   text \"" + text + "\"");
        }
    }

    /** Prints the dialogs the screen shows; gives the window of the last one, or null. */
    private static View printDialogs(Activity activity) {
        View window = null;
        if (!(activity instanceof FragmentActivity)) return null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof DialogFragment)) continue;
            Dialog dialog = ((DialogFragment) fragment).getDialog();
            if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) continue;
            System.out.println("start:   dialog " + fragment.getClass().getName());
            for (String text : texts(dialog.getWindow().getDecorView(), new java.util.ArrayList<>())) {
                System.out.println("start:     text \"" + text + "\"");
            }
            window = dialog.getWindow().getDecorView();
        }
        return window;
    }

    /**
     * -Dstart.signin=<mobile>,<code>: the user's part on the sign-in screen: agree to the user
     * agreement, deny the phone permission, type the mobile and then the code on russell's screens.
     * The sign-in screens' result goes back to the screen that started them, as Android does.
     * Gives what the sign-in screen starts next.
     */
    private static Intent signIn(Activity first, String mobile, String code) throws Exception {
        Dialog agreement = ((DialogFragment) ((FragmentActivity) first).getSupportFragmentManager()
                .findFragmentByTag("tag_user_agreement_fragment")).getDialog();
        agreement.findViewById(com.liulishuo.lingodarwin.R.id.agreeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult forResult = shadowOf(first).getNextStartedActivityForResult();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // (started for a result: handled here)
        }
        Activity screens = Robolectric.buildActivity(NavigationActivity.class, forResult.intent).setup().get();
        printScreen(screens);
        ((EditText) screens.findViewById(com.liulishuo.russell.ui.R.id.rs_real_name_phone_number_input_edit_text)).setText(mobile);
        screens.findViewById(com.liulishuo.russell.ui.R.id.rs_real_name_phone_number_next).performClick();
        EditText codeInput = null;
        for (long end = System.currentTimeMillis() + 10_000; codeInput == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            run(50);
            codeInput = screens.findViewById(com.liulishuo.russell.ui.R.id.rs_real_name_verification_code_input);
        }
        printScreen(screens);
        if (codeInput == null) return null;
        codeInput.setText(code);
        for (long end = System.currentTimeMillis() + 10_000; !screens.isFinishing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
            run(50);
        }
        System.out.println("start: sign-in screens " + (screens.isFinishing() ? "finished, result " + shadowOf(screens).getResultCode() : "still open"));
        if (!screens.isFinishing()) {
            printScreen(screens);
            printDialogs(screens);
        }
        shadowOf(first).receiveResult(forResult.intent, shadowOf(screens).getResultCode(), shadowOf(screens).getResultIntent());
        LoginAndRegisterApi api = ServiceLocator.safeGet(LoginAndRegisterApi.class);
        System.out.println("start: signed in: " + api.isLoggedIn() + (api.isLoggedIn() ? ", login " + api.getUser().getLogin() : ""));
        // The screen's own work after the result (2 s of the app's time), then what it started.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && !failed; Thread.sleep(50)) {
            run(50);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean isPermissionRequest(Intent intent) {
        return intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction());
    }

    /**
     * The system asks the user for the permissions that the screen requests; the user allows them, and
     * the answer goes back to the screen, as Android hands it (the screen that asked may end then).
     * (The sign-in's phone permission is denied in signIn.) Gives what the screen starts next.
     */
    private static Intent allow(Activity asking, Intent request) throws InterruptedException {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        System.out.println("start: the user allows " + String.join(", ", names));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] granted = new int[names.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        shadowOf(asking).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, granted));
        return nextStarted(2000);
    }

    /** The next activity that the app started, waiting up to the given time for background work. */
    private static Intent nextStarted(long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        do {
            run(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Runs the app's main thread with its clock moved on by the given time, as that time passes on
     * a device; an error the app throws there is printed (on a device it ends the app).
     */
    private static void run(long millis) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        } catch (RuntimeException e) {
            System.out.println("start: the app failed: " + e);
            failed = true;
        }
    }

    private static java.util.List<String> texts(View view, java.util.List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
        return out;
    }

    private static void writePng(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: window written to " + path);
    }
}
