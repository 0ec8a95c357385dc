package RalviNex.LibraryAPI.StoreLib;

// Holder of shared storage-library types.
public class Constants
{
	// Base of the event-argument layouts.
	public static class MR_EVT_ARGS
	{
	}
}
