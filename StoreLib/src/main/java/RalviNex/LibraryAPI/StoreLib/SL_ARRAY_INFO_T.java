/*
 * Decodes a drive group record from a byte buffer. It reads fixed header fields, then a list of
 * drive ids and a list of free segments, each list sized by a count byte in the header. A
 * freeInfo_SL_ARRAY_INFO_T object decodes each 16-byte segment.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Drive group information (172 bytes): drives and free segments (per-drive blocks).
public class SL_ARRAY_INFO_T
{
	private short arrayRef;
	private int numDrives;
	private int freeCount;
	private long size;
	private short[] pdIds;
	private freeInfo_SL_ARRAY_INFO_T[] freeInfo;

	public SL_ARRAY_INFO_T(byte[] data, int offset)
	{
		setarrayRef(byteArrayToShort(data, offset));
		setnumDrives(data[offset + 2]);
		setfreeCount(data[offset + 3]);
		setsize(byteArrayToLong(data, offset + 4));
		short[] ids = new short[numDrives];
		for (int i = 0; i < ids.length; i++)
			ids[i] = byteArrayToShort(data, offset + 12 + i * 2);
		setpdIds(ids);
		freeInfo_SL_ARRAY_INFO_T[] free = new freeInfo_SL_ARRAY_INFO_T[freeCount];
		for (int i = 0; i < free.length; i++)
			free[i] = new freeInfo_SL_ARRAY_INFO_T(data, offset + 44 + i * 16);
		setfreeInfo(free);
	}

	public short getarrayRef() { return arrayRef; }
	public int getnumDrives() { return numDrives; }
	public int getfreeCount() { return freeCount; }
	public long getsize() { return size; }
	public short[] getpdIds() { return pdIds; }
	public freeInfo_SL_ARRAY_INFO_T[] getfreeInfo_SL_ARRAY_INFO_T() { return freeInfo; }

	private void setarrayRef(short v) { arrayRef = v; }
	private void setnumDrives(int v) { numDrives = v; }
	private void setfreeCount(int v) { freeCount = v; }
	private void setsize(long v) { size = v; }
	private void setpdIds(short[] v) { pdIds = v; }
	private void setfreeInfo(freeInfo_SL_ARRAY_INFO_T[] v) { freeInfo = v; }
}
