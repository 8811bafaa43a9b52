/*
 * Reads little-endian numbers out of a byte array: four bytes become an int or float, eight bytes
 * become a long or double. The float and double readers reinterpret the bit patterns that the
 * integer readers assemble.
 */
package com.pelnevik.pelnevik.model.mt4trade.util;

/**
 * Data类型转换
 */
public class BitConverter {
    public static float ToFloat(byte[] bb, int index) {
        return Float.intBitsToFloat(ToInt32(bb, index));
    }

    public static int ToInt32(byte[] buf, int offset) {
        int b0;
        int b1;
        int b2;
        int b3;
        // Masking with 0xff stops sign extension, so each byte adds 0 to 255, and the byte at
        // offset is least significant: {0x01,0x00,0x00,0x00} gives 1. Offset must leave four bytes
        // in the array, or indexing throws.
        b0 = buf[offset] & 0xff;
        b1 = buf[offset + 1] & 0xff;
        b2 = buf[offset + 2] & 0xff;
        b3 = buf[offset + 3] & 0xff;
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    public static double ToDouble(byte[] bb, int index) {
        return Double.longBitsToDouble(ToUInt64(bb, index));
    }

    public static long ToUInt64(byte[] bb, int index) {

        // Each byte is widened to long before shifting, because shifts of 32 and above on an int
        // would wrap the shift count. Index must leave eight bytes in the array.
        long b0 = bb[index] & 0xff;
        long b1 = bb[index + 1] & 0xff;
        long b2 = bb[index + 2] & 0xff;
        long b3 = bb[index + 3] & 0xff;
        long b4 = bb[index + 4] & 0xff;
        long b5 = bb[index + 5] & 0xff;
        long b6 = bb[index + 6] & 0xff;
        long b7 = bb[index + 7] & 0xff;
        return b0
                | b1 << 8
                | b2 << 16
                | b3 << 24
                | b4 << 32
                | b5 << 40
                | b6 << 48
                | b7 << 56;
    }
}
