package RalviNex.LibraryAPI.StoreLib;

import static Services.NetworkToJavaConverter.*;

// One premium feature (40 bytes): name, status (1 NVRAM, 2 key vault, 3 trial), expiry in days (0 none).
public class feature_MR_PF_KEY_INFO
{
	private String name;
	private int status;
	private int expiry;

	public feature_MR_PF_KEY_INFO(byte[] data, int offset)
	{
		setname(byteArrayToString(data, offset, 32));
		setstatus(data[offset + 32]);
		setexpiry(byteArrayToInt(data, offset + 36));
	}

	public String getname() { return name; }
	public int getstatus() { return status; }
	public int getexpiry() { return expiry; }

	private void setname(String v) { name = v; }
	private void setstatus(int v) { status = v; }
	private void setexpiry(int v) { expiry = v; }
}
