/*
 * Reads the 52-byte background-operation block of a virtual drive: the active-operation field from
 * bytes 0–3, then four 12-byte progress records for cc, bgi, fgi and recon.
 */
package RalviNex.LibraryAPI.StoreLib;

// Background operations of a virtual drive (52 bytes): which run, and the progress of each.
public class MR_LD_PROGRESS
{
	private active_MR_LD_PROGRESS active;
	private MR_PROGRESS cc;
	private MR_PROGRESS bgi;
	private MR_PROGRESS fgi;
	private MR_PROGRESS recon;

	public MR_LD_PROGRESS(byte[] data, int offset)
	{
		setactive(new active_MR_LD_PROGRESS(data, offset));
		// Each MR_PROGRESS starts 12 bytes past the previous one, at 4, 16, 28 and 40, so the last
		// ends at 52.
		setcc(new MR_PROGRESS(data, offset + 4));
		setbgi(new MR_PROGRESS(data, offset + 16));
		setfgi(new MR_PROGRESS(data, offset + 28));
		setrecon(new MR_PROGRESS(data, offset + 40));
	}

	public active_MR_LD_PROGRESS getactive_MR_LD_PROGRESS1() { return active; }
	public MR_PROGRESS getcc() { return cc; }
	public MR_PROGRESS getbgi() { return bgi; }
	public MR_PROGRESS getfgi() { return fgi; }
	public MR_PROGRESS getrecon() { return recon; }

	private void setactive(active_MR_LD_PROGRESS v) { active = v; }
	private void setcc(MR_PROGRESS v) { cc = v; }
	private void setbgi(MR_PROGRESS v) { bgi = v; }
	private void setfgi(MR_PROGRESS v) { fgi = v; }
	private void setrecon(MR_PROGRESS v) { recon = v; }
}
