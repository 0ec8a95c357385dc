/*
 * Feeds hand-built little-endian buffers to the reply decoders and checks the controller-info flag
 * bits, which drive an event argument names for each argument type, and the size conversions of
 * KernelConstants.
 */
package RalviNex.LibraryAPI.StoreLib;

import static org.junit.Assert.*;

import org.junit.Test;

import Services.KernelConstants;

public class DecodersTest
{
	/**
	 * Writes v little-endian, low byte first, the order NetworkToJavaConverter reads.
	 */
	private static void putInt(byte[] b, int off, int v)
	{
		for (int i = 0; i < 4; i++)
			b[off + i] = (byte) (v >> (8 * i));
	}

	@Test
	public void controllerInfoFlags()
	{
		byte[] data = new byte[128];
		putInt(data, 0, 0x101);               // bbu (bit 0) and upgradeKey (bit 8)
		putInt(data, 4, 0x1 | 0x8 | 0x800);   // read, access, fast path (bit 11)
		MR_CTRL_INFO info = new MR_CTRL_INFO(data, 0);
		hwPresent_MR_CTRL_INFO hw = info.gethwPresent_MR_CTRL_INFO();
		assertEquals(1, hw.getbbu());
		assertEquals(0, hw.getalarm());
		assertEquals(1, hw.getUpgradeKey());
		// Bit 8 is bit 0 of the second byte, so bytes 0, 1, 0, 0 also set the upgrade key.
		assertEquals(1, new hwPresent_MR_CTRL_INFO(new byte[] { 0, 1, 0, 0 }, 0).getUpgradeKey());
		ldOperations_MR_CTRL_INFO ops = info.getldOperations_MR_CTRL_INFO();
		assertEquals(1, ops.getreadPolicy());
		assertEquals(0, ops.getwritePolicy());
		assertEquals(8, ops.getaccessPolicy());
		assertEquals(0, ops.getsupportLDBBM());
		assertEquals(1, ops.getSupportFastPath());
		putInt(data, 4, 0x400);
		assertEquals(1, new MR_CTRL_INFO(data, 0).getldOperations_MR_CTRL_INFO().getsupportLDBBM());
	}

	private static MR_EVT_DETAIL event(int argType)
	{
		byte[] data = new byte[256 + 8];
		data[8 + 12] = (byte) argType;
		// The event is placed at offset 8 to check that the decoder honours its offset. Bytes 5
		// and 1, read little-endian, make device id 0x105.
		data[8 + 16] = 5;   // target id, or low byte of a device id
		data[8 + 17] = 1;
		return new MR_EVT_DETAIL(data, 8);
	}

	@Test
	public void eventArgumentsNameTheDrive()
	{
		args_MR_EVT_DETAIL ld = event(8).getargs();
		assertEquals(5, ld.getld().getTargetId());
		assertNull(ld.getpd());
		args_MR_EVT_DETAIL pd = event(14).getargs();
		assertEquals(0x105, pd.getpd().getDeviceId());
		assertNull(pd.getld());
		args_MR_EVT_DETAIL none = event(22).getargs();
		assertNull(none.getld());
		assertNull(none.getpd());
	}

	@Test
	public void sizeConversions()
	{
		assertEquals("0.500 KB", KernelConstants.getConvertedSize(1));
		assertEquals("1.500 MB", KernelConstants.getConvertedSize(3072));
		// 2097152 blocks / 2 = 1048576 KB, divided by 1024 twice gives 1.000 GB.
		assertEquals("1.000 GB", KernelConstants.getConvertedSize(2097152));
		// 2^42 blocks are 2^41 KB; the loop stops at TB, the last unit, leaving 2^41 / 2^30 = 2048
		// TB.
		assertEquals("2048.000 TB", KernelConstants.getConvertedSize(1L << 42));
		// 10 MB is 10 << 20 = 10485760 bytes, and 10485760 / 512 = 20480 blocks.
		assertEquals(20480, KernelConstants.getSizeInBlocks(10, 2));
	}
}
