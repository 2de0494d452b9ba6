/*
 * Computes a 64-bit FNV-1 hash of a byte array using BigInteger arithmetic, multiplying by the
 * prime and then XOR-ing in each byte. An empty array returns the 64-bit offset basis unchanged.
 */
package com.liulishuo.lingodarwin.exercise.base.util;

import java.math.BigInteger;

/**
 * Java implementation of the FNV hashing algorithm.
 * <p>
 * Implemented using BigIntegers.
 */
public class FnvHash {

    private static final BigInteger offsetBasis32 = new BigInteger("811c9dc5", 16);
    private static final BigInteger offsetBasis64 = new BigInteger("cbf29ce484222325", 16);
    private static final BigInteger prime32 = new BigInteger("01000193", 16);
    private static final BigInteger prime64 = new BigInteger("100000001b3", 16);
    private static final BigInteger modulus32 = new BigInteger("2").pow(32);
    private static final BigInteger modulus64 = new BigInteger("2").pow(64);

    public static BigInteger hash64(final byte[] bytes) {
        BigInteger hash = offsetBasis64;
        for (final byte b : bytes) {
            // Reducing modulo 2^64 after each multiply keeps the value inside the 64-bit range
            // that fixed-width arithmetic would wrap to.
            hash = hash.multiply(prime64).mod(modulus64);
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 is XOR-ed as 255 and
            // not as a negative BigInteger.
            hash = hash.xor(BigInteger.valueOf(b & 0xFF));
        }
        return hash;
    }
}
