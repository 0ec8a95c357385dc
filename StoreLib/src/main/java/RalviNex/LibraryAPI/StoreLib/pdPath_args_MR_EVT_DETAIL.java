package RalviNex.LibraryAPI.StoreLib;

// Event arguments: physical drive paths; nothing in it is read, so nothing is decoded.
public class pdPath_args_MR_EVT_DETAIL
{
	public pdPath_args_MR_EVT_DETAIL(byte[] data, int offset) { }
}
