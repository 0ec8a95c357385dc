package KernelServices;

// What a kernel object hands to its observers: a notify code (event base + event code) and the event.
public class NotifyObject {
    private final int code;
    private final Object obj;

    public NotifyObject(int code, Object obj) {
        this.code = code;
        this.obj = obj;
    }

    public int getNotifyCode() {
        return code;
    }

    public Object getNotifyObject() {
        return obj;
    }
}
