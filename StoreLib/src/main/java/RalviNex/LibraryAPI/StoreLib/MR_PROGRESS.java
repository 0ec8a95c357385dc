/*
 * Decodes a 12-byte progress record from a buffer at a given offset. The constructor fills all
 * three fields once, and the private setters keep them read-only afterwards.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Progress of one operation (12 bytes): percent done, seconds elapsed and seconds remaining.
public class MR_PROGRESS
{
	private int progress;
	private int elapsedSecs;
	private int EstimatedSecs;

	public MR_PROGRESS(byte[] data, int offset)
	{
		// Progress is a 16-bit value at offset 0, so bytes 2 and 3 are skipped before the int at
		// offset 4.
		setprogress(byteArrayToShort(data, offset));
		setelapsedSecs(byteArrayToInt(data, offset + 4));
		setEstimatedSecs(byteArrayToInt(data, offset + 8));
	}

	public int getprogress() { return progress; }
	public int getelapsedSecs() { return elapsedSecs; }
	public int getEstimatedSecs() { return EstimatedSecs; }

	private void setprogress(int v) { progress = v; }
	private void setelapsedSecs(int v) { elapsedSecs = v; }
	private void setEstimatedSecs(int v) { EstimatedSecs = v; }
}
