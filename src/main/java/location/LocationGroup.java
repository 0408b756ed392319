package location;

import java.util.ArrayList;
import java.util.List;

/**
 * A country (its name) and the codes and names of its states or provinces.
 */
public class LocationGroup {
    public String name = "";
    public List<LocationCode> codes = new ArrayList<>();
}
