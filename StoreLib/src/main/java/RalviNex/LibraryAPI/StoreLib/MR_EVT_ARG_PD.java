package RalviNex.LibraryAPI.StoreLib;

import Services.NetworkToJavaConverter;

// Physical drive named by an event: short@0 device id.
public class MR_EVT_ARG_PD
{
	private short deviceId;

	public MR_EVT_ARG_PD(byte[] data, int offset) { setDeviceId(NetworkToJavaConverter.byteArrayToShort(data, offset)); }

	public short getDeviceId() { return deviceId; }

	private void setDeviceId(short v) { deviceId = v; }
}
