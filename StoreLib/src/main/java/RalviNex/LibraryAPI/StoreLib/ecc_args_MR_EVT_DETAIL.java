package RalviNex.LibraryAPI.StoreLib;

// Event arguments: memory error counts; nothing in it is read, so nothing is decoded.
public class ecc_args_MR_EVT_DETAIL
{
	public ecc_args_MR_EVT_DETAIL(byte[] data, int offset) { }
}
