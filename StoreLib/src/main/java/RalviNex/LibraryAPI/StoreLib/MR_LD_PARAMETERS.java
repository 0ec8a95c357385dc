/*
 * Decodes the 16-byte parameter block of a virtual drive, one byte per field from byte 0 to 12;
 * bytes 13–15 are not read. Values are stored as read with no range check, and MR_LD_CONFIG uses
 * spanDepth to size its span array.
 */
package RalviNex.LibraryAPI.StoreLib;

// Virtual drive parameters (16 bytes): RAID level, geometry, state and flags.
public class MR_LD_PARAMETERS
{
	private int PRL;
	private int RLQ;
	private int SRL;
	private int stripeSize;
	private char numDrives;
	private int spanDepth;
	private char state;
	private int isSSCD;
	private int SnapshotEnabled;
	private int PinnedCacheState;
	private int ISConsistent;
	private byte EncryptionType;
	private int BadBlocksExist;

	public MR_LD_PARAMETERS(byte[] data, int offset)
	{
		// Fields widened to int keep the byte's sign, so 0xFF gives -1 here and in every int
		// field.
		setPRL(data[offset]);
		setRLQ(data[offset + 1]);
		setSRL(data[offset + 2]);
		setstripeSize(data[offset + 3]);
		// Masking with 0xFF gives numDrives and state the range 0–255, so 0xFF gives 255.
		setnumDrives((char) (data[offset + 4] & 0xFF));
		// spanDepth becomes an array length in MR_LD_CONFIG: 3 gives three spans, and a byte of
		// 0x80 or more gives a negative depth that makes that allocation throw
		// NegativeArraySizeException.
		setspanDepth(data[offset + 5]);
		setstate((char) (data[offset + 6] & 0xFF));
		setisSSCD(data[offset + 7]);
		setSnapshotEnabled(data[offset + 8]);
		setPinnedCacheState(data[offset + 9]);
		setISConsistent(data[offset + 10]);
		// EncryptionType is kept as a raw byte rather than widened.
		setEncryptionType(data[offset + 11]);
		setBadBlocksExist(data[offset + 12]);
	}

	public int getPRL() { return PRL; }
	public int getRLQ() { return RLQ; }
	public int getSRL() { return SRL; }
	public int getstripeSize() { return stripeSize; }
	public char getnumDrives() { return numDrives; }
	public int getspanDepth() { return spanDepth; }
	public char getstate() { return state; }
	public int getisSSCD() { return isSSCD; }
	public int getSnapshotEnabled() { return SnapshotEnabled; }
	public int getPinnedCacheState() { return PinnedCacheState; }
	public int getISConsistent() { return ISConsistent; }
	public byte getEncryptionType() { return EncryptionType; }
	public int getBadBlocksExist() { return BadBlocksExist; }

	private void setPRL(int v) { PRL = v; }
	private void setRLQ(int v) { RLQ = v; }
	private void setSRL(int v) { SRL = v; }
	private void setstripeSize(int v) { stripeSize = v; }
	private void setnumDrives(char v) { numDrives = v; }
	private void setspanDepth(int v) { spanDepth = v; }
	private void setstate(char v) { state = v; }
	private void setisSSCD(int v) { isSSCD = v; }
	private void setSnapshotEnabled(int v) { SnapshotEnabled = v; }
	private void setPinnedCacheState(int v) { PinnedCacheState = v; }
	private void setISConsistent(int v) { ISConsistent = v; }
	private void setEncryptionType(byte v) { EncryptionType = v; }
	private void setBadBlocksExist(int v) { BadBlocksExist = v; }
}
