/*
 * Sets up native crash capture and turns a crash into a stored report. The static block loads the
 * native library before any native method can run, and init hands it the crash dump directory.
 * generateCrashProto gathers the recent logcat output, a per-thread report for the signal, the
 * dump file's bytes and device info into a ClientCrash record. It then wraps that record in a
 * Thanos envelope named ClientCrashReport and writes it through StoragePaths, deleting the dump
 * file only after the write.
 */
package com.liulishuo.breakpad;

import android.content.Context;

import com.liulishuo.thanossdk.api.ThanosApi2;
import com.liulishuo.thanossdk.utils.CrashHelper;
import com.liulishuo.thanossdk.utils.DebugFlags;
import com.liulishuo.thanossdk.utils.StoragePaths;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okio.ByteString;

import thanos.ClientCrash;
import thanos.CommonContext;
import thanos.CommonProperty;
import thanos.Thanos;

public class CustomBreakpadInit {
    static {
        // Runs once, when the class is first initialised, so initBreakpad is bound before init can
        // call it.
        System.loadLibrary("breakpad-core");
    }

    /**
     * Resolves the dump directory from the context and passes it to native code, which writes its
     * dump files there.
     */
    static void init(Context context) {
        String crashDumpeDir = StoragePaths.INSTANCE.getCustomCrashDumpDir(context);
        initBreakpad(crashDumpeDir);
    }

    private static native void initBreakpad(String path);

    public static void generateCrashProto(int signalCode, final String dumpFile) {
        if (!DebugFlags.Companion.isClientCrashReportDisabled()) {
            return;
        }
        final CommonContext.Builder commonContextBuilder = new CommonContext.Builder();
        commonContextBuilder.report_type(CommonContext.ReportType.NATIVE_CRASH);
        // Takes up to 100 logcat lines for the current process id and stores them as UTF-8 bytes.
        commonContextBuilder.android_system_log(ByteString.encodeUtf8(CrashHelper.Companion.readLogcat(android.os.Process.myPid(), 100)));
        final byte[] javaCrashBytes = CrashHelper.Companion.buildReportForThread(BreakpadContext.ContextHolder.getApplicationContext().getApplicationContext(), signalCode);
        // May return null, for example when the dump file cannot be read, so crash_bytes is set
        // only when bytes are present.
        final byte[] bytes = StoragePaths.INSTANCE.readFileBytes(dumpFile);
        CrashHelper.Companion.fillSystemInfo(BreakpadContext.ContextHolder.getApplicationContext().getApplicationContext(), commonContextBuilder);
        final CommonContext ctx = commonContextBuilder.build();
        final ClientCrash.Builder clientCrash = new ClientCrash.Builder();
        clientCrash.java_crash_bytes = ByteString.of(javaCrashBytes);
        if (null != bytes) {
            clientCrash.crash_bytes = ByteString.of(bytes);
        }
        clientCrash.context = ctx;
        try {
            // The envelope is built and written only when the listener is called with a
            // CommonProperty, so the shared clientCrash builder must stay unchanged until then.
            ThanosApi2.getApiInstance().setPropertyListener(new Function1<CommonProperty, Unit>() {
                @Override
                public Unit invoke(CommonProperty commonProperty) {
                    final Thanos t = new Thanos.Builder()
                            .common_property(commonProperty)
                            .message_name("ClientCrashReport")
                            .message_bytes(ByteString.of(clientCrash.build().encode()))
                            .build();
                    StoragePaths.INSTANCE.writeCrashFile(t.encode());
                    // 在写完之后，把dump文件删掉
                    deleteDumpFile(dumpFile);
                    return null;
                }
            });
        } catch (Exception e) {
            // thanos 未初始化时，不带 common property 写入
            if ("thanos not inited" == e.getMessage()) {
                // Same envelope as in the listener but without common_property.
                final Thanos t = new Thanos.Builder()
                        .message_name("ClientCrashReport")
                        .message_bytes(ByteString.of(clientCrash.build().encode()))
                        .build();
                StoragePaths.INSTANCE.writeCrashFile(t.encode());
                // 在写完之后，把dump文件删掉
                deleteDumpFile(dumpFile);
            }
        }
    }

    private static void deleteDumpFile(String dumpFile) {
        try {
            // The boolean result of delete is ignored, and any exception is swallowed, so cleanup
            // never interrupts crash reporting.
            new File(dumpFile).delete();
        } catch (Exception ignored) {
        }
    }

}
