/*
 * Decodes a count-prefixed partition table from a byte buffer, building one SL_PARTITION_DETAILS_T
 * per 16-byte entry.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Partitions of an OS disk: int@0 count, then entries of 16 bytes from offset 4.
public class SL_PARTITION_INFO_T
{
	private int PartitionCount;
	private SL_PARTITION_DETAILS_T[] PartitionDetails;

	public SL_PARTITION_INFO_T(byte[] data, int offset)
	{
		setPartitionCount(byteArrayToInt(data, offset));
		SL_PARTITION_DETAILS_T[] parts = new SL_PARTITION_DETAILS_T[PartitionCount];
		for (int i = 0; i < parts.length; i++)
			parts[i] = new SL_PARTITION_DETAILS_T(data, offset + 4 + i * 16);
		setPartitionDetails(parts);
	}

	public int getPartitionCount() { return PartitionCount; }
	public SL_PARTITION_DETAILS_T[] getPartitionDetails() { return PartitionDetails; }

	private void setPartitionCount(int v) { PartitionCount = v; }
	private void setPartitionDetails(SL_PARTITION_DETAILS_T[] v) { PartitionDetails = v; }
}
