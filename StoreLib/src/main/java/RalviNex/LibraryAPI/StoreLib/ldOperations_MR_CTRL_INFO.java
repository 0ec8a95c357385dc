/*
 * Decodes one 32-bit value from the byte array into per-operation support flags, using bits 0 to 5
 * and 10 to 11 and skipping bits 6 to 9. The first six flags keep the masked bit in place, so each
 * holds 0 or that bit's weight. The last two go through KernelConstants.getBitValue instead.
 */
package RalviNex.LibraryAPI.StoreLib;

import Services.KernelConstants;
import Services.NetworkToJavaConverter;

// This allows the caller to know which LD operations are supported by the adapter
public class ldOperations_MR_CTRL_INFO
{
	private int readPolicy;

	private int writePolicy;

	private int ioPolicy;

	private int accessPolicy;

	private int diskCachePolicy;

	private int reconstruction;

	private int reserved;

	private int supportLDBBM; 
	private int supportPowerSavings;
	private int supportFastPath;
	
	// Each operation is one bit of the 32-bit value at offset
	public ldOperations_MR_CTRL_INFO(byte data[], int offset)
	{
		int index = 0;

		// Masking with 1 << index keeps the bit in its position, so if bit 3 is set accessPolicy
		// becomes 8, not 1. Test these six fields against zero rather than against 1. Each line
		// decodes the int again from the same offset, so all of them see the same value.
		setreadPolicy(NetworkToJavaConverter.byteArrayToInt(data, offset) & (1 << index++));
		setwritePolicy(NetworkToJavaConverter.byteArrayToInt(data, offset) & (1 << index++));
		setioPolicy(NetworkToJavaConverter.byteArrayToInt(data, offset) & (1 << index++));
		setaccessPolicy(NetworkToJavaConverter.byteArrayToInt(data, offset) & (1 << index++));
		setdiskCachePolicy(NetworkToJavaConverter.byteArrayToInt(data, offset) & (1 << index++));
		setreconstruction(NetworkToJavaConverter.byteArrayToInt(data, offset) & (1 << index++));
		index +=4; // skip four bits
		// After the six policy bits index is 6, and the skip makes it 10, so supportLDBBM reads
		// bit 10 and supportFastPath reads bit 11.
		setsupportLDBBM(KernelConstants.getBitValue(NetworkToJavaConverter.byteArrayToInt(data, offset), index++));
		setSupportFastPath(KernelConstants.getBitValue(NetworkToJavaConverter.byteArrayToInt(data, offset), index++));
		// Prints the fast path flag to standard output on every construction.
		System.out.println("fastpath bit=" +getSupportFastPath());
	}

	public int getreadPolicy() {
		return readPolicy;
	}

	public int getwritePolicy() {
		return writePolicy;
	}

	public int getioPolicy() {
		return ioPolicy;
	}

	public int getaccessPolicy() {
		return accessPolicy;
	}

	public int getdiskCachePolicy() {
		return diskCachePolicy;
	}

	public int getreconstruction() {
		return reconstruction;
	}

	public int getsupportLDBBM() {
		return supportLDBBM;
	}

	/**
	 * The constructor never assigns this field, so it stays 0 unless setSupportPowerSavings is
	 * called.
	 */
	public int getSupportPowerSavings() {
		return supportPowerSavings;
	}

	public int getSupportFastPath() {
		return supportFastPath;
	}

	/**
	 * Nothing here assigns reserved, so this always returns 0.
	 */
	public int getreserved() {
		return reserved;
	}

	private void setreadPolicy(int readPolicy) {
		this.readPolicy = readPolicy;
	}
	private void setwritePolicy(int writePolicy) {
		this.writePolicy = writePolicy;
	}
	private void setioPolicy(int ioPolicy) {
		this.ioPolicy = ioPolicy;
	}
	private void setaccessPolicy(int accessPolicy) {
		this.accessPolicy = accessPolicy;
	}
	private void setdiskCachePolicy(int diskCachePolicy) {
		this.diskCachePolicy = diskCachePolicy;
	}
	private void setreconstruction(int reconstruction) {
		this.reconstruction = reconstruction;
	}
	private void setsupportLDBBM(int supportLDBBM) {
		this.supportLDBBM = supportLDBBM;
	}
	public void setSupportPowerSavings(int supportPowerSavings) {
		this.supportPowerSavings = supportPowerSavings;
	}
	public void setSupportFastPath(int supportFastPath) {
		this.supportFastPath = supportFastPath;
	}
	private void setreserved(int reserved) {
		this.reserved = reserved;
	}

}
