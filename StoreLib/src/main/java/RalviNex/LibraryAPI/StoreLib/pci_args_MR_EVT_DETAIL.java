package RalviNex.LibraryAPI.StoreLib;

// Event arguments: PCI ids; nothing in it is read, so nothing is decoded.
public class pci_args_MR_EVT_DETAIL
{
	public pci_args_MR_EVT_DETAIL(byte[] data, int offset) { }
}
