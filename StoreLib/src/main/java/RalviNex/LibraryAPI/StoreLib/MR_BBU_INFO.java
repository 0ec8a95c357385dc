package RalviNex.LibraryAPI.StoreLib;

// Battery information (16 bytes); only its status at offset 4 is read.
public class MR_BBU_INFO
{
	private MR_BBU_STATUS status;

	public MR_BBU_INFO(byte[] data, int offset)
	{
		setStatus(new MR_BBU_STATUS(data, offset + 4));
	}

	public MR_BBU_STATUS getStatus() { return status; }

	private void setStatus(MR_BBU_STATUS v) { status = v; }
}
