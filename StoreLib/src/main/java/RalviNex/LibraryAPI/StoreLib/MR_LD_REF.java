/*
 * Decodes a 4-byte virtual drive reference: target id from byte 0 and sequence number from bytes
 * 2–3, with byte 1 skipped.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// Virtual drive reference (4 bytes): byte@0 target id, short@2 sequence number.
public class MR_LD_REF
{
	private byte TargetId;
	private short seqNum;

	public MR_LD_REF(byte[] data, int offset)
	{
		// Both values keep their sign, being stored as byte and short.
		setTargetId(data[offset]);
		setseqNum(byteArrayToShort(data, offset + 2));
	}

	public byte getTargetId() { return TargetId; }
	public short getseqNum() { return seqNum; }

	private void setTargetId(byte v) { TargetId = v; }
	private void setseqNum(short v) { seqNum = v; }
}
