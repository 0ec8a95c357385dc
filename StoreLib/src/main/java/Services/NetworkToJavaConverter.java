package Services;

import java.nio.charset.StandardCharsets;

// Reads little-endian numbers and zero-padded ASCII strings from reply buffers.
public class NetworkToJavaConverter
{
	public static int byteArrayToInt(byte[] data, int offset)
	{
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | data[offset + 3] << 24;
	}

	public static short byteArrayToShort(byte[] data, int offset)
	{
		return (short) ((data[offset] & 0xFF) | data[offset + 1] << 8);
	}

	public static long byteArrayToLong(byte[] data, int offset)
	{
		return (byteArrayToInt(data, offset) & 0xFFFFFFFFL) | (long) byteArrayToInt(data, offset + 4) << 32;
	}

	// ASCII text up to the first NUL within length bytes, trimmed
	public static String byteArrayToString(byte[] data, int offset, int length)
	{
		int end = offset;
		while (end < offset + length && data[end] != 0)
			end++;
		return new String(data, offset, end - offset, StandardCharsets.US_ASCII).trim();
	}
}
