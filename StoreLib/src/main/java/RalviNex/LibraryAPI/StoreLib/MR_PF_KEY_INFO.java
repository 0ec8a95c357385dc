/*
 * Decodes premium-feature key information: three 32-byte strings at 0, 32 and 64, an accessibility
 * byte at 96, trial time at 100, and a feature count at 104 followed by the feature records.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Premium-feature key information: ids, key vault, trial time and features (40 bytes each from offset 108).
public class MR_PF_KEY_INFO
{
	private String safeId;
	private String ctrlSerialNo;
	private String keyVaultSerialNo;
	private boolean keyVaultAccessible;
	private int trialTimeRemaining;
	private feature_MR_PF_KEY_INFO[] features;

	public MR_PF_KEY_INFO(byte[] data, int offset)
	{
		setsafeId(byteArrayToString(data, offset, 32));
		setctrlSerialNo(byteArrayToString(data, offset + 32, 32));
		setkeyVaultSerialNo(byteArrayToString(data, offset + 64, 32));
		// Any non-zero byte counts as accessible.
		setkeyVaultAccessible(data[offset + 96] != 0);
		settrialTimeRemaining(byteArrayToInt(data, offset + 100));
		// A count of 3 reads records at 108, 148 and 188, ending at byte 228; a byte of 0x80 or
		// more gives a negative length that throws NegativeArraySizeException.
		feature_MR_PF_KEY_INFO[] list = new feature_MR_PF_KEY_INFO[data[offset + 104]];
		for (int i = 0; i < list.length; i++)
			list[i] = new feature_MR_PF_KEY_INFO(data, offset + 108 + i * 40);
		setfeatures(list);
	}

	public String getsafeId() { return safeId; }
	public String getctrlSerialNo() { return ctrlSerialNo; }
	public String getkeyVaultSerialNo() { return keyVaultSerialNo; }
	public boolean getkeyVaultAccessible() { return keyVaultAccessible; }
	public int gettrialTimeRemaining() { return trialTimeRemaining; }
	public feature_MR_PF_KEY_INFO[] getfeatures() { return features; }

	private void setsafeId(String v) { safeId = v; }
	private void setctrlSerialNo(String v) { ctrlSerialNo = v; }
	private void setkeyVaultSerialNo(String v) { keyVaultSerialNo = v; }
	private void setkeyVaultAccessible(boolean v) { keyVaultAccessible = v; }
	private void settrialTimeRemaining(int v) { trialTimeRemaining = v; }
	private void setfeatures(feature_MR_PF_KEY_INFO[] v) { features = v; }
}
