package app.scan;

import java.util.regex.Pattern;

/**
 * Text helpers of the card scanner: e-mail repair, job-title checks and formatting.
 */
public final class CardTextUtils {

    private static final Pattern LETTER = Pattern.compile("\\p{L}{2,}");
    private static final Pattern FIVE_DIGITS = Pattern.compile("(?:\\d\\D*){5,}");

    private CardTextUtils() {
    }

    /** Joins an e-mail that OCR broke apart: drops whitespace, reads "(at)"/"[at]" as '@'. */
    public static String normalize(String text) {
        return text.replaceAll("\\s+", "").replaceAll("(?i)[(\\[]at[)\\]]", "@");
    }

    /** The title regex matched a word, not just the separators around an empty alternative. */
    public static boolean isJobTitle(String match) {
        return LETTER.matcher(match).find();
    }

    /** An e-mail, web or phone/number line, which is never a job title. */
    public static boolean isIgnoredLine(String line) {
        String lower = line.toLowerCase();
        return lower.contains("@") || lower.contains("www") || lower.contains("http")
                || FIVE_DIGITS.matcher(lower).find();
    }

    /** Title-cased, trimmed title. */
    public static String formatTitle(String title) {
        return CompanyNameChecks.capitalizeWords(title.trim());
    }
}
