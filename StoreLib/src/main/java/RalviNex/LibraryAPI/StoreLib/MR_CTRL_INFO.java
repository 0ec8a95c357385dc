/*
 * Turns the 128-byte controller information block at an offset into fixed-position fields. Four
 * 4-byte sub-structures come first, then two sizes, two type bytes, the SAS address and three text
 * fields that end exactly at byte 128. Every part is read at a constant distance from the start
 * and no length is checked, so a buffer shorter than offset + 128 fails inside whichever reader
 * first runs past its end.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Controller information (128 bytes).
public class MR_CTRL_INFO
{
	private hwPresent_MR_CTRL_INFO hwPresent;
	private ldOperations_MR_CTRL_INFO ldOperations;
	private raidLevels_MR_CTRL_INFO raidLevels;
	private adapterOperations_MR_CTRL_INFO adapterOperations;
	private int maxSSCsize;
	private int currentSSCsize;
	private byte adapterType;
	private int alarmState;
	private long sasAddress;
	private String productName;
	private String serialNo;
	private String fwVersion;

	public MR_CTRL_INFO(byte[] data, int offset)
	{
		// The four sub-structures are built from bytes 0–3, 4–7, 8–11 and 12–15 in turn, each
		// given only its start offset.
		sethwPresent(new hwPresent_MR_CTRL_INFO(data, offset));
		setldOperations(new ldOperations_MR_CTRL_INFO(data, offset + 4));
		setraidLevels(new raidLevels_MR_CTRL_INFO(data, offset + 8));
		setadapterOperations(new adapterOperations_MR_CTRL_INFO(data, offset + 12));
		setMaxSSCsize(byteArrayToInt(data, offset + 16));
		setcurrentSSCsize(byteArrayToInt(data, offset + 20));
		setadapterType(data[offset + 24]);
		// alarmState widens a signed byte, so 0xFF is stored as -1, while adapterType stays a raw
		// byte.
		setalarmState(data[offset + 25]);
		// Bytes 26–31 are not read; the SAS address takes the 8 bytes 32–39.
		setsasAddress(byteArrayToLong(data, offset + 32));
		// The strings take 32, 32 and 24 bytes at 40, 72 and 104, and 104 + 24 = 128 is the end of
		// the block.
		setproductName(byteArrayToString(data, offset + 40, 32));
		setserialNo(byteArrayToString(data, offset + 72, 32));
		setfwVersion(byteArrayToString(data, offset + 104, 24));
	}

	public hwPresent_MR_CTRL_INFO gethwPresent_MR_CTRL_INFO() { return hwPresent; }
	public ldOperations_MR_CTRL_INFO getldOperations_MR_CTRL_INFO() { return ldOperations; }
	public raidLevels_MR_CTRL_INFO getraidLevels_MR_CTRL_INFO() { return raidLevels; }
	public adapterOperations_MR_CTRL_INFO getadapterOperations_MR_CTRL_INFO() { return adapterOperations; }
	public int getMaxSSCsize() { return maxSSCsize; }
	public int getcurrentSSCsize() { return currentSSCsize; }
	public byte getadapterType() { return adapterType; }
	public int getalarmState() { return alarmState; }
	public long getsasAddress() { return sasAddress; }
	public String getproductName() { return productName; }
	public String getserialNo() { return serialNo; }
	public String getfwVersion() { return fwVersion; }

	private void sethwPresent(hwPresent_MR_CTRL_INFO v) { hwPresent = v; }
	private void setldOperations(ldOperations_MR_CTRL_INFO v) { ldOperations = v; }
	private void setraidLevels(raidLevels_MR_CTRL_INFO v) { raidLevels = v; }
	private void setadapterOperations(adapterOperations_MR_CTRL_INFO v) { adapterOperations = v; }
	private void setMaxSSCsize(int v) { maxSSCsize = v; }
	private void setcurrentSSCsize(int v) { currentSSCsize = v; }
	private void setadapterType(byte v) { adapterType = v; }
	private void setalarmState(int v) { alarmState = v; }
	private void setsasAddress(long v) { sasAddress = v; }
	private void setproductName(String v) { productName = v; }
	private void setserialNo(String v) { serialNo = v; }
	private void setfwVersion(String v) { fwVersion = v; }
}
