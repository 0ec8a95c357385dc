package RalviNex.SASLogical;

// The operations the controller allows on a virtual drive now: bit n of the mask = LD opcode n.
public class SASLogicalDriveOperationsAllowed {
    private final int mask;

    public SASLogicalDriveOperationsAllowed(int mask) {
        this.mask = mask;
    }

    public boolean isOperationAllowed(short opcode) {
        return ((mask >>> opcode) & 1) != 0;
    }

    public boolean isStartRecon() {
        return isOperationAllowed((short) 12);
    }
}
