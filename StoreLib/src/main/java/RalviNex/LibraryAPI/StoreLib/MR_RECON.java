package RalviNex.LibraryAPI.StoreLib;

// Reconstruction request (4 bytes): byte@0 target id, byte@1 operation, short@2 sequence number.
public class MR_RECON
{
	private MR_LD_REF ldRef;
	private byte operation;

	public void setldRef(MR_LD_REF ldRef) { this.ldRef = ldRef; }

	public void setoperation(byte operation) { this.operation = operation; }

	public byte[] getBytes()
	{
		short seq = ldRef.getseqNum();
		return new byte[] { ldRef.getTargetId(), operation, (byte) seq, (byte) (seq >> 8) };
	}
}
