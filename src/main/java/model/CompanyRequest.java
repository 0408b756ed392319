package model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ocr.FieldGroup;

/**
 * What the card scan has found so far; each processor reads the earlier results and adds its own.
 */
public class CompanyRequest {
    public String tag = "CompanyRequest";
    public Set<String> emails = new LinkedHashSet<>();
    public Set<String> websites = new LinkedHashSet<>();
    public Set<String> jobTitles = new LinkedHashSet<>();
    public Set<String> companies = new LinkedHashSet<>();
    public String personName = "";
    /** The block holding the first job title. */
    public FieldGroup nameBlock;
    public String department = "";
    public List<String> departments = new ArrayList<>();
    public List<LabeledValue> phones = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public Set<String> unknownValues = new LinkedHashSet<>();

    public void addEmails(Set<String> found) {
        emails.addAll(found);
    }
}
