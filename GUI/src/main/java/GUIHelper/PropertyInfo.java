package GUIHelper;

/** One row of the property table; a row without a value is a section heading. */
public class PropertyInfo {
    public String name;
    public String value;
    public String description;
}
