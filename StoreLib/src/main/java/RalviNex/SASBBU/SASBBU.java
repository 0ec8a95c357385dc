/*
 * Gives access to a controller's battery backup unit through its owning adapter. Each getter sends
 * a fresh command with the adapter's controller id and decodes the response from offset 0, so
 * nothing is cached.
 */
package RalviNex.SASBBU;

import KernelExceptions.VKOperationFailedException;
import RalviNex.ISASObject;
import RalviNex.SASServer;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_INFO;
import RalviNex.LibraryAPI.StoreLib.MR_BBU_STATUS;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.SASAdapter.SASAdapter;

// The battery backup unit of an adapter.
public class SASBBU implements ISASObject {
    private final SASAdapter adapter;

    public SASBBU(SASAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public ISASObject parent() {
        return adapter;
    }

    @Override
    public short getID() {
        // Always 0, so the unit is told apart only by its parent adapter.
        return 0;
    }

    public MR_BBU_INFO getInformation() throws VKOperationFailedException {
        return new MR_BBU_INFO(SASServer.command(adapter.getCtrlID(), StoreLib.GET_BBU_INFO, 0, null), 0);
    }

    public MR_BBU_STATUS getStatus() throws VKOperationFailedException {
        return new MR_BBU_STATUS(SASServer.command(adapter.getCtrlID(), StoreLib.GET_BBU_STATUS, 0, null), 0);
    }
}
