/*
 * Decodes a count-prefixed list of mapped drives from a byte buffer, building one
 * SL_MAPPED_DRIVE_INFO_T per entry. SL_DRIVE_DISTRIBUTION_EX_T reuses this constructor unchanged.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Virtual drives mapped to OS disks: int@0 count, then entries of 24 bytes from offset 4.
public class SL_DRIVE_DISTRIBUTION_T
{
	private int mappedDevicesCount;
	private SL_MAPPED_DRIVE_INFO_T[] mappedDriveInfo;

	public SL_DRIVE_DISTRIBUTION_T(byte[] data, int offset)
	{
		setmappedDevicesCount(byteArrayToInt(data, offset));
		SL_MAPPED_DRIVE_INFO_T[] drives = new SL_MAPPED_DRIVE_INFO_T[mappedDevicesCount];
		for (int i = 0; i < drives.length; i++)
			drives[i] = new SL_MAPPED_DRIVE_INFO_T(data, offset + 4 + i * 24);
		setmappedDriveInfo(drives);
	}

	public int getmappedDevicesCount() { return mappedDevicesCount; }
	public SL_MAPPED_DRIVE_INFO_T[] getmappedDriveInfo() { return mappedDriveInfo; }

	private void setmappedDevicesCount(int v) { mappedDevicesCount = v; }
	private void setmappedDriveInfo(SL_MAPPED_DRIVE_INFO_T[] v) { mappedDriveInfo = v; }
}
