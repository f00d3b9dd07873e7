/*
 * Computes MD5 digests of a whole file or a byte array and returns them as lowercase hex. One
 * MessageDigest, made in the static initializer, serves both entry points. Each call feeds its
 * input with update and then calls digest, which also resets it for the next call.
 */
package citic.securities.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	protected static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.err.println(MD5Util.class.getName()
					+ "初始化失败，md5不支持MD5Util。");
			e.printStackTrace();
		}
	}

	public static String md5File(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
		FileChannel ch = in.getChannel();
		// Maps the whole file read-only, from 0 for file.length() bytes; finally closes the stream
		// even when mapping fails.
		MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0,
				file.length());
		digest.update(byteBuffer);
		return toHexString(digest.digest());
		} finally {
			in.close();
		}
	}

	public static String md5(byte[] source) {
		digest.update(source);
		return toHexString(digest.digest());
	}

	private static String toHexRange(byte[] bytes, int startIndex, int len) {
		// Two characters per byte, high nibble first: a 16-byte MD5 digest from startIndex 0 gives
		// a 32-character string.
		StringBuffer sb = new StringBuffer(len * 2);
		int end = startIndex + len;
		for (int i = startIndex; i < end; i++) {
			byte b = bytes[i];
			appendHexByte(b, sb);
		}
		return sb.toString();
	}

	private static void appendHexByte(byte b, StringBuffer sb) {
		char c0 = hexDigits[(b & 0xf0) >> 4];// 取字节中高 4 位的数字转换
		char c1 = hexDigits[b & 0xf]; // 取字节中低 4 位的数字转换

		sb.append(c0);
		sb.append(c1);
	}

	private static String toHexString(byte[] source) {
		return toHexRange(source, 0, source.length);
	}
}
