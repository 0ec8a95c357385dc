/*
 * Decodes one 32-bit word into four flags, one per background operation kind. Each flag is true
 * only when KernelConstants.getBitValue returns exactly 1 for bits 0 to 3.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import static Services.NetworkToJavaConverter.*;

// Running background operations, one bit each: 0 cc, 1 bgi, 2 fgi, 3 recon.
public class active_MR_LD_PROGRESS
{
	private boolean cc;
	private boolean bgi;
	private boolean fgi;
	private boolean recon;

	public active_MR_LD_PROGRESS(byte[] data, int offset)
	{
		// Bits above 3 are ignored. For example, a decoded value of 9 sets cc and recon only.
		int value = byteArrayToInt(data, offset);
		setcc(KernelConstants.getBitValue(value, 0) == 1);
		setbgi(KernelConstants.getBitValue(value, 1) == 1);
		setfgi(KernelConstants.getBitValue(value, 2) == 1);
		setrecon(KernelConstants.getBitValue(value, 3) == 1);
	}

	public boolean getcc() { return cc; }
	public boolean getbgi() { return bgi; }
	public boolean getfgi() { return fgi; }
	public boolean getrecon() { return recon; }

	private void setcc(boolean v) { cc = v; }
	private void setbgi(boolean v) { bgi = v; }
	private void setfgi(boolean v) { fgi = v; }
	private void setrecon(boolean v) { recon = v; }
}
