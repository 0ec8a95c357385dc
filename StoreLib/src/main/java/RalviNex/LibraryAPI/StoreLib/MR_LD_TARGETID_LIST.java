/*
 * Decodes a target id list into its count and a byte array holding exactly that many ids.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// List of virtual drive target ids: int@0 count, then count bytes.
public class MR_LD_TARGETID_LIST
{
	private int Count;
	private byte[] TargetId;

	public MR_LD_TARGETID_LIST(byte[] data, int offset)
	{
		// Count is stored first because the next lines size and copy from it; a count of 3 copies
		// bytes 4–6, and a negative count throws at allocation.
		setCount(byteArrayToInt(data, offset));
		byte[] ids = new byte[Count];
		System.arraycopy(data, offset + 4, ids, 0, Count);
		setTargetId(ids);
	}

	public int getCount() { return Count; }
	public byte[] getTargetId() { return TargetId; }

	private void setCount(int v) { Count = v; }
	private void setTargetId(byte[] v) { TargetId = v; }
}
