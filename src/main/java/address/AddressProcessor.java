/*
 * Turns OCR text fields into postal addresses and appends them to the request's address list, with
 * all of the work done inside the constructor. It keeps each field whose lowercased, period-free
 * text hits the address keyword pattern and is not excluded, collecting the kept values of each
 * FieldGroup into one AddressLine. Each AddressLine then fills one Address snippet by snippet.
 * Zip, state and city come from regexes. Country comes from a US state switch, a
 * location_codes.json asset or a list of country names, and street comes from the street keywords.
 * An address goes into an ordered set once any part is non-empty, and that set is added to
 * request.addresses at the end.
 */
package address;

import static kotlin.text.StringsKt.contains;
import static kotlin.text.StringsKt.replace;
import static kotlin.text.StringsKt.substringAfter;
import static kotlin.text.StringsKt.substringBefore;
import static kotlin.text.StringsKt.trim;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import location.LocationCode;
import location.LocationCodes;
import location.LocationGroup;
import model.Address;
import model.AddressLine;
import model.CompanyRequest;
import ocr.Field;
import ocr.FieldGroup;
import app.scan.CompanyKeywords;
import app.scan.CompanyNameChecks;
import app.helper.StringUtils;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no state beyond the fields below; after construction they keep only the log tag, the
 * context and the three compiled patterns.
 */
public final class AddressProcessor {
    /**
     * Simple class name, used as the log tag.
     */
    public final String tag;
    /**
     * Supplies the assets from which location_codes.json is read when a state is known but no
     * country.
     */
    public final Context context;
    /**
     * Built from CompanyKeywords.addressKeywords and case-insensitive; it is tested against each
     * field's lowercased text with periods removed to decide whether the field is address text at
     * all.
     */
    public final Pattern addressPattern;
    /**
     * Compiled without the case-insensitive flag, but every use matches it against lowercased
     * text, so only keyword text written in lowercase can match.
     */
    public final Pattern streetPattern;
    /**
     * Requires a city of at least two letter runs joined by a space or hyphen, then optional
     * spaces and a 4 to 7 digit zip; a one-word city as in "Austin,  78701" fails because the
     * comma follows the word directly, which sends that case to the comma-based fallback.
     */
    public final Pattern cityZipPattern;

