package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// One hole in a repository (8 bytes): int@0 size in MB, byte@4 recoverable, byte@5 source target id.
public class MR_RECOVERABLE_HOLE_INFO
{
	private int HoleSize;
	private int HoleRecoverable;
	private byte SourceTargetId;

	public MR_RECOVERABLE_HOLE_INFO(byte[] data, int offset)
	{
		setHoleSize(byteArrayToInt(data, offset));
		setHoleRecoverable(data[offset + 4]);
		setSourceTargetId(data[offset + 5]);
	}

	public int getHoleSize() { return HoleSize; }
	public int getHoleRecoverable() { return HoleRecoverable; }
	public byte getSourceTargetId() { return SourceTargetId; }

	private void setHoleSize(int v) { HoleSize = v; }
	private void setHoleRecoverable(int v) { HoleRecoverable = v; }
	private void setSourceTargetId(byte v) { SourceTargetId = v; }
}
