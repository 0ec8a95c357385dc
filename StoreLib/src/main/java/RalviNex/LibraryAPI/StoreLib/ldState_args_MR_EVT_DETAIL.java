package RalviNex.LibraryAPI.StoreLib;

// Event arguments: virtual drive and its states; only the drive at offset 0 is decoded.
public class ldState_args_MR_EVT_DETAIL
{
	private MR_EVT_ARG_LD ld;

	public ldState_args_MR_EVT_DETAIL(byte[] data, int offset) { setld(new MR_EVT_ARG_LD(data, offset)); }

	public MR_EVT_ARG_LD getld() { return ld; }

	private void setld(MR_EVT_ARG_LD v) { ld = v; }
}
