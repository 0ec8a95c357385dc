package RalviNex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import KernelExceptions.VKOperationFailedException;
import RalviNex.LibraryAPI.StoreLib.MR_RECON;
import RalviNex.LibraryAPI.StoreLib.SL_PARTITION_INFO_T;
import RalviNex.LibraryAPI.StoreLib.StoreLib;
import RalviNex.SASAdapter.SASAdapter;
import Services.NetworkToJavaConverter;

// This machine: starts the storage library and holds one SASAdapter per controller.
// It also holds the kernel's single path to the library (command/read).
public class SASServer implements ISASObject {
    private final ArrayList<SASAdapter> adapters = new ArrayList<SASAdapter>();

    public SASServer() {
        int count = NetworkToJavaConverter.byteArrayToInt(read(0, StoreLib.INIT, 0), 0);
        for (int i = 0; i < count; i++) {
            adapters.add(new SASAdapter(this, i));
        }
    }

    /** Sends one command (param: null, byte[], String, Integer or MR_RECON); a non-zero status is thrown. */
    public static byte[] command(int ctrlId, int opcode, int target, Object param) throws VKOperationFailedException {
        byte[] p = param instanceof String ? ((String) param).getBytes(StandardCharsets.US_ASCII)
                : param instanceof Integer ? ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((Integer) param).array()
                : param instanceof MR_RECON ? ((MR_RECON) param).getBytes()
                : param instanceof byte[] ? (byte[]) param : null;
        byte[] reply = new byte[StoreLib.REPLY_SIZE];
        int status = StoreLib.command(ctrlId, opcode, target, p, reply);
        if (status != 0) {
            throw new VKOperationFailedException(status);
        }
        return reply;
    }

    /** A read for getters that may not throw: a refused read gives a zero-filled reply. */
    public static byte[] read(int ctrlId, int opcode, int target) {
        try {
            return command(ctrlId, opcode, target, null);
        } catch (VKOperationFailedException e) {
            return new byte[StoreLib.REPLY_SIZE];
        }
    }

    public ArrayList<SASAdapter> getAdapters() {
        return adapters;
    }

    public SL_PARTITION_INFO_T getPartitionInfo(long receiverWWN, int osDriveNo, short ldId, int ctrlId) throws VKOperationFailedException {
        return new SL_PARTITION_INFO_T(command(ctrlId, StoreLib.GET_PARTITION_INFO, ldId, osDriveNo), 0);
    }

    @Override
    public ISASObject parent() {
        return null;
    }

    @Override
    public short getID() {
        return 0;
    }
}
