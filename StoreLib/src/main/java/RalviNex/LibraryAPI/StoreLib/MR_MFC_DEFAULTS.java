package RalviNex.LibraryAPI.StoreLib;

// Manufacturing defaults (4 bytes): byte@0 treat RAID 1E as RAID 10.
public class MR_MFC_DEFAULTS
{
	private int treatR1EAsR10;

	public MR_MFC_DEFAULTS(byte[] data, int offset)
	{
		settreatR1EAsR10(data[offset]);
	}

	public int gettreatR1EAsR10() { return treatR1EAsR10; }

	private void settreatR1EAsR10(int v) { treatR1EAsR10 = v; }
}
