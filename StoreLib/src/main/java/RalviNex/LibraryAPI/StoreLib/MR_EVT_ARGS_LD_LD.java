package RalviNex.LibraryAPI.StoreLib;

// Event arguments: two virtual drives; only the drive at offset 0 is decoded.
public class MR_EVT_ARGS_LD_LD
{
	private MR_EVT_ARG_LD ld;

	public MR_EVT_ARGS_LD_LD(byte[] data, int offset) { setld(new MR_EVT_ARG_LD(data, offset)); }

	public MR_EVT_ARG_LD getLd() { return ld; }

	private void setld(MR_EVT_ARG_LD v) { ld = v; }
}
