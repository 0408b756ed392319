package address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.Address;
import model.CompanyRequest;
import model.LabeledValue;
import model.NameCandidate;
import ocr.FieldGroup;
import vision.RecognizedElement;

@RunWith(RobolectricTestRunner.class)
public class CardProcessorsTest {

    /** One text block, its lines 40 px high. */
    private static FieldGroup block(String... lines) {
        SparseArray<RecognizedElement> elements = new SparseArray<>();
        for (int i = 0; i < lines.length; i++) {
            int top = 60 * i;
            elements.append(i, new RecognizedElement(0, i, lines[i], new Point[]{new Point(0, top),
                    new Point(400, top), new Point(400, top + 40), new Point(0, top + 40)}));
        }
        return new FieldGroup(elements);
    }

    @Test
    public void phoneLabelsPickTheTypeAndEachNumberIsTakenOnce() {
        CompanyRequest request = new CompanyRequest();
        new PhoneExtractor(Arrays.asList(block("Tel: +1 555 123 4567 ext 204"), block("Mobile: +1 555 987 6543"),
                block("Fax: +1 555 123 4568"), block("Office: +1 555 222 3333"),
                block("+1 555 010 2000, +1 555 010 3000")), request);

        List<String> phones = new ArrayList<>();
        for (LabeledValue phone : request.phones) {
            phones.add(phone.type.name().replace("OCRElementType", "") + " " + phone.value);
        }
        assertEquals(Arrays.asList("PhoneNumber +1 555 123 4567;204", "PhoneCell +1 555 987 6543",
                "PhoneFax +1 555 123 4568", "PhoneWork +1 555 222 3333",
                "PhoneOther +1 555 010 2000", "PhoneOther +1 555 010 3000"), phones);
    }

    @Test
    public void streetWithAndWithoutLabelAndOneBlockPerAddress() {
        CompanyRequest request = new CompanyRequest();
        new AddressProcessor(Arrays.asList(block("Address: 12 Baker Street"), block("221 Baker Street"),
                block("500 Market Street", "San Francisco, CA 94105")), request, RuntimeEnvironment.getApplication());

        assertEquals(3, request.addresses.size());
        assertEquals("12 Baker Street", request.addresses.get(0).street.trim());
        assertEquals("221 Baker Street", request.addresses.get(1).street);
        Address market = request.addresses.get(2);
        assertEquals(Arrays.asList("500 Market Street", "San Francisco", "CA", "94105", "United States"),
                Arrays.asList(market.street, market.city.trim(), market.state, market.zip, market.country));
    }

    @Test
    public void titleLineIsNoCompany() {
        List<FieldGroup> groups = Arrays.asList(block("Jane Doe"), block("Sales Manager at Acme Group"),
                block("Acme Group Ltd"));
        List<NameCandidate> candidates = Arrays.asList(new NameCandidate(60, "Jane Doe"),
                new NameCandidate(40, "Sales Manager at Acme Group"), new NameCandidate(40, "Acme Group Ltd"));
        CompanyRequest request = new CompanyRequest();
        request.personName = "Jane Doe";
        new CompanyNameProcessor(groups, request, candidates);

        assertEquals(Set.of("Acme Group Ltd"), request.companies);
    }

    private static String countryOf(String line) {
        CompanyRequest request = new CompanyRequest();
        new AddressProcessor(Arrays.asList(block(line)), request, RuntimeEnvironment.getApplication());
        return request.addresses.get(0).country;
    }

    @Test
    public void stateWhoseLettersHoldAShortCodeGetsNoForeignCountry() {
        assertEquals("Italy", countryOf("Milan, Lombardy 20121, Italy"));
    }

    @Test
    public void countryOfSeveralWordsOrHoldingAShorterNameIsFound() {
        assertEquals(Arrays.asList("New Zealand", "Nigeria"),
                Arrays.asList(countryOf("Wellington 6011, New Zealand"), countryOf("Lagos 100001, Nigeria")));
    }

    private static String contactName(FieldGroup nameBlock, List<FieldGroup> groups, NameCandidate... candidates) {
        CompanyRequest request = new CompanyRequest();
        request.nameBlock = nameBlock;
        new ContactNameExtractor(groups, request, Arrays.asList(candidates));
        return request.personName;
    }

    @Test
    public void emptyNameBlockLeavesTheCandidatesToDecide() {
        assertEquals("Jane Smith", contactName(block(), Arrays.asList(block("Acme Widgets Ltd"), block("Jane Smith")),
                new NameCandidate(60, "Acme Widgets Ltd"), new NameCandidate(40, "Jane Smith"),
                new NameCandidate(30, "Sales Manager")));
    }

    @Test
    public void handleWithCapitalsFindsItsNameLine() {
        assertEquals("Jane Smith", contactName(null, Arrays.asList(block("Jane Smith"), block("@JSmith")),
                new NameCandidate(60, "Jane Smith"), new NameCandidate(30, "@JSmith")));
    }

    @Test
    public void mailLabelWithoutIdTakesNoLineAsTheName() {
        assertEquals("", contactName(null, Arrays.asList(block("Acme Widgets Ltd"), block("Mail. Smith")),
                new NameCandidate(60, "Acme Widgets Ltd"), new NameCandidate(40, "Mail. Smith"),
                new NameCandidate(30, "Acme Widgets Ltd")));
    }

    private static CompanyRequest companies(String email, String... lines) {
        List<FieldGroup> groups = new ArrayList<>();
        List<NameCandidate> candidates = new ArrayList<>();
        for (String line : lines) {
            groups.add(block(line));
            candidates.add(new NameCandidate(40, line));
        }
        CompanyRequest request = new CompanyRequest();
        request.emails.add(email);
        new CompanyNameProcessor(groups, request, candidates);
        return request;
    }

    @Test
    public void companyWithCommaBeforeItsLegalFormIsKept() {
        assertEquals(Set.of("Acme Widgets, Inc."), companies("jane@gmail.com", "Acme Widgets, Inc.").companies);
    }

    @Test
    public void mailDomainFallsBackToTheCompanyItAbbreviates() {
        assertEquals(Set.of("Big Blue Machines"), companies("info@bbm.com", "Jane Smith", "Big Blue Machines").companies);
    }

    @Test
    public void titlesAndAbbreviations() {
        CompanyNameProcessor processor = new CompanyNameProcessor(new ArrayList<>(), new CompanyRequest(), new ArrayList<>());
        assertTrue(processor.isJobTitle("Sales Manager"));
        assertFalse(processor.isJobTitle("Cooper Industries"));
        assertEquals(Arrays.asList("BA", "OD"),
                Arrays.asList(processor.abbreviate("Bank of America"), processor.abbreviate("Offshore Drilling")));
    }
}
