/*
 * Decodes one event's argument block from a raw byte array into whichever typed wrapper the type
 * code names, leaving every other wrapper field null. Many layouts embed an ld or pd record, and
 * the constructor pulls that record out of the wrapper. Callers can then read it through getld or
 * getpd without knowing which layout was parsed. All decoding happens once in the constructor. The
 * getters only hand back what it stored, and the public setters replace single wrappers
 * afterwards.
 */
package RalviNex.LibraryAPI.StoreLib;

import RalviNex.LibraryAPI.StoreLib.Constants.MR_EVT_ARGS;

import Services.NetworkToJavaConverter;

public class args_MR_EVT_DETAIL extends MR_EVT_ARGS
{
	private cdbSense_args_MR_EVT_DETAIL cdbSense_args_MR_EVT_DETAIL1;
	//MR_EVT_ARG_LD
	private MR_EVT_ARG_LD ld;
	private ldCount_args_MR_EVT_DETAIL ldCount_args_MR_EVT_DETAIL1;
	private ldLba_args_MR_EVT_DETAIL ldLba_args_MR_EVT_DETAIL1;
	private ldOwner_args_MR_EVT_DETAIL ldOwner_args_MR_EVT_DETAIL1;
	private ldLbaPdLba_args_MR_EVT_DETAIL ldLbaPdLba_args_MR_EVT_DETAIL1;
	private ldProg_args_MR_EVT_DETAIL ldProg_args_MR_EVT_DETAIL1;
	private ldProp_args_MR_EVT_DETAIL ldProp_args_MR_EVT_DETAIL1;
	private ldState_args_MR_EVT_DETAIL ldState_args_MR_EVT_DETAIL1;
	private ldStrip_args_MR_EVT_DETAIL ldStrip_args_MR_EVT_DETAIL1;
	//MR_EVT_ARG_PD
	private MR_EVT_ARG_PD pd;
	private MR_PD_ADDRESS pdAddress;
	private pdPath_args_MR_EVT_DETAIL pdPath_args_MR_EVT_DETAIL1;
	private pdErr_args_MR_EVT_DETAIL pdErr_args_MR_EVT_DETAIL1;
	private pdLba_args_MR_EVT_DETAIL pdLba_args_MR_EVT_DETAIL1;
	private pdLbaLd_args_MR_EVT_DETAIL pdLbaLd_args_MR_EVT_DETAIL1;
	private pdProg_args_MR_EVT_DETAIL pdProg_args_MR_EVT_DETAIL1;
	private pdState_args_MR_EVT_DETAIL pdState_args_MR_EVT_DETAIL1;
	private pci_args_MR_EVT_DETAIL pci_args_MR_EVT_DETAIL1;
	private int rate;
	/**
	 * Holds the 96 raw bytes copied for type 18; every other type leaves this array zero-filled as
	 * allocated.
	 */
	private byte[] strData = new byte[96];
	private time_args_MR_EVT_DETAIL time_args_MR_EVT_DETAIL1;
	private ecc_args_MR_EVT_DETAIL ecc_args_MR_EVT_DETAIL1;
	/**
	 * The b, s, w and d arrays each span 96 bytes: 96 x 1, 48 x 2, 24 x 4 and 12 x 8. No
	 * constructor case fills them, so they stay zero unless a caller writes into the array a
	 * getter returns.
	 */
	private byte[] bData = new byte[96];
	private short[] sData = new short[48];
	private int[] wData = new int[24];
	private long[] dData = new long[12];
	private pdIndex_args_MR_EVT_DETAIL pdIndex_args_MR_EVT_DETAIL1;

