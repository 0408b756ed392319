package location;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents of assets/location_codes.json: states and provinces by country.
 */
public class LocationCodes {
    public List<LocationGroup> groups = new ArrayList<>();
}
