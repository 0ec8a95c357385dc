package RalviNex.LibraryAPI.StoreLib;

// One partition (16 bytes); only byte@0 boot indicator (1 = boot partition) is read.
public class SL_PARTITION_DETAILS_T
{
	private int BootIndicator;

	public SL_PARTITION_DETAILS_T(byte[] data, int offset)
	{
		setBootIndicator(data[offset]);
	}

	public int getBootIndicator() { return BootIndicator; }

	private void setBootIndicator(int v) { BootIndicator = v; }
}
