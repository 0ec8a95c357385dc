/*
 * Unpacks the battery firmware status word into five read-only flags. The constructor reads one
 * int at the given offset and tests bit indexes 0 through 4 of it, and the getters return only
 * what the constructor stored.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import static Services.NetworkToJavaConverter.*;

// Battery firmware status, one bit each (0 learn cycle active ... 4 remaining capacity low).
public class MR_BBU_FW_STATUS
{
	private boolean learnCycleActive;
	private boolean learnCycleRequested;
	private boolean dischargeActive;
	private boolean replacePack;
	private boolean remainingCapacityLow;

	public MR_BBU_FW_STATUS(byte[] data, int offset)
	{
		int value = byteArrayToInt(data, offset);
		// Each flag is true only when KernelConstants.getBitValue returns exactly 1 for its index;
		// bits above 4 are never tested, so they affect no flag.
		setlearnCycleActive(KernelConstants.getBitValue(value, 0) == 1);
		setlearnCycleRequested(KernelConstants.getBitValue(value, 1) == 1);
		setdischargeActive(KernelConstants.getBitValue(value, 2) == 1);
		setreplacePack(KernelConstants.getBitValue(value, 3) == 1);
		setremainingCapacityLow(KernelConstants.getBitValue(value, 4) == 1);
	}

	public boolean getlearnCycleActive() { return learnCycleActive; }
	public boolean getlearnCycleRequested() { return learnCycleRequested; }
	public boolean getdischargeActive() { return dischargeActive; }
	public boolean getreplacePack() { return replacePack; }
	public boolean getremainingCapacityLow() { return remainingCapacityLow; }

	/**
	 * The setters are private, so the flags are fixed once the constructor returns.
	 */
	private void setlearnCycleActive(boolean v) { learnCycleActive = v; }
	private void setlearnCycleRequested(boolean v) { learnCycleRequested = v; }
	private void setdischargeActive(boolean v) { dischargeActive = v; }
	private void setreplacePack(boolean v) { replacePack = v; }
	private void setremainingCapacityLow(boolean v) { remainingCapacityLow = v; }
}
