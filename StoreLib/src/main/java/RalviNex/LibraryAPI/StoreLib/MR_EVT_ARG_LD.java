package RalviNex.LibraryAPI.StoreLib;

// Virtual drive named by an event: byte@0 target id.
public class MR_EVT_ARG_LD
{
	private byte targetId;

	public MR_EVT_ARG_LD(byte[] data, int offset) { setTargetId(data[offset]); }

	public byte getTargetId() { return targetId; }

	private void setTargetId(byte v) { targetId = v; }
}
