/*
 * Decodes one 16-byte free segment: a 64-bit start block at offset 0 and a 64-bit block count at
 * offset 8. SL_ARRAY_INFO_T reads one of these per segment.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// One free segment of a drive group (16 bytes), in per-drive blocks.
public class freeInfo_SL_ARRAY_INFO_T
{
	private long startBlock;
	private long numBlocks;

	public freeInfo_SL_ARRAY_INFO_T(byte[] data, int offset)
	{
		setstartBlock(byteArrayToLong(data, offset));
		setnumBlocks(byteArrayToLong(data, offset + 8));
	}

	public long getstartBlock() { return startBlock; }
	public long getnumBlocks() { return numBlocks; }

	private void setstartBlock(long v) { startBlock = v; }
	private void setnumBlocks(long v) { numBlocks = v; }
}
