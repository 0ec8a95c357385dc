package RalviNex.LibraryAPI.StoreLib;

// Event arguments: a bitmap; nothing in it is read, so nothing is decoded.
public class MR_EVT_ARGS_BITMAP
{
	public MR_EVT_ARGS_BITMAP(byte[] data, int offset) { }
}
