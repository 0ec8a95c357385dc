package RalviNex.LibraryAPI.StoreLib;

// The extended drive distribution: a separate type with the layout of SL_DRIVE_DISTRIBUTION_T.
public class SL_DRIVE_DISTRIBUTION_EX_T extends SL_DRIVE_DISTRIBUTION_T
{
	public SL_DRIVE_DISTRIBUTION_EX_T(byte[] data, int offset)
	{
		super(data, offset);
	}
}
