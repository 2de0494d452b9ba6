/*
 * Extracts a zip file into a folder and packs a file or folder tree into a zip stream. unzipFolder
 * walks the entries in order, creating directories and copying files in 1 KB chunks, with
 * resolveInside keeping each entry path inside the target folder. If the calling thread is
 * interrupted, the target path is handed to FileUtil.delete and false is returned. zipFolder
 * starts the recursive zipEntry from the given path's parent, so entry names begin with the path's
 * own name.
 */
package com.liulishuo.lingodarwin.center.helper;

import com.liulishuo.brick.util.FileUtil;
import com.liulishuo.lingodarwin.app.AppLog;
import com.liulishuo.lingodarwin.center.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Returns true once every entry is written, false on interruption, and throws on I/O failure
     * or an entry whose path leaves the target.
     */
    public static boolean unzipFolder(String filename, String targetPath) throws Exception {

        ZipEntry entry;
        String temp;
        AppLogger.e("XZip", "unZipFolder(%s, %s)", filename, targetPath);
        ZipFile zf = null;
        InputStream in = null;
        FileOutputStream out = null;
        // the file currently being written; removed if unzipping stops before it is complete
        File fe = null;

        try {
            zf = new ZipFile(filename);
            File target = new File(targetPath);
            if (!target.exists()) {
                target.mkdirs();
            }
            for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                entry = ((ZipEntry) entries.nextElement());
                // Checked before each entry and again after each chunk read, so an interruption is
                // noticed within one 1 KB read.
                if (Thread.currentThread().isInterrupted()) {
                    FileUtil.delete(targetPath);
                    return false;
                }
                temp = entry.getName();
                if (entry.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped before creating the
                    // folder, e.g. "img/" becomes "img".
                    temp = temp.substring(0, temp.length() - 1);
                    resolveInside(target, targetPath + File.separator + temp).mkdirs();
                } else {
                    // Throws IOException for a name such as "../x" that resolves outside the
                    // target, before any file is created.
                    File entryFile = resolveInside(target, targetPath + File.separator + temp);
                    String fileName = targetPath + File.separator + temp;
                    // Cuts at the last '/' to get the parent folder, e.g. target /data/out with
                    // entry a/b.txt gives /data/out/a.
                    fileName = fileName.substring(0, fileName.lastIndexOf('/'));
                    File parent = new File(fileName);

                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // Held in fe so the finally block deletes this file if the copy fails or is
                    // interrupted partway.
                    fe = entryFile;
                    fe.createNewFile();
                    out = new FileOutputStream(fe);

                    byte[] buffer = new byte[1024];
                    int readLength = 0;
                    in = zf.getInputStream(entry);
                    while ((readLength = in.read(buffer)) != -1) {

                        if (Thread.currentThread().isInterrupted()) {
                            FileUtil.delete(targetPath);
                            return false;
                        }
                        out.write(buffer, 0, readLength);
                        out.flush();
                    }

                    // Closed here so out can hold the next entry's stream; clearing fe keeps the
                    // finished file from deletion in finally.
                    out.close();
                    fe = null;
                }
            }
            zf.close();
            return true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (zf != null) {
                zf.close();
            }
            // Only a partly written file is still in fe at this point, since each finished file
            // clears it.
            if (fe != null && fe.exists()) {
                fe.delete();
            }
        }
    }

    /**
     * Returns path as a File if its canonical form, with ".." and symlinks resolved, equals the
     * base or lies under it; comparing against the base plus a separator stops a sibling such as
     * /out2 passing as inside /out.
     */
    private static File resolveInside(File base, String path) throws IOException {
        File file = new File(path);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target folder: " + path);
        }
        return file;
    }

    /**
     * Writes a zip of filename, a file or a folder, to os; closing the ZipOutputStream also closes
     * os.
     */
    public static void zipFolder(String filename, OutputStream os) throws Exception {
        ZipOutputStream out = new ZipOutputStream(os);
        File f = new File(filename);

        // Passing the parent and the name separately makes entry names relative to the parent,
        // e.g. /data/pack yields entries such as pack/a.txt.
        zipEntry(f.getParent() + File.separator, f.getName(), out);
        out.finish();
        out.close();
    }

    /**
     * Adds folderPath plus targetPath: a file becomes one entry named targetPath, a folder
     * recurses into each child, and an empty folder gets one entry ending in the separator so it
     * is kept.
     */
    private static void zipEntry(String folderPath, String targetPath, ZipOutputStream zipStream) throws Exception {
        AppLog.v("XZip", "zipFiles(String, String, ZipOutputStream)");
        if (null == zipStream) return;

        File folder = new File(folderPath + targetPath);
        if (folder.isFile()) {
            ZipEntry zipEntry = new ZipEntry(targetPath);
            FileInputStream inputStream = new FileInputStream(folder);
            try {
                zipStream.putNextEntry(zipEntry);
                int length;
                byte[] buffer = new byte[4096];
                while ((length = inputStream.read(buffer)) != -1) {
                    zipStream.write(buffer, 0, length);
                }
            } finally {
                inputStream.close();
            }
            zipStream.closeEntry();
        } else {
            String[] files = folder.list();

            //如果没有子文件,则添加进去即可
            if (files.length <= 0) {
                zipStream.putNextEntry(new ZipEntry(targetPath + File.separator));
                zipStream.closeEntry();
            }

            //如果有子文件,遍历子文件
            for (int i = 0; i < files.length; i++) {
                zipEntry(folderPath, targetPath + File.separator + files[i], zipStream);
            }
        }
    }

}
