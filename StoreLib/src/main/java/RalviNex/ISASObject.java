package RalviNex;

// A node of the kernel's object tree: server, adapter, drive group, drive, battery.
public interface ISASObject {
    ISASObject parent();

    short getID();
}
