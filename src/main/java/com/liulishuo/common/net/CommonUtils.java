/*
 * Static helpers for the local time, the default zone's offset, listing a directory's files, a
 * root check on two fixed paths, reading a file as text and gzip-compressing a string. The methods
 * share no state, and HttpUtils.postJson builds its request body with gzipCompress.
 */
package com.liulishuo.common.net;

import android.content.Context;
import android.content.res.Configuration;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {
	/**
	 * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
	 * threads; it uses the default time zone and locale.
	 */
	public static String getTime() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	public static int getTimeZoneOffsetHours() {
		// getRawOffset leaves out daylight saving, and integer division drops the minutes: +5:30
		// is 19800000 ms and gives 5, while -3:30 gives -3.
		int offset = TimeZone.getDefault().getRawOffset();
		return offset / 1000 / 3600;
	}

	public static ArrayList<String> listFilePaths(String path) {
		ArrayList<String> pathList = new ArrayList<String>();
		try {
			File file = new File(path);
			// Whether path exists or not
			if (!file.exists() || !file.isDirectory()) {
				return pathList;
			}

			String[] tempList = file.list();
			if (tempList == null) {
				return pathList;
			}

			for (int i = 0; i < tempList.length; i++) {
				String filePath = path + File.separator + tempList[i];
				File f = new File(filePath);
				// Only regular files directly under path are kept, each as path plus separator
				// plus name; subdirectories are skipped and not searched.
				if (f.isFile()) {
					pathList.add(filePath);
				}
			}
			return pathList;
		} catch (Exception e) {
			// Any exception returns the paths collected up to that point, possibly none.
			return pathList;
		}
	}

	public static String getLocaleDisplayName(Context context) {
		Configuration config = context.getResources().getConfiguration();
		Locale sysLocale = config.locale;
		return sysLocale.getDisplayName(sysLocale);
	}

	@SuppressFBWarnings("DMI_HARDCODED_ABSOLUTE_FILENAME")
	public static boolean isRoot() {
		boolean isRooted = false;
		try {
			isRooted = new File("/system/bin/su").exists()
					|| new File("/system/xbin/su").exists();
		} catch (Exception e) {
		}
		return isRooted;
	}

	public static String readFileToString(Context context, String linkFile)
			throws Exception, OutOfMemoryError {
		StringBuffer sb = new StringBuffer();
		File f = new File(linkFile);
		// A missing file yields an empty string, while read or close failures propagate; the bytes
		// are decoded with the platform default charset.
		if (f.exists()) {
			FileInputStream fi = null;
			try {
				fi = new FileInputStream(f);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len = 0;
				while ((len = fi.read(buffer)) != -1) {
					// Chunks are collected as bytes and decoded once, so a multi-byte character
					// split across chunks stays whole.
					bos.write(buffer, 0, len);
				}
				sb.append(new String(bos.toByteArray(), Charset.defaultCharset()));
			} finally {
				if (fi != null) {
					fi.close();
				}
			}
		}
		return sb.toString();
	}
	
	public static byte[] gzipCompress(String message) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(message.length());
		GZIPOutputStream gos = new GZIPOutputStream(bos);
		gos.write(message.getBytes(Charset.defaultCharset()));
		// Closing the gzip stream writes its trailer, so it must come before toByteArray; an empty
		// message still yields a header and trailer, and a null one throws at message.length().
		gos.close();
		byte[] zipBytes = bos.toByteArray();
		bos.close();
		return zipBytes;
	}
	
	public static int getTimeDiff(long begintime, long endtime) {
		// The long difference is narrowed to int, so a difference of 2147483648 wraps to
		// -2147483648.
		return (int)(endtime - begintime);
	}
}
