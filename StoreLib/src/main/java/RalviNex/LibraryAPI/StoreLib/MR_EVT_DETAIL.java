/*
 * Decodes one 256-byte event: sequence number at 0, code at 8, argument type at 12, arguments from
 * 16, and 128 description bytes from 112.
 */
package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// One event (256 bytes): sequence, code, arguments of argType and description text.
public class MR_EVT_DETAIL
{
	private int seqNum;
	private int code;
	private int argType;
	private args_MR_EVT_DETAIL args;
	private byte[] description = new byte[128];

	public MR_EVT_DETAIL(byte[] data, int offset)
	{
		setseqNum(byteArrayToInt(data, offset));
		setcode(byteArrayToInt(data, offset + 8));
		// argType must be stored before the next line, which passes that field to
		// args_MR_EVT_DETAIL.
		setargType(data[offset + 12] & 0xFF);
		setargs(new args_MR_EVT_DETAIL(data, offset + 16, argType));
		// The copy fills the array made in the field initializer, and getdescription returns that
		// same array.
		System.arraycopy(data, offset + 112, description, 0, 128);
	}

	public int getseqNum() { return seqNum; }
	public int getcode() { return code; }
	public args_MR_EVT_DETAIL getargs() { return args; }
	public byte[] getdescription() { return description; }

	private void setseqNum(int v) { seqNum = v; }
	private void setcode(int v) { code = v; }
	private void setargType(int v) { argType = v; }
	private void setargs(args_MR_EVT_DETAIL v) { args = v; }
}
