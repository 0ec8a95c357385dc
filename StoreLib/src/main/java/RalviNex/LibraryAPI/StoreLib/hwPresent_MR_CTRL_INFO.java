/*
 * Unpacks one 32-bit value from the byte array into nine flags, one bit each, assigned from the
 * lowest bit upward.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

public class hwPresent_MR_CTRL_INFO
{
	// Adapter information
	private int bbu;
	private int alarm;
	private int nvram;
	private int uart;
	private int memory;
	private int flash;
	private int TPM;
	private int expander; 
	private int upgradeKey;  

	public hwPresent_MR_CTRL_INFO(byte[] data, int offset)
	{
		int index = 0;
		bbu = 0;
		alarm = 0;
		nvram = 0;
		uart = 0;
		memory = 0;
		flash = 0;
		TPM = 0;
		expander = 0;
		
		// The int at offset is read once, and every flag below is one bit of it.
		int value = NetworkToJavaConverter.byteArrayToInt(data, offset);
		
		// index rises by one per call, so the call order fixes the mapping: bit 0 goes to bbu, bit
		// 1 to alarm, and so on up to bit 8 for upgradeKey. A value of 5, binary 101, has bits 0
		// and 2 set, so only bbu and nvram receive a set bit.
		setbbu(KernelConstants.getBitValue(value, index++));
		setalarm(KernelConstants.getBitValue(value, index++));
		setnvram(KernelConstants.getBitValue(value, index++));
		setuart(KernelConstants.getBitValue(value, index++));
		setmemory(KernelConstants.getBitValue(value, index++));
		setflash(KernelConstants.getBitValue(value, index++));
		setTPM(KernelConstants.getBitValue(value, index++));
		setExpander(KernelConstants.getBitValue(value, index++));
		setUpgradeKey(KernelConstants.getBitValue(value, index++));
	}

	public int getbbu()
	{
		return bbu;
	}

	public int getalarm()
	{
		return alarm;
	}

	public int getnvram()
	{
		return nvram;
	}

	public int getuart()
	{
		return uart;
	}

	public int getmemory()
	{
		return memory;
	}

	public int getflash()
	{
		return flash;
	}

	public int getTPM()
	{
		return TPM;
	}

	public int getExpander()
	{
		return expander;
	}
	private void setbbu(int bbu)
	{
		this.bbu = bbu;
	}

	private void setalarm(int alarm)
	{
		this.alarm = alarm;
	}

	private void setnvram(int nvram)
	{
		this.nvram = nvram;
	}

	private void setuart(int uart)
	{
		this.uart = uart;
	}

	private void setmemory(int memory)
	{
		this.memory = memory;
	}

	private void setflash(int flash)
	{
		this.flash = flash;
	}

	private void setExpander(int expander)
	{
		this.expander = expander;
	}

	/**
	 * Unlike the other setters, setTPM and setUpgradeKey are public, so callers can overwrite
	 * these decoded bits after construction.
	 */
	public void setTPM(int tpm) {
		TPM = tpm;
	}

	public int getUpgradeKey() {
		return upgradeKey;
	}

	public void setUpgradeKey(int upgradeKey) {
		this.upgradeKey = upgradeKey;
	}

}
