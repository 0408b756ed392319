/*
 * Finds phone numbers in OCR field text and appends a typed entry for each to request.phones.
 * Fields are first kept only if they hold a run of at least nine digit or punctuation characters.
 * Up to three numbers are then taken from each such line by matching the combined number pattern,
 * removing the match and searching again. For non-fax text, a 3-to-5 digit extension from a label
 * match is appended after ";". addPhoneNumber chooses the type from the line text, and lines
 * mentioning "tel" or "+" with no pattern match fall back to a bare digit run.
 */
package address;

import android.util.Log;

import app.cards.ScanItem;
import model.CompanyRequest;
import model.LabeledValue;
import ocr.Field;
import ocr.FieldGroup;
import app.scan.CompanyKeywords;
import app.scan.CompanyNameChecks;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts and classifies phone numbers from scan field groups.
 *
 * <p>It finds phone-like values, looks up an extension for entries that are not fax numbers,
 * labels each number as phone/cell/work/fax/other and appends the results to
 * {@link CompanyRequest#phones}.
 */
public final class PhoneExtractor {
    /**
     * Log tag taken from the class's simple name.
     */
    public String TAG = PhoneExtractor.class.getSimpleName();

    /**
     * Scans OCR text and writes any recognized phone numbers into the request model.
     *
     * @param fieldGroups OCR field groups grouped by detected region/line
     * @param request request object that receives extracted phones
     */
    public PhoneExtractor(List<? extends FieldGroup> fieldGroups, CompanyRequest request) {
        // Logs once at error level for every extraction run.
        Log.e(TAG, "NumberProcessor : ");

        // Build the general number regex used to probe for all candidate phone substrings.
        StringBuffer n = new StringBuffer();
        // Entries are appended as they are, with no separator, so CompanyKeywords.numberPatterns
        // must together form one valid regex.
        for (String phonePattern : CompanyKeywords.numberPatterns) {
            n.append(phonePattern);
        }

        // Build the case-insensitive regex whose match is searched for an extension.
        StringBuffer pt = new StringBuffer();
        // Built the same way from labelPatterns; only the first match of this pattern is searched
        // for an extension.
        for (String phonePt : CompanyKeywords.labelPatterns) {
            pt.append(phonePt);
        }

        Pattern patternType = Pattern.compile(pt.toString(), Pattern.CASE_INSENSITIVE);
        Pattern phonePt = Pattern.compile(n.toString());
        // Patterns for basic extension handling.
        Pattern ext = Pattern.compile("(\\d{3,5})");

        // Pre-filter candidate strings that look phone-like.
        ArrayList<String> numbers = new ArrayList<>();
        // The character class allows digits, - , . : [ ] ( ) \ / + whitespace and *, and needs at
        // least 9 of them in a row. For example, "Tel: +1 (555) 123-4567" qualifies through ": +1
        // (555) 123-4567".
        Pattern tempPt = Pattern.compile("([0-9-,.:\\[\\]\\(\\)\\\\\\/+\\s*]{9,50})");
        for (FieldGroup fieldGroup : fieldGroups) {
            for (Field field : fieldGroup.getFields()) {
                Matcher matcher = tempPt.matcher(field.getValue());
                if (matcher.find()) {
                    // The whole field value is kept, not just the run, because the later steps use
                    // its label text to choose a type.
                    numbers.add(field.getValue());
                }
            }
        }

        for (String value : numbers) {
            // This stays empty when the number pattern does not match, and that is what triggers
            // the tel/+ fallback below.
            String phoneNumber = "";
            Matcher matcher = phonePt.matcher(value);
            if (matcher.find()) {
                phoneNumber = matcher.group();
                // The raw matched text is kept so it can be cut from the line before the next
                // search.
                String exclude = matcher.group();
                // Fax lines get no extension lookup.
                if (!CompanyNameChecks.isFax(value)) {
                    Matcher patternTypeMatcher = patternType.matcher(value);
                    if (patternTypeMatcher.find()) {
                        // For example, a label match of "ext 204" on a line whose number match is
                        // "555-1234" gives "555-1234;204".
                        Matcher extMatcher = ext.matcher(patternTypeMatcher.group());
                        if (extMatcher.find()) {
                            phoneNumber += ";" + extMatcher.group();
                        }
                    }
                }
                addPhoneNumber(value, phoneNumber, request);

                // Only the first occurrence of the earlier match is removed, so the next find
                // moves on to the next number on the line.
                String value2 = StringsKt.replaceFirst(value, exclude, "", false);
                Matcher number2 = phonePt.matcher(value2);
                if (number2.find()) {
                    phoneNumber = number2.group();
                    exclude = number2.group();
                    if (!CompanyNameChecks.isFax(value2)) {
                        Matcher patternTypeMatcher = patternType.matcher(value2);
                        if (patternTypeMatcher.find()) {
                            Matcher extMatcher = ext.matcher(patternTypeMatcher.group());
                            if (extMatcher.find()) {
                                phoneNumber += ";" + extMatcher.group();
                            }
                        }
                    }
                    addPhoneNumber(value2, phoneNumber, request);
                }

                // the third number is looked for in what follows the second
                String value3 = StringsKt.replaceFirst(value2, exclude, "", false);
                Matcher number3 = phonePt.matcher(value3);
                if (number3.find()) {
                    phoneNumber = number3.group();
                    if (!CompanyNameChecks.isFax(value3)) {
                        Matcher patternTypeMatcher = patternType.matcher(value3);
                        if (patternTypeMatcher.find()) {
                            Matcher extMatcher = ext.matcher(patternTypeMatcher.group());
                            if (extMatcher.find()) {
                                phoneNumber += ";" + extMatcher.group();
                            }
                        }
                    }
                    addPhoneNumber(value2, phoneNumber, request);
                }
            }
            // The text is lowercased and all spaces removed, so "T e l" still contains "tel" and
            // spaced digits join into one run.
            String fixName = StringsKt.replace(value.toLowerCase(), " ", "", false);
            // Fall back to a bare digit run when the line mentions "tel" or "+".
            if (phoneNumber.isEmpty() && (StringsKt.contains(fixName, "tel", false)
                    | StringsKt.contains(fixName, "+", false))) {
                // A run of 9 to 20 digits, "+", parentheses or brackets; "tel:+1(555)1234567"
                // yields "+1(555)1234567".
                Pattern patternNumber = Pattern.compile("([0-9+\\(\\)\\[\\]]{9,20})");
                Matcher lastNumber = patternNumber.matcher(fixName);
                if (lastNumber.find()
                        && lastNumber.group().length() > 0) {
                    addPhoneNumber(value, lastNumber.group(), request);
                }
            }
        }
    }

    /**
     * key is the source line text and value the number with any ";extension". Branches are tested
     * in order, the first true one wins, and exactly one LabeledValue is appended per call.
     */
    public final void addPhoneNumber(String key, String value, CompanyRequest request) {
        // any of the labels picks the type
        if (StringsKt.contains(key.toLowerCase(), "direct", false)
                || StringsKt.contains(key.toLowerCase(), "d", false)
                || StringsKt.contains(key.toLowerCase(), "phone", false)
                || StringsKt.contains(key.toLowerCase(), "p", false)
                || StringsKt.contains(key.toLowerCase(), "tel", false)
                || StringsKt.contains(key.toLowerCase(), "t", false)) {
            // Any key containing one of these texts, even a single d, p or t anywhere in it, is
            // typed as a plain phone number.
            request.phones.add(new LabeledValue(value,
                    ScanItem.OcrElementType.OCRElementTypePhoneNumber));
        } else {
            if (!StringsKt.contains(key.toLowerCase(), "office", false)) {
                key.toLowerCase();
            }
            // Reached only when none of the phone texts occurred; any "m" in the key types the
            // number as a cell number.
            if (StringsKt.contains(key.toLowerCase(), "cell", false)
                    || StringsKt.contains(key.toLowerCase(), "m", false)
                    || StringsKt.contains(key.toLowerCase(), "mobile", false)) {
                request.phones.add(new LabeledValue(value,
                        ScanItem.OcrElementType.OCRElementTypePhoneCell));
            } else if (StringsKt.contains(key.toLowerCase(), "main", false)
                    || StringsKt.contains(key.toLowerCase(), "o", false)
                    || StringsKt.contains(key.toLowerCase(), "office", false)) {
                // A key containing "o" or "main" is typed as a work number.
                request.phones.add(new LabeledValue(value,
                        ScanItem.OcrElementType.OCRElementTypePhoneWork));
            } else if (CompanyNameChecks.isFax(key)) {
                // Fax typing depends on CompanyNameChecks.isFax and is checked only after the
                // phone, cell and work tests fail.
                request.phones.add(new LabeledValue(value,
                        ScanItem.OcrElementType.OCRElementTypePhoneFax));
            } else {
                // Anything unmatched is still stored, typed as an other number.
                request.phones.add(new LabeledValue(value,
                        ScanItem.OcrElementType.OCRElementTypePhoneOther));
            }
        }
    }
}
