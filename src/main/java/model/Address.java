package model;

import java.util.Objects;

/**
 * One postal address read from a card; the parts not found stay "".
 */
public class Address {
    public String street = "";
    public String city = "";
    public String state = "";
    public String zip = "";
    public String country = "";
    public String suite = "";

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Address)) {
            return false;
        }
        Address a = (Address) o;
        return street.equals(a.street) && city.equals(a.city) && state.equals(a.state) && zip.equals(a.zip)
                && country.equals(a.country) && suite.equals(a.suite);
    }

    @Override
    public int hashCode() {
        return Objects.hash(street, city, state, zip, country, suite);
    }
}
