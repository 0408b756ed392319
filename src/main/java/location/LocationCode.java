package location;

/**
 * A state or province: its short code (e.g. "ON") and its name (e.g. "Ontario").
 */
public class LocationCode {
    public String code = "";
    public String name = "";
}
