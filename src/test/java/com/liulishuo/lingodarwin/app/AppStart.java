package com.liulishuo.lingodarwin.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.liulishuo.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The app's start, as Android would run it, under Robolectric (README: "Start the app"). Robolectric
 * creates the manifest's Application (DWApplication); this launches the launcher activity, or hands
 * the deep link in -Dstart.link to the activity whose intent filter takes it, follows the screens
 * that are started, prints each one and its texts, and writes a PNG of the last window to
 * -Dstart.png (default target/start.png). -Dstart.data=<folder> starts the stand-in server on that
 * data folder and points the app's server addresses at it before the application is created.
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
                StandInServer server = new StandInServer(Paths.get(data), 0);
                server.start();
                String url = "http://127.0.0.1:" + server.port() + "/";
                System.setProperty("lingodarwin.api.baseUrl", url);
                System.setProperty("lingodarwin.overlord.baseUrl", url);
                System.out.println("start: stand-in server " + url + " on " + data);
            } catch (Exception e) {
                throw new InitializationError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("start: application " + RuntimeEnvironment.getApplication().getClass().getName());
        String link = System.getProperty("start.link", "");
        Intent intent;
        if (link.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        Activity shown = null;
        View shownWindow = null;
        for (int screens = 0; intent != null && screens < 10; screens++) {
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
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = nextStarted(2000);
            System.out.println("start: activity " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : texts(activity.getWindow().getDecorView(), new java.util.ArrayList<>())) {
                System.out.println("start:   text \"" + text + "\"");
            }
            if (!activity.isFinishing() || shown == null) {
                shown = activity;
                shownWindow = activity.getWindow().getDecorView();
            }
            // A dialog that the screen shows has its own window: print it and draw it instead.
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (!(fragment instanceof DialogFragment)) continue;
                    Dialog dialog = ((DialogFragment) fragment).getDialog();
                    if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) continue;
                    System.out.println("start:   dialog " + fragment.getClass().getName());
                    for (String text : texts(dialog.getWindow().getDecorView(), new java.util.ArrayList<>())) {
                        System.out.println("start:     text \"" + text + "\"");
                    }
                    shownWindow = dialog.getWindow().getDecorView();
                }
            }
        }
        // The start puts work off (ReleaseScheduler: 5 s); let the app's clock run past it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        if (shown != null) writePng(shown, shownWindow, System.getProperty("start.png", "target/start.png"));
    }

    /** The next activity that the app started, waiting up to the given time for background work. */
    private static Intent nextStarted(long waitMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMillis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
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

    private static void writePng(Activity activity, View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: window of " + activity.getClass().getName() + " written to " + path);
    }
}