	private MR_EVT_ARGS_LD_PIT pit_args_MR_EVT_DETAIL1;
	private MR_EVT_ARGS_LD_VIEW view_args_MR_EVT_DETAIL1;
	private MR_EVT_ARGS_LD_LD   ld_ld_MR_EVT_DETAIL1;
	private MR_EVT_ARGS_BITMAP   argsBitmap;
	// type selects the argument layout found in data at offset
	public args_MR_EVT_DETAIL(byte[] data, int offset, int type)
	{
		// Each case constructs only its own wrapper, plus the ld or pd taken from it. A type that
		// matches no case, such as 0 or 22, leaves every object field null and rate at 0.
		switch (type)
		{
		case 1:
			// pd is whatever the sense wrapper's getpd returns, so getpd works for type 1 without
			// going through the wrapper.
			cdbSense_args_MR_EVT_DETAIL1 = new cdbSense_args_MR_EVT_DETAIL(data, offset);
			pd                           = cdbSense_args_MR_EVT_DETAIL1.getpd();
			break;
			
		case 2:
			// Types 2 and 10 decode a bare ld or pd record with no wrapper, so for them only getld
			// or getpd returns non-null.
			ld = new MR_EVT_ARG_LD(data, offset);
			break;
			
		case 3:
			ldCount_args_MR_EVT_DETAIL1 = new ldCount_args_MR_EVT_DETAIL(data, offset);
			ld = ldCount_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 4:
			ldLba_args_MR_EVT_DETAIL1 = new ldLba_args_MR_EVT_DETAIL(data, offset);
			ld = ldLba_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 5:
			ldOwner_args_MR_EVT_DETAIL1 = new ldOwner_args_MR_EVT_DETAIL(data, offset);
			ld = ldOwner_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 6:
			ldLbaPdLba_args_MR_EVT_DETAIL1 = new ldLbaPdLba_args_MR_EVT_DETAIL(data, offset);
			ld                             = ldLbaPdLba_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 7:
			ldProg_args_MR_EVT_DETAIL1 = new ldProg_args_MR_EVT_DETAIL(data, offset);
			ld = ldProg_args_MR_EVT_DETAIL1.getld();
			break;
		case 8:
			ldState_args_MR_EVT_DETAIL1 = new ldState_args_MR_EVT_DETAIL(data, offset);
			ld = ldState_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 9:
			ldStrip_args_MR_EVT_DETAIL1 = new ldStrip_args_MR_EVT_DETAIL(data, offset);
			ld = ldStrip_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 10:
			pd = new MR_EVT_ARG_PD(data, offset);
			break;
			
		case 11:
			pdErr_args_MR_EVT_DETAIL1 = new pdErr_args_MR_EVT_DETAIL(data, offset);
			pd = pdErr_args_MR_EVT_DETAIL1.getpd();
			break;
			
		case 12:
			pdLba_args_MR_EVT_DETAIL1 = new pdLba_args_MR_EVT_DETAIL(data, offset);
			pd = pdLba_args_MR_EVT_DETAIL1.getpd();
			break;
			
		case 13:
			pdLbaLd_args_MR_EVT_DETAIL1 = new pdLbaLd_args_MR_EVT_DETAIL(data, offset);
			pd                          = pdLbaLd_args_MR_EVT_DETAIL1.getpd();
			break;
			
		case 14:
			pdProg_args_MR_EVT_DETAIL1 = new pdProg_args_MR_EVT_DETAIL(data, offset);
			pd = pdProg_args_MR_EVT_DETAIL1.getpd();
			break;
			
		case 15:
		// Types 15 and 35 share one layout and produce identical fields.
		case 35:
			pdState_args_MR_EVT_DETAIL1 = new pdState_args_MR_EVT_DETAIL(data, offset);
			pd = pdState_args_MR_EVT_DETAIL1.getpd();
			break;

		case 16:
			// Types 16 to 20, 29, 30 and 34 set neither ld nor pd, so getld and getpd return null
			// for them.
			pci_args_MR_EVT_DETAIL1 = new pci_args_MR_EVT_DETAIL(data, offset);
			break;
			
		case 17:
			// No other field is set for type 17; rate is whatever int the converter builds from
			// the bytes at offset.
			setrate(NetworkToJavaConverter.byteArrayToInt(data, offset));
			break;
			
		case 18:
			// Copies exactly 96 bytes starting at offset, so data must hold at least offset + 96
			// bytes or the loop throws ArrayIndexOutOfBoundsException; for example offset 16 needs
			// a length of at least 112.
			for (int j = 0; j < 96; j++)
				strData[j] = data[offset + j];
			break;
			
		case 19:
			time_args_MR_EVT_DETAIL1 = new time_args_MR_EVT_DETAIL(data, offset);
			break;
			
		case 20:
			ecc_args_MR_EVT_DETAIL1 = new ecc_args_MR_EVT_DETAIL(data, offset);
			break;
			
		case 21:
			ldProp_args_MR_EVT_DETAIL1 = new ldProp_args_MR_EVT_DETAIL(data, offset);
			ld = ldProp_args_MR_EVT_DETAIL1.getld();
			break;
			
		case 23:
			pdIndex_args_MR_EVT_DETAIL1 = new pdIndex_args_MR_EVT_DETAIL(data, offset);
			// This wrapper's accessor is getPd, unlike the getpd used by the other pd layouts.
			pd                          = pdIndex_args_MR_EVT_DETAIL1.getPd();
			break;

		case 29:
			pdAddress = new MR_PD_ADDRESS(data, offset);
			break;
			
		case 30:
			argsBitmap = new MR_EVT_ARGS_BITMAP(data, offset);
			break;

		case 34:
			pdPath_args_MR_EVT_DETAIL1 = new pdPath_args_MR_EVT_DETAIL(data, offset);
			break;

		case 38:
			// Types 38 to 40 each extract ld through getLd, so getld works for them as it does for
			// types 2 to 9 and 21.
			ld_ld_MR_EVT_DETAIL1 = new MR_EVT_ARGS_LD_LD(data, offset);
			ld = ld_ld_MR_EVT_DETAIL1.getLd();
			break;

		case 39:
			pit_args_MR_EVT_DETAIL1 = new MR_EVT_ARGS_LD_PIT(data, offset);
			ld = pit_args_MR_EVT_DETAIL1.getLd();
			break;

		case 40:
			view_args_MR_EVT_DETAIL1 = new MR_EVT_ARGS_LD_VIEW(data, offset);
			ld = view_args_MR_EVT_DETAIL1.getLd();
			break;
			
		default:
			break;
		}
	}

