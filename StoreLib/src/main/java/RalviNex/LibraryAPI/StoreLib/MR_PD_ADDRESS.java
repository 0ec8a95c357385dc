package RalviNex.LibraryAPI.StoreLib;

// Event arguments: a physical drive address; nothing in it is read, so nothing is decoded.
public class MR_PD_ADDRESS
{
	public MR_PD_ADDRESS(byte[] data, int offset) { }
}
