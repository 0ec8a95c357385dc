package KernelExceptions;

// Raised when the controller answers a command with a non-zero status.
public class VKOperationFailedException extends Exception {
    private final int status;

    public VKOperationFailedException(int status) {
        super("Operation failed (status " + status + ")");
        this.status = status;
    }

    public int GetErrorCode() {
        return status;
    }
}
