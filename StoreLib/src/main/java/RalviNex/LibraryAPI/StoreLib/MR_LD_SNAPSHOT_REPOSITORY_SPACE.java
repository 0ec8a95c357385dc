/*
 * Decodes repository space as a hole count followed by 8-byte hole records.
 */
package RalviNex.LibraryAPI.StoreLib;

// Space of a snapshot repository: byte@0 hole count, holes of 8 bytes from offset 4.
public class MR_LD_SNAPSHOT_REPOSITORY_SPACE
{
	private int NumHoles;
	private MR_RECOVERABLE_HOLE_INFO[] RecoverableholeInfo;

	public MR_LD_SNAPSHOT_REPOSITORY_SPACE(byte[] data, int offset)
	{
		// The count must be stored first because the next line sizes the array from the field; 3
		// holes are read at 4, 12 and 20, and a byte of 0x80 or more gives a negative length that
		// throws NegativeArraySizeException.
		setNumHoles(data[offset]);
		MR_RECOVERABLE_HOLE_INFO[] holes = new MR_RECOVERABLE_HOLE_INFO[NumHoles];
		for (int i = 0; i < holes.length; i++)
			holes[i] = new MR_RECOVERABLE_HOLE_INFO(data, offset + 4 + i * 8);
		setRecoverableholeInfo(holes);
	}

	public int getNumHoles() { return NumHoles; }
	public MR_RECOVERABLE_HOLE_INFO[] getRecoverableholeInfo() { return RecoverableholeInfo; }

	private void setNumHoles(int v) { NumHoles = v; }
	private void setRecoverableholeInfo(MR_RECOVERABLE_HOLE_INFO[] v) { RecoverableholeInfo = v; }
}
