/*
 * Decodes two flags from the two low bits of a single byte. Unlike the word-based flag classes it
 * reads no multi-byte value, and the other bits of the byte are ignored.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;

// Drive security flags (1 byte): bit0 FDE capable, bit1 secured.
public class security_MR_PD_INFO
{
	private boolean FDECapable;
	private boolean Secured;

	public security_MR_PD_INFO(byte[] data, int offset)
	{
		setFDECapable(KernelConstants.getBitValue(data[offset], 0) == 1);
		setSecured(KernelConstants.getBitValue(data[offset], 1) == 1);
	}

	public boolean getFDECapable() { return FDECapable; }
	public boolean getSecured() { return Secured; }

	private void setFDECapable(boolean v) { FDECapable = v; }
	private void setSecured(boolean v) { Secured = v; }
}
