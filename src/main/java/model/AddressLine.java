package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The address-like lines of one text block.
 */
public class AddressLine {
    public List<String> values = new ArrayList<>();
}
