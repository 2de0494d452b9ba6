package com.liulishuo.lingoscorer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes the scorer's resource files, to check them against the hash they were published with. */
public final class FileHasher {
  private FileHasher() {}

  /**
   * @return the MD5 of the file's bytes as 32 lower-case hex digits, or null when the file can't
   *     be read (so it never matches an expected hash)
   */
  public static String md5(File file) {
    try (InputStream in = new FileInputStream(file)) {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] buffer = new byte[8192];
      int read;
      while ((read = in.read(buffer)) != -1) {
        digest.update(buffer, 0, read);
      }
      StringBuilder hex = new StringBuilder();
      for (byte b : digest.digest()) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (IOException | NoSuchAlgorithmException e) {
      return null;
    }
  }
}