	public cdbSense_args_MR_EVT_DETAIL getcdbSense_args_MR_EVT_DETAIL1()
	{
		return cdbSense_args_MR_EVT_DETAIL1;
	}

	public MR_EVT_ARG_LD getld()
	{
		return ld;
	}

	public ldCount_args_MR_EVT_DETAIL getldCount_args_MR_EVT_DETAIL1()
	{
		return ldCount_args_MR_EVT_DETAIL1;
	}

	public ldLba_args_MR_EVT_DETAIL getldLba_args_MR_EVT_DETAIL1()
	{
		return ldLba_args_MR_EVT_DETAIL1;
	}

	public ldOwner_args_MR_EVT_DETAIL getldOwner_args_MR_EVT_DETAIL1()
	{
		return ldOwner_args_MR_EVT_DETAIL1;
	}

	public ldLbaPdLba_args_MR_EVT_DETAIL getldLbaPdLba_args_MR_EVT_DETAIL1()
	{
		return ldLbaPdLba_args_MR_EVT_DETAIL1;
	}

	public ldProg_args_MR_EVT_DETAIL getldProg_args_MR_EVT_DETAIL1()
	{
		return ldProg_args_MR_EVT_DETAIL1;
	}

	public ldProp_args_MR_EVT_DETAIL getldProp_args_MR_EVT_DETAIL1()
	{
		return ldProp_args_MR_EVT_DETAIL1;
	}

	public ldState_args_MR_EVT_DETAIL getldState_args_MR_EVT_DETAIL1() {
		return ldState_args_MR_EVT_DETAIL1;
	}

	public ldStrip_args_MR_EVT_DETAIL getldStrip_args_MR_EVT_DETAIL1()
	{
		return ldStrip_args_MR_EVT_DETAIL1;
	}

	public MR_EVT_ARG_PD getpd()
	{
		return pd;
	}

	public MR_PD_ADDRESS getpdAddress()
	{
		return pdAddress;
	}

	public pdErr_args_MR_EVT_DETAIL getpdErr_args_MR_EVT_DETAIL1()
	{
		return pdErr_args_MR_EVT_DETAIL1;
	}

	public pdLba_args_MR_EVT_DETAIL getpdLba_args_MR_EVT_DETAIL1()
	{
		return pdLba_args_MR_EVT_DETAIL1;
	}