    /**
     * The only output is what gets appended to request.addresses; matchList order sets the order
     * of address lines and so of the resulting addresses.
     */
    public AddressProcessor(List<FieldGroup> matchList, CompanyRequest request, Context context) {
        tag = AddressProcessor.class.getSimpleName();

        Log.e(tag, "AddressProcessor: ");
        this.context = context;

        // Keyword entries are joined with no separator, so any alternation bars must be inside the
        // entries themselves; the street pattern below is built the same way.
        StringBuffer pattern = new StringBuffer();
        for (String str : CompanyKeywords.addressKeywords) {
            pattern.append(str);
        }

        StringBuffer streetPattern1 = new StringBuffer();
        for (String str : CompanyKeywords.streetKeywords) {
            streetPattern1.append(str);
        }
        addressPattern = Pattern.compile(pattern.toString(), Pattern.CASE_INSENSITIVE);

        streetPattern = Pattern.compile(streetPattern1.toString());
        cityZipPattern = Pattern.compile("(?<city>[A-Z-a-z]+(?:[\\s-][A-Z-a-z,.]+))\\s*(?<zip>\\d{4,7})");


        // Insertion-ordered, so addresses keep the order of their groups.
        Set<Address> addressSet = new LinkedHashSet<>();

        // One AddressLine per FieldGroup that contributed at least one accepted field.
        List<AddressLine> addressLines = new ArrayList<>();


        //Address line
        for (FieldGroup group : matchList) {
            // Collects this group's accepted values in field order; values.get(1) is later used as
            // a street continuation.
            AddressLine addressLine = new AddressLine();

            //Checking if address
            for (Field field : group.getFields()) {
                String snippet = field.getValue().toLowerCase();
                // Every period is removed before the keyword test, so an abbreviation like "St."
                // is seen as "st".
                String replacedSnippet = replace(snippet, ".", "", false);
                Matcher matcher = addressPattern.matcher(replacedSnippet);

                if (matcher.find()) {


                    // The exclusion pattern is rebuilt from CompanyKeywords.excludedKeywords for
                    // each matching field and runs on the lowercased text with periods kept,
                    // unlike the address test.
                    StringBuffer exceptionBuffer = new StringBuffer();

                    for (String str : CompanyKeywords.excludedKeywords) {
                        exceptionBuffer.append(str);
                    }
                    Pattern pattern1 = Pattern.compile(exceptionBuffer.toString());
                    Matcher matcher2 = pattern1.matcher(snippet);

                    // A field hit by either the exclusion pattern or CompanyNameChecks.isExcluded
                    // is dropped; only accepted fields reach the line, stored as their original
                    // text rather than the lowercased copy.
                    if (matcher2.find() || CompanyNameChecks.isExcluded(snippet)) {

                    } else {
                        //Collect address lines
                        addressLine.values.add(field.getValue());
                    }
                }
            }
            // Groups with no accepted field produce no line and so never yield an address.
            if (!addressLine.values.isEmpty()) {
                addressLines.add(addressLine);
            }
        }

        //Setting Address objects
        for (AddressLine addressLine : addressLines) {
            // One Address per line, and every snippet of the line writes into this same object: a
            // later snippet replaces the zip whenever it finds one, while street is only set while
            // still empty.
            Address address = new Address();
            for (String addressLineSnippet : addressLine.values) {
                String addressLineSnippetTemp = addressLineSnippet;
                // For a box line such as "PO Box 12345, Dallas, TX 75201" only " Dallas, TX 75201"
                // is parsed, so a box number of four or more digits is not read as the zip; a box
                // line without a comma becomes empty and sets nothing.
                if (contains(addressLineSnippet.toLowerCase(), "box", false)) {
                    addressLineSnippetTemp = substringAfter(addressLineSnippet, ",", "");
                }
                // Needs a non-digit, a space, 2 to 3 letters, commas or periods, optional spaces,
                // then 4 to 7 digits: in "Austin, TX 78701" the code group is ", TX" and the zip
                // group "78701".
                Matcher matcher3 = Pattern.compile("(?<code>\\D [A-Z-a-z,.]{2,3})\\s*(?<zip>\\d{4,7})").matcher(addressLineSnippetTemp);
                // On a match zip, state, country and city all come from this branch; otherwise the
                // looser zip search in the else branch runs.
                if (matcher3.find()) {

                    //===ZIP CODe
                    address.zip = matcher3.group(2);


                    // Commas are dropped and the text after the first space kept, so ", TX"
                    // becomes " TX" and then "TX".
                    String state = replace(matcher3.group(1), ",", "", false);
                    String state2 = substringAfter(state, " ", "");
                    // State is only replaced when the candidate passes CompanyNameChecks.isValid
                    // and is non-empty; otherwise the state from an earlier snippet of the line
                    // stays.
                    if (CompanyNameChecks.isValid(state2) && (state2.length() > 0)) {
                        address.state = state2;
                    }


                    //===COuntry

                    String stateTemp = address.state.toLowerCase();
                    // Maps lowercased US state and territory names and two-letter codes to "United
                    // States", e.g. "TX" gives "tx" and so "United States". This snippet's
                    // candidate is at most three characters, so a full name can only arrive here
                    // through a state kept from an earlier snippet.
                    switch (stateTemp) {
                        case "alabama":
                            address.country = "United States";
                            break;
                        case "alaska":
                            address.country = "United States";
                            break;
                        case "arizona":
                            address.country = "United States";
                            break;
                        case "arkansas":
                            address.country = "United States";
                            break;

                        case "california":
                            address.country = "United States";
                            break;
                        case "colorado":
                            address.country = "United States";
                            break;
                        case "connecticut":
                            address.country = "United States";
                            break;
                        case "delaware":
                            address.country = "United States";
                            break;
                        case "florida":
                            address.country = "United States";
                            break;
                        case "georgia":
                            address.country = "United States";
                            break;
                        case "hawaii":
                            address.country = "United States";
                            break;
                        case "idaho":
                            address.country = "United States";
                            break;
                        case "illinois":
                            address.country = "United States";
                            break;
                        case "indiana":
                            address.country = "United States";
                            break;
                        case "iowa":
                            address.country = "United States";
                            break;
                        case "kansas":
                            address.country = "United States";
                            break;
                        case "kentucky":
                            address.country = "United States";
                            break;
                        case "louisiana":
                            address.country = "United States";
                            break;
                        case "maine":
                            address.country = "United States";
                            break;
                        case "maryland":
                            address.country = "United States";
                            break;
                        case "massachusetts":
                            address.country = "United States";
                            break;
                        case "michigan":
                            address.country = "United States";
                            break;
                        case "minnesota":
                            address.country = "United States";
                            break;
                        case "mississippi":
                            address.country = "United States";
                            break;
                        case "missouri":
                            address.country = "United States";
                            break;
                        case "montana":
                            address.country = "United States";
                            break;
                        case "nebraska":
                            address.country = "United States";
                            break;
                        case "nevada":
                            address.country = "United States";
                            break;
                        case "new hampshire":
                            address.country = "United States";
                            break;
                        case "new jersey":
                            address.country = "United States";
                            break;
                        case "new mexico":
                            address.country = "United States";
                            break;
                        case "new york":
                            address.country = "United States";
                            break;
                        case "north carolina":
                            address.country = "United States";
                            break;
                        case "north dakota":
                            address.country = "United States";
                            break;
                        case "ohio":
                            address.country = "United States";
                            break;
                        case "oklahoma":
                            address.country = "United States";
                            break;
                        case "oregon":
                            address.country = "United States";
                            break;
                        case "pennsylvania":
                            address.country = "United States";
                            break;
                        case "rhode island":
                            address.country = "United States";
                            break;
                        case "south carolina":
                            address.country = "United States";
                            break;
                        case "south dakota":
                            address.country = "United States";
                            break;
                        case "tennessee":
                            address.country = "United States";
                            break;
                        case "texas":
                            address.country = "United States";
                            break;
                        case "utah":
                            address.country = "United States";
                            break;
                        case "vermont":
                            address.country = "United States";
                            break;
                        case "virginia":
                            address.country = "United States";
                            break;
                        case "washington":
                            address.country = "United States";
                            break;
                        case "west virginia":
                            address.country = "United States";
                            break;
                        case "wisconsin":
                            address.country = "United States";
                            break;
                        case "wyoming":
                            address.country = "United States";
                            break;
                        case "american samoa":
                            address.country = "United States";
                            break;
                        case "federated states of micronesia":
                            address.country = "United States";
                            break;
                        case "guam":
                            address.country = "United States";
                            break;
                        case "marshall islands":
                            address.country = "United States";
                            break;
                        case "northern mariana islands":
                            address.country = "United States";
                            break;
                        case "palau":
                            address.country = "United States";
                            break;
                        case "puerto rico":
                            address.country = "United States";
                            break;
                        case "virgin islands":
                            address.country = "United States";
                            break;
                        case "district of columbia":
                            address.country = "United States";
                            break;
                        case "al":
                            address.country = "United States";
                            break;
                        case "ak":
                            address.country = "United States";
                            break;
                        case "as":
                            address.country = "United States";
                            break;
                        case "az":
                            address.country = "United States";
                            break;
                        case "ar":
                            address.country = "United States";
                            break;
                        case "ca":
                            address.country = "United States";
                            break;
                        case "co":
                            address.country = "United States";
                            break;
                        case "ct":
                            address.country = "United States";
                            break;
                        case "de":
                            address.country = "United States";
                            break;
                        case "dc":
                            address.country = "United States";
                            break;
                        case "fm":
                            address.country = "United States";
                            break;
                        case "fl":
                            address.country = "United States";
                            break;
                        case "ga":
                            address.country = "United States";
                            break;
                        case "gu":
                            address.country = "United States";
                            break;
                        case "hi":
                            address.country = "United States";
                            break;
                        case "id":
                            address.country = "United States";
                            break;
                        case "il":
                            address.country = "United States";
                            break;
                        case "in":
                            address.country = "United States";
                            break;
                        case "ia":
                            address.country = "United States";
                            break;
                        case "ks":
                            address.country = "United States";
                            break;
                        case "ky":
                            address.country = "United States";
                            break;
                        case "la":
                            address.country = "United States";
                            break;
                        case "me":
                            address.country = "United States";
                            break;
                        case "mh":
                            address.country = "United States";
                            break;
                        case "md":
                            address.country = "United States";
                            break;
                        case "ma":
                            address.country = "United States";
                            break;
                        case "mi":
                            address.country = "United States";
                            break;
                        case "mn":
                            address.country = "United States";
                            break;
                        case "ms":
                            address.country = "United States";
                            break;
                        case "mo":
                            address.country = "United States";
                            break;
                        case "mt":
                            address.country = "United States";
                            break;
                        case "ne":
                            address.country = "United States";
                            break;
                        case "nv":
                            address.country = "United States";
                            break;
                        case "nh":
                            address.country = "United States";
                            break;
                        case "nj":
                            address.country = "United States";
                            break;
                        case "nm":
                            address.country = "United States";
                            break;
                        case "ny":
                            address.country = "United States";
                            break;
                        case "nc":
                            address.country = "United States";
                            break;
                        case "nd":
                            address.country = "United States";
                            break;
                        case "mp":
                            address.country = "United States";
                            break;
                        case "oh":
                            address.country = "United States";
                            break;
                        case "ok":
                            address.country = "United States";
                            break;
                        case "or":
                            address.country = "United States";
                            break;
                        case "pw":
                            address.country = "United States";
                            break;
                        case "pa":
                            address.country = "United States";
                            break;
                        case "pr":
                            address.country = "United States";
                            break;
                        case "ri":
                            address.country = "United States";
                            break;
                        case "sc":
                            address.country = "United States";
                            break;
                        case "sd":
                            address.country = "United States";
                            break;
                        case "tn":
                            address.country = "United States";
                            break;
                        case "tx":
                            address.country = "United States";
                            break;
                        case "ut":
                            address.country = "United States";
                            break;
                        case "vt":
                            address.country = "United States";
                            break;
                        case "vi":
                            address.country = "United States";
                            break;
                        case "va":
                            address.country = "United States";
                            break;
                        case "wa":
                            address.country = "United States";
                            break;
                        case "wv":
                            address.country = "United States";
                            break;
                        case "wi":
                            address.country = "United States";
                            break;
                        case "wy":
                            address.country = "United States";
                            break;
                        // Any other state clears the country, including one set by an earlier
                        // snippet, so that the lookups further down can run again.
                        default:
                            address.country = "";
                            break;
                    }


                    // The state text is removed so the city regex cannot take it as part of the
                    // city: "San Jose, CA 95112" becomes "San Jose,  95112".
                    String addressLineSnippetTemp2 = replace(addressLineSnippetTemp, address.state, "", false);


                    // In the example the city pattern matches "San Jose,  95112", with "San" as
                    // the first run and " Jose," as the second.
                    Matcher matcher2 = cityZipPattern.matcher(addressLineSnippetTemp2);

                    //===City
                    if (matcher2.find()) {
                        String str2 = matcher2.group();
                        // Commas and the zip are stripped from the whole match, so the example
                        // yields "San Jose  " with its trailing spaces kept.
                        String str3 = replace(str2, ",", "", false);
                        String str4 = replace(str3, address.zip, "", false);
                        if (CompanyNameChecks.isValid(str4) && (str4.length() > 0) ) {
                            address.city = str4;
                        }
                    } else {
                        // For a one-word city as in "Austin,  78701" the text before the first
                        // comma gives "Austin"; without a comma substringBefore returns an empty
                        // string and the next fallback runs.
                        String str5 = substringBefore(addressLineSnippetTemp2, ",", "");
                        String str6 = replace(str5, address.zip, "", false);
                        if (CompanyNameChecks.isValid(str6) && (str6.length() > 0) ) {
                            address.city = str6;
                        } else {
                            // Last fallback: the text before the zip and after the first "|", with
                            // commas removed; if either delimiter is missing the result is empty
                            // and city keeps its earlier value.
                            String str7 = substringBefore(addressLineSnippetTemp2, address.zip, "");
                            String str8 = substringAfter(str7, "|", "");
                            String str9 = replace(str8, ",", "", false);
                            if (CompanyNameChecks.isValid(str9) && (str9.length() > 0) ) {
                                address.city = str9;
                            }
                        }

                    }


                } else {


                    // Used when the state-code pattern failed: the first 2 to 3 letters directly
                    // before 4 to 7 digits narrow the zip search, otherwise the whole snippet is
                    // searched.
                    Matcher matcher4 = Pattern.compile("([A-Z-a-z,.]{2,3})\\s*(?<zip>\\d{4,7})").matcher(addressLineSnippetTemp);
                    String str10 = matcher4.find() ? matcher4.group() : addressLineSnippetTemp;
                    // Takes the first run of 4 to 7 digits; a longer run gives only its first
                    // seven, and a snippet with no such run sets nothing here.
                    Matcher matcher5 = Pattern.compile("(\\d{4,7})").matcher(str10);
                    if (matcher5.find()) {

                        //===Zip code
                        address.zip = matcher5.group();

                        // State is the text between the first comma and the zip: for "Berlin,
                        // Germany 10115" that is " Germany ", spaces included.
                        String str11 = substringAfter(addressLineSnippetTemp, ",", "");
                        String str12 = substringBefore(str11, address.zip, "");
                        if (CompanyNameChecks.isValid(str12) && (str12.length() > 0) ) {
                            address.state = str12;
                        }


                        // City is the text before the first comma minus the zip, "Berlin" in that
                        // example; with no comma it is empty and city is left unchanged.
                        String str13 = substringBefore(addressLineSnippetTemp, ",", "");
                        String replace = replace(str13, address.zip, "", false);
                        if (CompanyNameChecks.isValid(replace) && (replace.length() > 0) ) {
                            address.city = replace;
                        }
                    }
                }

                //==Country
                if ((address.country.length() == 0) && (address.state.length() > 0) ) {
                    // Runs only when no country is known yet but a state is; trimming turns
                    // padding such as " Germany " from the comma split into "Germany" before
                    // matching.
                    String state = trim(address.state).toString();
                    // If opening the asset throws, this freshly constructed instance is what the
                    // loop below iterates.
                    LocationCodes locationCodes1 = new LocationCodes();
                    try {
                        // The asset is opened and parsed again every time this branch runs, once
                        // per snippet that reaches it.
                        InputStream inputStream = context.getAssets().open("location_codes.json");
                        Reader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), StringUtils.BUFFER_SIZE);

                        String json;
                        try {
                            StringWriter writer = new StringWriter();
                            // Reads the whole asset as UTF-8 in StringUtils.BUFFER_SIZE chunks;
                            // read returns -1 at end of stream, which ends the loop.
                            char[] chars = new char[StringUtils.BUFFER_SIZE];
                            int read;
                            while ((read = bufferedReader.read(chars)) >= 0) {
                                writer.write(chars, 0, read);
                            }
                            json = writer.toString();
                        } catch (Throwable ignored) {
                            // A read failure leaves json null without logging anything.
                            json = null;
                        }
                        try {
                            // Gson maps the JSON onto LocationCodes; a parse exception is printed
                            // and the earlier instance is kept.
                            locationCodes1 = new Gson().fromJson(json, LocationCodes.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Every code of every group is visited, but the empty-country test makes the
                    // first match win.
                    for (LocationGroup locationGroup : locationCodes1.groups) {
                        for (LocationCode code1 : locationGroup.codes) {

                            // A code matches as a whole word ignoring case, e.g. "ca" in "CA" but
                            // not inside "Cape", and Pattern.quote makes regex characters in it
                            // literal; a name matches anywhere in the state as a substring
                            // ignoring case.
                            if (address.country.length() == 0 && (Pattern.compile("\\b" + Pattern.quote(code1.code) + "\\b",
                                    Pattern.CASE_INSENSITIVE).matcher(state).find() || contains(state, code1.name, true))) {
                                // The group's name, not the code's, becomes the country.
                                address.country = locationGroup.name;
                            }
                        }
                    }
                }

                //==Street
                if (addressLine.values.size() == 1) {
                    // With a single snippet the street test runs on what is left after removing
                    // zip, city and state, so keyword text inside those parts does not count.
                    String value = replace(addressLineSnippet, address.zip, "", false);
                    String value2 = replace(value, address.city, "", false);
                    String value3 = replace(value2, address.state, "", false);


                    // The street is only set while empty, so the first snippet that matches wins.
                    if (streetPattern.matcher(value3.toLowerCase()).find() && address.street.length() == 0) {
                        // a line without ":" or "|" keeps its whole text as the street
                        address.street = substringBefore(substringAfter(value3, ":", value3), "|", substringAfter(value3, ":", value3));
                    }

                } else if (addressLine.values.size() > 2) {
                    // Three or more snippets test the unmodified snippet and may append the second
                    // value; exactly two snippets fall through to the last branch, which sets the
                    // street without appending.
                    if (streetPattern.matcher(addressLineSnippet.toLowerCase()).find() && address.street.length() == 0) {
                        // a line without ":" or "|" keeps its whole text as the street
                        address.street = substringBefore(substringAfter(addressLineSnippet, ":", addressLineSnippet), "|", substringAfter(addressLineSnippet, ":", addressLineSnippet));
                        // The second value is appended after ", " unless the street already
                        // contains it, ignoring case, or it contains the zip; the first check also
                        // stops the second value from being doubled when it is itself the matching
                        // snippet.
                        if (!contains(address.street, addressLine.values.get(1), true) && !contains(addressLine.values.get(1), address.zip, false)) {
                            address.street = address.street + ", " + addressLine.values.get(1);
                        }
                    }

                } else if (streetPattern.matcher(addressLineSnippet.toLowerCase()).find() && address.street.length() == 0) {
                    // a line without ":" or "|" keeps its whole text as the street
                    address.street = substringBefore(substringAfter(addressLineSnippet, ":", addressLineSnippet), "|", substringAfter(addressLineSnippet, ":", addressLineSnippet));
                }

                // Falls back to a country name found in the snippet text when neither the state
                // switch nor the location codes gave one.
                if ((address.country.length() == 0)) {
                    // the whole line, so that names of several words match; whole words only
                    String lowerCase = addressLineSnippet.toLowerCase();
                    // At any one position the names are tried left to right, so a longer name
                    // listed before a shorter one with the same start wins, e.g. "congo democratic
                    // republic" before "congo".
                    String regex = "afghanistan|aland islands|albania|algeria|american samoa|andorra|angola|anguilla|antarctica|antigua and barbuda|argentina|armenia|aruba|ascension island|australia|austria|azerbaijan|bahamas|bahrain|barbados|bangladesh|belarus|belgium|belize|benin|bermuda|bhutan|botswana|bolivia|bosnia and herzegovina|bouvet island|brazil|british indian ocean territory|brunei darussalam|bulgaria|burkina faso|burundi|cambodia|cameroon|canada|cape verde|cayman islands|central african republic|chad|chile|china|christmas island|cocos islands|colombia|comoros|congo democratic republic|congo|cook islands|costa rica|cote d'ivoire|croatia|cuba|cyprus|czech republic|denmark|djibouti|dominican republic|dominica|east timor|ecuador|egypt|el salvador|equatorial guinea|eritrea|estonia|ethiopia|falkland islands|faroe islands|fiji|finland|france|french guiana|french polynesia|french southern territories|macedonia|gabon|gambia|georgia|germany|ghana|gibraltar|greece|greenland|grenada|guadeloupe|guam|guatemala|guernsey|guinea|guyana|haiti|heard and mcdonald islands|honduras|hong kong|hungary|iceland|india|indonesia|iran|iraq|ireland|israel|isle of man|italy|jersey|jamaica|japan|jordan|republic of kazakhstan|kenya|kiribati|north korea|south korea|kosovo|kuwait|kyrgyzstan|laos|latvia|lebanon|liechtenstein|liberia|libya|lesotho|lithuania|luxembourg|macau|madagascar|malawi|malaysia|maldives|mali|malta|marshall islands|martinique|mauritania|mauritius|mayotte|mexico|micronesia|moldova|monaco|montenegro|montserrat|morocco|mozambique|myanmar|namibia|nauru|nepal|netherlands|netherlands antilles|new caledonia|new zealand|nicaragua|niger|nigeria|norfolk island|northern mariana islands|norway|oman|pakistan|palau|palestinian territory|panama|papua new guinea|paraguay|peru|philippines|pitcairn|poland|portugal|puerto rico|qatar|reunion|romania|russian federation|rwanda|saint kitts and nevis|saint lucia|saint vincent & the grenadines|samoa|san marino|sao tome and principe|saudi arabia|senegal|serbia|seychelles|sierra leone|singapore|slovenia|slovak republic|solomon islands|somalia|south africa|spain|sri lanka|st. helena|st. pierre and miquelon|sudan|suriname|svalbard & jan mayen islands|swaziland|sweden|switzerland|syria|taiwan|tajikistan|tanzania|thailand|togo|tokelau|tonga|trinidad and tobago|tunisia|turkey|turkmenistan|turks and caicos islands|tuvalu|uganda|ukraine|united arab emirates|united kingdom|united states|us minor outlying islands|uruguay|uzbekistan|vanuatu|vatican|venezuela|vietnam|british virgin islands|virgin islands (u.s.)|wallis and futuna islands|western sahara|yemen|zambia|zimbabwe";

                    Matcher matcher5 = Pattern.compile("(?<![a-z])(?:" + regex + ")(?![a-z])").matcher(lowerCase);
                    // find returns the name starting earliest in the line; list order only decides
                    // between names starting at the same position.
                    if (matcher5.find()) {
                        // The lowercase match is passed through CompanyNameChecks.capitalizeWords
                        // before it is stored.
                        address.country = CompanyNameChecks.capitalizeWords(matcher5.group());
                    }

                }


                // Any single non-empty part is enough. The same object is added again after each
                // such snippet, and the LinkedHashSet decides through Address's equals and
                // hashCode whether that adds an entry.
                if ((address.zip.length() > 0) || (address.street.length() > 0) || (address.city.length() > 0) || (address.state.length() > 0) || (address.country.length() > 0)) {
                    addressSet.add(address);
                }
            }

        }

        // a new set hashes each address as it is now, so each address gives one block
        request.addresses.addAll(new LinkedHashSet<>(addressSet));
    }

}
