/*
 * Turns the 48-byte physical drive information block into fixed-position fields: device id,
 * enclosure and slot, three one-byte codes, a security field at 7, the size long at 8–15, a
 * 24-byte model name at 16–39 and the array reference at 40–41. Bytes 42–47 are not read.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Physical drive information (48 bytes).
public class MR_PD_INFO
{
	private short deviceId;
	private int enclosure;
	private int slot;
	private int driveType;
	private int mediaType;
	private int state;
	private security_MR_PD_INFO security;
	private long size;
	private String model;
	private short arrayRef;

	public MR_PD_INFO(byte[] data, int offset)
	{
		// deviceId and arrayRef stay signed shorts.
		setdeviceId(byteArrayToShort(data, offset));
		// Enclosure and slot are masked to 0–255, so 0xFF gives 255.
		setenclosure(data[offset + 2] & 0xFF);
		setslot(data[offset + 3] & 0xFF);
		// driveType, mediaType and state keep the byte's sign, so 0xFF gives -1.
		setdriveType(data[offset + 4]);
		setmediaType(data[offset + 5]);
		setstate(data[offset + 6]);
		setSecurity(new security_MR_PD_INFO(data, offset + 7));
		setsize(byteArrayToLong(data, offset + 8));
		setmodel(byteArrayToString(data, offset + 16, 24));
		setarrayRef(byteArrayToShort(data, offset + 40));
	}

	public short getdeviceId() { return deviceId; }
	public int getenclosure() { return enclosure; }
	public int getslot() { return slot; }
	public int getdriveType() { return driveType; }
	public int getmediaType() { return mediaType; }
	public int getstate() { return state; }
	public security_MR_PD_INFO getSecurity_MR_PD_INFO() { return security; }
	public long getsize() { return size; }
	public String getmodel() { return model; }
	public short getarrayRef() { return arrayRef; }

	private void setdeviceId(short v) { deviceId = v; }
	private void setenclosure(int v) { enclosure = v; }
	private void setslot(int v) { slot = v; }
	private void setdriveType(int v) { driveType = v; }
	private void setmediaType(int v) { mediaType = v; }
	private void setstate(int v) { state = v; }
	private void setSecurity(security_MR_PD_INFO v) { security = v; }
	private void setsize(long v) { size = v; }
	private void setmodel(String v) { model = v; }
	private void setarrayRef(short v) { arrayRef = v; }
}
