/*
 * Computes an MD5 digest of a file's bytes and renders byte arrays as uppercase hexadecimal text.
 */
package com.liulishuo.canary.domain;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class Md5Hasher {
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    static String toHex(byte[] data) {
        if (data != null && data.length > 0) {
            // Two characters per byte, with the high nibble first.
            char[] chars = new char[data.length << 1];
            int i = 0;
            for (int j = 0; i < data.length; i++) {
                // Masking with 15 undoes sign extension. For example, byte -91 shifts to -6, which
                // masks to 10 and gives 'A', and its low nibble 5 gives '5', so it prints as "A5".
                int value = 15 & (data[i] >> 4);
                chars[j++] = HEX_DIGITS[value];
                chars[j++] = HEX_DIGITS[15 & data[i]];
            }
            return new String(chars);
        }
        // Null and empty input both yield an empty string.
        return "";
    }

    static byte[] md5(File file) {
        DigestInputStream stream = null;
        try {
            if (file == null) {
                return null;
            }
            stream = new DigestInputStream(new FileInputStream(file),
                    MessageDigest.getInstance("MD5"));
            byte[] buffer = new byte[256 * 1024];

            // Loops until read reports the end of the stream; the 256 KB buffer only bounds the
            // size of each read.
            while (stream.read(buffer) > 0) {
                // reading through the stream feeds the digest
            }

            return stream.getMessageDigest().digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
