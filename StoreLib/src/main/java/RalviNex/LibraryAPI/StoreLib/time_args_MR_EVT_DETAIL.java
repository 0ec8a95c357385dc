package RalviNex.LibraryAPI.StoreLib;

// Event arguments: a time; nothing in it is read, so nothing is decoded.
public class time_args_MR_EVT_DETAIL
{
	public time_args_MR_EVT_DETAIL(byte[] data, int offset) { }
}
