/*
 * Decodes a virtual drive configuration: properties from bytes 0–47, parameters from 48–63, then
 * spanDepth spans of 20 bytes each from byte 64.
 */
package RalviNex.LibraryAPI.StoreLib;

// Virtual drive configuration (144 bytes): properties, parameters and spans.
public class MR_LD_CONFIG
{
	private MR_LD_PROPERTIES properties;
	private MR_LD_PARAMETERS params;
	private MR_SPAN[] span;

	public MR_LD_CONFIG(byte[] data, int offset)
	{
		setproperties(new MR_LD_PROPERTIES(data, offset));
		setparams(new MR_LD_PARAMETERS(data, offset + 48));
		// params must already be set, since its spanDepth sizes the array; a depth of 2 reads
		// spans at 64 and 84, and a depth of 4 ends at byte 144.
		MR_SPAN[] spans = new MR_SPAN[params.getspanDepth()];
		for (int i = 0; i < spans.length; i++)
			spans[i] = new MR_SPAN(data, offset + 64 + i * 20);
		setspan(spans);
	}

	public MR_LD_PROPERTIES getproperties() { return properties; }
	public MR_LD_PARAMETERS getparams() { return params; }
	public MR_SPAN[] getspan() { return span; }

	private void setproperties(MR_LD_PROPERTIES v) { properties = v; }
	private void setparams(MR_LD_PARAMETERS v) { params = v; }
	private void setspan(MR_SPAN[] v) { span = v; }
}
