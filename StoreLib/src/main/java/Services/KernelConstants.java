package Services;

import java.util.Locale;

// Bit and size helpers shared by the decoders and the GUI.
public class KernelConstants
{
	private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

	public static int getBitValue(int value, int bitIndex)
	{
		return (value >> bitIndex) & 1;
	}

	// 512-byte blocks as text in the largest unit whose value is at least 1, e.g. "1.000 GB"
	public static String getConvertedSize(long blocks)
	{
		double size = blocks / 2.0;
		int unit = 0;
		while (unit < UNITS.length - 1 && size >= 1024)
		{
			size /= 1024;
			unit++;
		}
		return String.format(Locale.ROOT, "%.3f %s", size, UNITS[unit]);
	}

	// size in unit (0 bytes, 1 KB, 2 MB, 3 GB, 4 TB) as 512-byte blocks
	public static long getSizeInBlocks(long size, int unit)
	{
		return (size << (10 * unit)) / 512;
	}
}
