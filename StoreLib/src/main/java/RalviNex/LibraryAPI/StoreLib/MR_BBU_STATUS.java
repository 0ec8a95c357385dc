/*
 * Reads the 12-byte battery status at an offset: bytes 0, 2–3 and 4 become type, voltage and
 * temperature, and bytes 8–11 are handed to MR_BBU_FW_STATUS.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Battery status (12 bytes): type, voltage (mV), temperature (C) and firmware status bits.
public class MR_BBU_STATUS
{
	private char batteryType;
	private int voltage;
	private int temperature;
	private MR_BBU_FW_STATUS fwStatus;

	public MR_BBU_STATUS(byte[] data, int offset)
	{
		setbatteryType((char) (data[offset] & 0xFF));
		// Masking with 0xFFFF reads voltage as unsigned, so a short of -1 becomes 65535.
		setvoltage(byteArrayToShort(data, offset + 2) & 0xFFFF);
		// Temperature keeps the byte's sign, so 0xF6 gives -10.
		settemperature(data[offset + 4]);
		setMrbbufwStatus(new MR_BBU_FW_STATUS(data, offset + 8));
	}

	public char getbatteryType() { return batteryType; }
	public int getvoltage() { return voltage; }
	public int gettemperature() { return temperature; }
	public MR_BBU_FW_STATUS getMrbbufwStatus() { return fwStatus; }

	private void setbatteryType(char v) { batteryType = v; }
	private void setvoltage(int v) { voltage = v; }
	private void settemperature(int v) { temperature = v; }
	private void setMrbbufwStatus(MR_BBU_FW_STATUS v) { fwStatus = v; }
}
