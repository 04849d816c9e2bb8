/*
 * Writes and reads 4-byte big-endian ints at a given offset in a byte array.
 */
package com.jaldenix.NLib;

import java.nio.ByteBuffer;

/**
 * Packet helpers: ints are written and read big-endian (network order).
 */
public class Util {
	public static byte[] intToBytes(int value, byte[] dst, int offset) {
		// An absolute put that leaves the buffer position unused: 0x01020304 at offset 2 fills
		// dst[2..5] with 01 02 03 04. An offset past length - 4 throws IndexOutOfBoundsException.
		ByteBuffer.wrap(dst).putInt(offset, value);
		return dst;
	}

	public static int bytesToInt(byte[] src, int offset) {
		return ByteBuffer.wrap(src).getInt(offset);
	}
}
