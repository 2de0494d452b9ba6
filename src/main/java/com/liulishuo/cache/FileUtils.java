/*
 * Reads and writes whole text files for the mapping cache: readText rebuilds the content line by
 * line, and writeText creates any missing parent directories before writing.
 */
package com.liulishuo.cache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

class FileUtils {

    private static void ensureParentDirectory(File file) {
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
    }

    public static String readText(File file) throws IOException {
        // The capacity is only a hint taken from the byte count. Each line gets the platform
        // separator appended, so non-empty content always ends with one, even when the file did
        // not.
        StringBuilder text = new StringBuilder((int)file.length());
        Scanner scanner = new Scanner(file);
        String newline = System.getProperty("line.separator");
        try {
            while (scanner.hasNextLine()) {
                text.append(scanner.nextLine() + newline);
            }
            return text.toString();
        } finally {
            scanner.close();
        }
    }

    public static void writeText(File file, String text) throws FileNotFoundException {
        ensureParentDirectory(file);
        PrintWriter out = null;
        try {
            out = new PrintWriter(file);
            out.println(text);
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

}
