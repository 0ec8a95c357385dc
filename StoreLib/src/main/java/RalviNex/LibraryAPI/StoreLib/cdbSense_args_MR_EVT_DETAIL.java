package RalviNex.LibraryAPI.StoreLib;

// Event arguments: physical drive with command and sense data; only the drive at offset 0 is decoded.
public class cdbSense_args_MR_EVT_DETAIL
{
	private MR_EVT_ARG_PD pd;

	public cdbSense_args_MR_EVT_DETAIL(byte[] data, int offset) { setpd(new MR_EVT_ARG_PD(data, offset)); }

	public MR_EVT_ARG_PD getpd() { return pd; }

	private void setpd(MR_EVT_ARG_PD v) { pd = v; }
}
