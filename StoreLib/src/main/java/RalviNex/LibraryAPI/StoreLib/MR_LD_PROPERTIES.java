/*
 * Decodes the 48-byte properties block of a virtual drive: the 4-byte reference at 0, a 16-byte
 * name at 4–19, then six one-byte policy and snapshot fields at 20–25. Bytes 26–47 are not read.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Virtual drive properties (48 bytes): reference, name and policies.
public class MR_LD_PROPERTIES
{
	/**
	 * ldRef carries the target id and sequence number of the drive these properties belong to.
	 */
	private MR_LD_REF ldRef;
	private String name;
	private int defaultCachePolicy;
	private int currentCachePolicy;
	private int accessPolicy;
	private int diskCachePolicy;
	private int autoSnapshot;
	private int disableAutoDeleteOldestPIT;

	public MR_LD_PROPERTIES(byte[] data, int offset)
	{
		setldRef(new MR_LD_REF(data, offset));
		// The name is read from exactly 16 bytes, the span between the reference and the policy
		// bytes.
		setname(byteArrayToString(data, offset + 4, 16));
		// Both cache policies are masked to 0–255, so 0x80 gives 128.
		setdefaultCachePolicy(data[offset + 20] & 0xFF);
		setcurrentCachePolicy(data[offset + 21] & 0xFF);
		// The remaining four fields widen a signed byte, so 0x80 gives -128.
		setaccessPolicy(data[offset + 22]);
		setdiskCachePolicy(data[offset + 23]);
		setautoSnapshot(data[offset + 24]);
		setdisableAutoDeleteOldestPIT(data[offset + 25]);
	}

	public MR_LD_REF getldRef() { return ldRef; }
	public String getname() { return name; }
	public int getdefaultCachePolicy() { return defaultCachePolicy; }
	public int getcurrentCachePolicy() { return currentCachePolicy; }
	public int getaccessPolicy() { return accessPolicy; }
	public int getdiskCachePolicy() { return diskCachePolicy; }
	public int getautoSnapshot() { return autoSnapshot; }
	public int getdisableAutoDeleteOldestPIT() { return disableAutoDeleteOldestPIT; }

	private void setldRef(MR_LD_REF v) { ldRef = v; }
	private void setname(String v) { name = v; }
	private void setdefaultCachePolicy(int v) { defaultCachePolicy = v; }
	private void setcurrentCachePolicy(int v) { currentCachePolicy = v; }
	private void setaccessPolicy(int v) { accessPolicy = v; }
	private void setdiskCachePolicy(int v) { diskCachePolicy = v; }
	private void setautoSnapshot(int v) { autoSnapshot = v; }
	private void setdisableAutoDeleteOldestPIT(int v) { disableAutoDeleteOldestPIT = v; }
}
