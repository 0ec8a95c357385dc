package GUIHelper;

/** Progress of a running background operation; abortOpCode -1 means it cannot be aborted. */
public class ProgressInfo {
    public int opCode;
    public int value;
    public String text;
    public int abortOpCode;
    public int elapsedSecs;
    public int estimatedSecs;
}
