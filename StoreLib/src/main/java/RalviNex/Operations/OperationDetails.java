/*
 * Carries one request to an executor such as SASAdapter.fireOperation, which picks a command from
 * the opcode and may replace the parameter with its answer. Callers that need such a result must
 * read getParam after the call.
 */
package RalviNex.Operations;

// One operation on a kernel object: its opcode, labels and parameter (some operations put their answer back in it).
public class OperationDetails {
    private final int opcode;
    private final String name;
    private final String description;
    /**
     * Not final because fireOperation and fireConfigOperation overwrite it with decoded results
     * for opcodes 12 and 9.
     */
    private Object param;
    private boolean dummyCmd;
    private char mnemonic;

    public OperationDetails(int opcode, Object param) {
        // Leaves name and description null, so toString returns null for instances built this way.
        this(opcode, null, null, param);
    }

    public OperationDetails(int opcode, String name, String description, Object param) {
        this.opcode = opcode;
        this.name = name;
        this.description = description;
        this.param = param;
    }

    public int getOpcode() {
        return opcode;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Object getParam() {
        return param;
    }

    public void setParameter(Object param) {
        this.param = param;
    }

    public void setDummyCmd(boolean dummyCmd) {
        this.dummyCmd = dummyCmd;
    }

    public void setMnemonics(char mnemonic) {
        this.mnemonic = mnemonic;
    }

    public char getMnemonics() {
        return mnemonic;
    }

    @Override
    public String toString() {
        return name;
    }
}
