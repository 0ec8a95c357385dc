/*
 * Decodes one 24-byte mapped-drive entry and copies the disk name as raw bytes, without turning it
 * into a string.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// One mapped drive (24 bytes): short@0 drive id, int@4 OS drive number, @8 OS disk name (16).
public class SL_MAPPED_DRIVE_INFO_T
{
	private short driveId;
	private int osDriveNumber;
	private byte[] osDiskName = new byte[16];

	public SL_MAPPED_DRIVE_INFO_T(byte[] data, int offset)
	{
		setdriveId(byteArrayToShort(data, offset));
		setosDriveNumber(byteArrayToInt(data, offset + 4));
		// Bytes 2 and 3 are not read. arraycopy throws IndexOutOfBoundsException if fewer than 24
		// bytes remain from offset.
		System.arraycopy(data, offset + 8, osDiskName, 0, 16);
	}

	public short getdriveId() { return driveId; }
	public int getosDriveNumber() { return osDriveNumber; }
	/**
	 * Returns the internal array itself, so a caller's changes to it show up in this object.
	 */
	public byte[] getosDiskName() { return osDiskName; }

	private void setdriveId(short v) { driveId = v; }
	private void setosDriveNumber(int v) { osDriveNumber = v; }
}
