/*
 * Decodes snapshot information: a state byte at 0, space left from bytes 2–3, 12-byte parameters
 * at 4–15, then a point-in-time count at 16 and 16-byte records from 20.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Snapshot information of a base virtual drive: state, space left, parameters and points in time.
public class MR_LD_SNAPSHOT_INFO
{
	private int State;
	private int CapacityLeft;
	private MR_LD_SNAPSHOT_PARAMS Params;
	private MR_LD_PIT_INFO[] LdPitInfo;

	public MR_LD_SNAPSHOT_INFO(byte[] data, int offset)
	{
		setState(data[offset]);
		// Masking gives space left an unsigned range of 0–65535.
		setCapacityLeft(byteArrayToShort(data, offset + 2) & 0xFFFF);
		setParams(new MR_LD_SNAPSHOT_PARAMS(data, offset + 4));
		// A count of 2 builds records at 20 and 36; a byte of 0x80 or more is negative and the
		// allocation throws NegativeArraySizeException.
		MR_LD_PIT_INFO[] pits = new MR_LD_PIT_INFO[data[offset + 16]];
		for (int i = 0; i < pits.length; i++)
			pits[i] = new MR_LD_PIT_INFO(data, offset + 20 + i * 16);
		setLdPitInfo(pits);
	}

	public int getState() { return State; }
	public int getCapacityLeft() { return CapacityLeft; }
	public MR_LD_SNAPSHOT_PARAMS getParams() { return Params; }
	public MR_LD_PIT_INFO[] getLdPitInfo() { return LdPitInfo; }

	private void setState(int v) { State = v; }
	private void setCapacityLeft(int v) { CapacityLeft = v; }
	private void setParams(MR_LD_SNAPSHOT_PARAMS v) { Params = v; }
	private void setLdPitInfo(MR_LD_PIT_INFO[] v) { LdPitInfo = v; }
}
