/*
 * Decodes a 32-bit capability word into three support flags taken from bits 0, 1 and 2. Each flag
 * is true only when getBitValue returns exactly 1.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import static Services.NetworkToJavaConverter.*;

// Controller-wide operations the controller supports, one bit each.
public class adapterOperations_MR_CTRL_INFO
{
	private boolean supportOCEwithNoDriveAddition;
	private boolean supportSecurity;
	private boolean supportFDEOnly;

	public adapterOperations_MR_CTRL_INFO(byte[] data, int offset)
	{
		// Only the three low bits are read. For example, a decoded value of 6 sets supportSecurity
		// and supportFDEOnly but leaves supportOCEwithNoDriveAddition false.
		int value = byteArrayToInt(data, offset);
		setSupportOCEwithNoDriveAddition(KernelConstants.getBitValue(value, 0) == 1);
		setSupportSecurity(KernelConstants.getBitValue(value, 1) == 1);
		setSupportFDEOnly(KernelConstants.getBitValue(value, 2) == 1);
	}

	public boolean isSupportOCEwithNoDriveAddition() { return supportOCEwithNoDriveAddition; }
	public boolean isSupportSecurity() { return supportSecurity; }
	public boolean isSupportFDEOnly() { return supportFDEOnly; }

	private void setSupportOCEwithNoDriveAddition(boolean v) { supportOCEwithNoDriveAddition = v; }
	private void setSupportSecurity(boolean v) { supportSecurity = v; }
	private void setSupportFDEOnly(boolean v) { supportFDEOnly = v; }
}
