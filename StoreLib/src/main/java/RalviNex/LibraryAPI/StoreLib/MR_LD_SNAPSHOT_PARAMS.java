/*
 * Reads a 12-byte snapshot parameter block; bytes 9–11 are not read.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Snapshot parameters (12 bytes): long@0 size in blocks, byte@8 repository target id.
public class MR_LD_SNAPSHOT_PARAMS
{
	private long Size;
	private byte TargetIDforSnapshot;

	public MR_LD_SNAPSHOT_PARAMS(byte[] data, int offset)
	{
		// Size spans bytes 0–7 as a long, and the target id stays a signed byte.
		setSize(byteArrayToLong(data, offset));
		setTargetIDforSnapshot(data[offset + 8]);
	}

	public long getSize() { return Size; }
	public byte getTargetIDforSnapshot() { return TargetIDforSnapshot; }

	private void setSize(long v) { Size = v; }
	private void setTargetIDforSnapshot(byte v) { TargetIDforSnapshot = v; }
}
