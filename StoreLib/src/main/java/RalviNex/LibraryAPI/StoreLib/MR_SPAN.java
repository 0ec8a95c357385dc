package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// One span of a virtual drive (20 bytes): per-drive start and length in blocks, and its array.
public class MR_SPAN
{
	private long startBlock;
	private long numBlocks;
	private short arrayRef;

	public MR_SPAN(byte[] data, int offset)
	{
		setstartBlock(byteArrayToLong(data, offset));
		setnumBlocks(byteArrayToLong(data, offset + 8));
		setarrayRef(byteArrayToShort(data, offset + 16));
	}

	public long getstartBlock() { return startBlock; }
	public long getnumBlocks() { return numBlocks; }
	public short getarrayRef() { return arrayRef; }

	private void setstartBlock(long v) { startBlock = v; }
	private void setnumBlocks(long v) { numBlocks = v; }
	private void setarrayRef(short v) { arrayRef = v; }
}
