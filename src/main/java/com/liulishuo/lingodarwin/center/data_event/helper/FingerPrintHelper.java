/*
 * Computes the 64-bit FNV-1a hash with BigInteger arithmetic. It starts from the offset basis,
 * then for each byte XORs it in and multiplies by the prime, reducing modulo 2^64 to mimic
 * unsigned 64-bit overflow. hash simply delegates to fnv1a64.
 */
package com.liulishuo.lingodarwin.center.data_event.helper;

import java.math.BigInteger;

public class FingerPrintHelper {

    private static final BigInteger FNV32_OFFSET_BASIS = new BigInteger("811c9dc5", 16);
    private static final BigInteger FNV64_OFFSET_BASIS = new BigInteger("cbf29ce484222325", 16);
    private static final BigInteger FNV32_PRIME = new BigInteger("01000193", 16);
    private static final BigInteger FNV64_PRIME = new BigInteger("100000001b3", 16);
    private static final BigInteger MOD_32 = new BigInteger("2").pow(32);
    private static final BigInteger MOD_64 = new BigInteger("2").pow(64);

    // 64-bit FNV-1a hash
    public static BigInteger fnv1a64(byte[] data) {
        BigInteger hash = FNV64_OFFSET_BASIS;
        for (byte oneByte : data) {
            // Masking with 0xff turns signed bytes into 0..255, so byte -1 becomes 255 rather than
            // a negative BigInteger whose XOR would set high bits.
            hash = hash.xor(BigInteger.valueOf(((int) oneByte) & 0xff));
            // Reducing mod 2^64 after each multiply keeps the hash in 0..2^64-1, and empty input
            // returns the offset basis unchanged.
            hash = hash.multiply(FNV64_PRIME).mod(MOD_64);
        }
        return hash;
    }

    /** The fingerprint hash of the data: its 64-bit FNV-1a. */
    public static BigInteger hash(byte[] data) {
        return fnv1a64(data);
    }
}