	public pdLbaLd_args_MR_EVT_DETAIL getpdLbaLd_args_MR_EVT_DETAIL1() {
		return pdLbaLd_args_MR_EVT_DETAIL1;
	}

	public pdProg_args_MR_EVT_DETAIL getpdProg_args_MR_EVT_DETAIL1() {
		return pdProg_args_MR_EVT_DETAIL1;
	}

	public pdState_args_MR_EVT_DETAIL getpdState_args_MR_EVT_DETAIL1() {
		return pdState_args_MR_EVT_DETAIL1;
	}
	
	public pci_args_MR_EVT_DETAIL getpci_args_MR_EVT_DETAIL1()
	{
		return pci_args_MR_EVT_DETAIL1;
	}

	public int getrate()
	{
		return rate;
	}

	/**
	 * Returns the internal array itself, not a copy, so a caller's writes change this object's
	 * data.
	 */
	public byte[] getstr()
	{
		return strData;
	}

	public time_args_MR_EVT_DETAIL gettime_args_MR_EVT_DETAIL1() {
		return time_args_MR_EVT_DETAIL1;
	}

	public ecc_args_MR_EVT_DETAIL getecc_args_MR_EVT_DETAIL1()
	{
		return ecc_args_MR_EVT_DETAIL1;
	}
	
	/**
	 * Like getstr, hands out the live array, so changes made through it persist here.
	 */
	public byte[] getb()
	{
		return bData;
	}

	public short[] gets()
	{
		return sData;
	}

	public int[] getw()
	{
		return wData;
	}
	
	public long[] getd()
	{
		return dData;
	}

	public pdIndex_args_MR_EVT_DETAIL getPdIndex_args_MR_EVT_DETAIL1()
	{
		return pdIndex_args_MR_EVT_DETAIL1;
	}

	public pdPath_args_MR_EVT_DETAIL getPdPath_args_MR_EVT_DETAIL1()
	{
		return pdPath_args_MR_EVT_DETAIL1;
	}
	private void setrate(int rate)
	{
		this.rate = rate;
	}

	private void setstr(byte[] strData)
	{
		this.strData = strData;
	}

	private void setb(byte[] bData)
	{
		this.bData = bData;
	}

	private void sets(short[] sData)
	{
		this.sData = sData;
	}

	private void setw(int[] wData)
	{
		this.wData = wData;
	}

	private void setd(long[] dData)
	{
		this.dData = dData;
	}

	public MR_EVT_ARGS_LD_PIT  getMR_EVT_ARGS_LD_PIT(){
		return pit_args_MR_EVT_DETAIL1;
	}

	public MR_EVT_ARGS_LD_VIEW getView_args_MR_EVT_DETAIL1()
	{
		return view_args_MR_EVT_DETAIL1;
	}

	/**
	 * Replaces only the view wrapper; ld keeps the record taken during construction, so afterwards
	 * getld can differ from the new wrapper's getLd.
	 */
	public void setView_args_MR_EVT_DETAIL1(
			MR_EVT_ARGS_LD_VIEW view_args_MR_EVT_DETAIL1)
	{
		this.view_args_MR_EVT_DETAIL1 = view_args_MR_EVT_DETAIL1;
	}

	public MR_EVT_ARGS_LD_LD  getLD_ld_MR_EVT_DETAIL1() {
		return ld_ld_MR_EVT_DETAIL1;
	}


	/**
	 * As with the view setter, ld is not updated to match the new wrapper.
	 */
	public void setLD_ld_MR_EVT_DETAIL1(
			MR_EVT_ARGS_LD_LD  ld_ld_MR_EVT_DETAIL1)
	{
		this.ld_ld_MR_EVT_DETAIL1 = ld_ld_MR_EVT_DETAIL1;
	}

	public MR_EVT_ARGS_BITMAP getArgsBitmap() {
		return argsBitmap;
	}

	/**
	 * Replaces the bitmap set by type 30 and touches no other field.
	 */
	public void setArgsBitmap(MR_EVT_ARGS_BITMAP argsBitmap) {
		this.argsBitmap = argsBitmap;
	}
}
