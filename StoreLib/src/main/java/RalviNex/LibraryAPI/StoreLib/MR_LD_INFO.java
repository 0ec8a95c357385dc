/*
 * Decodes virtual drive information: the 144-byte configuration, then the size long at 144, two
 * flag bytes, a counted list of associated target ids and the progress block at 164.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Virtual drive information (256 bytes): configuration, size, flags and progress.
public class MR_LD_INFO
{
	private MR_LD_CONFIG ldConfig;
	private long size;
	private int snapshotRepository;
	private int PowerState;
	private byte[] associatedLds;
	private MR_LD_PROGRESS progInfo;

	public MR_LD_INFO(byte[] data, int offset)
	{
		setldConfig(new MR_LD_CONFIG(data, offset));
		setsize(byteArrayToLong(data, offset + 144));
		// Both flag bytes keep their sign when widened to int.
		setsnapshotRepository(data[offset + 152]);
		setPowerState(data[offset + 153]);
		// The byte at 154 is the id count; a count of 9 fills bytes 155–163 up to the progress
		// block, and a byte of 0x80 or more is negative and makes the allocation throw
		// NegativeArraySizeException.
		byte[] ids = new byte[data[offset + 154]];
		System.arraycopy(data, offset + 155, ids, 0, ids.length);
		setassociatedLds(ids);
		setprogInfo(new MR_LD_PROGRESS(data, offset + 164));
	}

	public MR_LD_CONFIG getldConfig() { return ldConfig; }
	public long getsize() { return size; }
	public int getsnapshotRepository() { return snapshotRepository; }
	public int getPowerState() { return PowerState; }
	public byte[] getassociatedLds() { return associatedLds; }
	public MR_LD_PROGRESS getprogInfo() { return progInfo; }

	private void setldConfig(MR_LD_CONFIG v) { ldConfig = v; }
	private void setsize(long v) { size = v; }
	private void setsnapshotRepository(int v) { snapshotRepository = v; }
	private void setPowerState(int v) { PowerState = v; }
	private void setassociatedLds(byte[] v) { associatedLds = v; }
	private void setprogInfo(MR_LD_PROGRESS v) { progInfo = v; }
}
