/*
 * Writes the execution data held by the running JaCoCo agent into coverage.ec in the app's
 * external cache directory, replacing any earlier file. The agent is reached by reflection, so
 * this class compiles without the agent on the classpath. Any failure is printed and swallowed, so
 * the caller is never interrupted.
 */
package com.liulishuo.coverage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

/**
 * Used for Coverage module.
 */
public class CoverageHelper {

    public static void dumpCoverage(Context context) {
        File ecFile = new File(context.getExternalCacheDir(), "coverage.ec");
        OutputStream outputStream = null;

        try {
            if (ecFile.exists()) {
                ecFile.delete();
            }

            if (!ecFile.exists()) {
                ecFile.createNewFile();
            }
            // Append is set to false, so the file holds only this dump.
            outputStream = new FileOutputStream(ecFile.getPath(), false);

            // Getting jacoco agent, through the late bound reference to class.
            Class<?> agentClass = Class.forName("org.jacoco.agent.rt.b");
            Method getInstanceMethod = agentClass.getMethod("getAgent");
            Object agent = getInstanceMethod.invoke(null);

            Class<?> clazz = agent.getClass();

            Method getExecutionDataMethod = clazz.getMethod("getExecutionData", boolean.class);
            // Passing false reads the collected data without resetting it, so a later dump still
            // includes these hits.
            byte[] bytes = (byte[]) getExecutionDataMethod.invoke(agent, false);

            outputStream.write(bytes);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
