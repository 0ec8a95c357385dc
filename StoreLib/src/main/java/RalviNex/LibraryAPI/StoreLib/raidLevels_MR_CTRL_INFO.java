/*
 * Decodes a 32-bit level word into six values, storing each getBitValue result as an int rather
 * than converting it to a boolean.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import static Services.NetworkToJavaConverter.*;

// RAID levels the controller supports, one bit each (SRL_03 = spanned levels).
public class raidLevels_MR_CTRL_INFO
{
	private int RAID0;
	private int RAID1;
	private int RAID5;
	private int RAID6;
	private int RAID1E;
	private int SRL_03;

	public raidLevels_MR_CTRL_INFO(byte[] data, int offset)
	{
		// Bits 0 to 4 hold the single levels, bits 5 to 7 are skipped, and SRL_03 comes from bit
		// 8. For example, a decoded value of 0x103 sets RAID0, RAID1 and SRL_03.
		int value = byteArrayToInt(data, offset);
		setRAID0(KernelConstants.getBitValue(value, 0));
		setRAID1(KernelConstants.getBitValue(value, 1));
		setRAID5(KernelConstants.getBitValue(value, 2));
		setRAID6(KernelConstants.getBitValue(value, 3));
		setRAID1E(KernelConstants.getBitValue(value, 4));
		setSRL_03(KernelConstants.getBitValue(value, 8));
	}

	public int getRAID0() { return RAID0; }
	public int getRAID1() { return RAID1; }
	public int getRAID5() { return RAID5; }
	public int getRAID6() { return RAID6; }
	public int getRAID1E() { return RAID1E; }
	public int getSRL_03() { return SRL_03; }

	private void setRAID0(int v) { RAID0 = v; }
	private void setRAID1(int v) { RAID1 = v; }
	private void setRAID5(int v) { RAID5 = v; }
	private void setRAID6(int v) { RAID6 = v; }
	private void setRAID1E(int v) { RAID1E = v; }
	private void setSRL_03(int v) { SRL_03 = v; }
}
