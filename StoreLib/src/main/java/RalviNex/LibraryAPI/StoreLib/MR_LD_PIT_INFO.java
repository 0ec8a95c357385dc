package RalviNex.LibraryAPI.StoreLib;

// One point in time of a snapshot (16 bytes); only counted, so nothing is decoded.
public class MR_LD_PIT_INFO
{
	public MR_LD_PIT_INFO(byte[] data, int offset) { }
}
