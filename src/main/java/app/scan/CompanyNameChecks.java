package app.scan;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks the card processors make on single lines and words.
 */
public final class CompanyNameChecks {

    private static final Pattern COMPANY = Pattern.compile(String.join("", CompanyKeywords.companyWords));
    private static final Pattern CHANNEL = Pattern.compile(
            "@|www|https?:|\\b[a-z0-9-]+\\.(com|net|org|biz|info|io|co|de|fr|it|es|uk|in|au|ca)\\b"
                    + "|\\b(tel|phone|fax|mobile|cell|e-?mail|web|website)\\b");
    /** Seven or more digits with only phone separators between them. */
    private static final Pattern PHONE_RUN = Pattern.compile("\\d(?:[\\s().\\-/+]*\\d){6,}");
    private static final Pattern PLACE = Pattern.compile("[\\p{L} .,'-]*\\p{L}[\\p{L} .,'-]*");
    private static final Pattern NAME_WORD = Pattern.compile("\\p{L}[\\p{L}.'-]*");
    private static final Pattern HANDLE = Pattern.compile("[\\p{L}0-9._@-]*\\p{L}[\\p{L}0-9._@-]*");
    private static final Pattern NOT_NAME = Pattern.compile("\\b(ceo|cto|cfo|coo|cmo|vp|svp|evp|md|president|director"
            + "|manager|engineer|officer|founder|co-founder|owner|partner|consultant|developer|designer|architect|analyst"
            + "|assistant|associate|specialist|executive|senior|junior|head|chief|lead|sales|marketing|accountant"
            + "|attorney|lawyer|advisor|adviser|professor|doctor|secretary|representative|coordinator|supervisor"
            + "|tel|phone|fax|mobile|cell|email|e-mail|web|website|address)\\b");
    private static final Pattern EMAIL_LABEL = Pattern.compile("^\\s*(e|e-mail|email|mail)\\s*[:.]");
    private static final Pattern FAX = Pattern.compile("\\bfax|\\bf\\s*:");
    private static final String[] FREE_MAIL = {"gmail", "googlemail", "yahoo", "ymail", "rocketmail", "hotmail",
            "outlook", "livecom", "msncom", "icloud", "mecom", "maccom", "aolcom", "gmx", "yandex", "mailru",
            "protonmail", "zohocom", "qqcom", "163com", "126com", "webde", "libero", "rediffmail"};

    private CompanyNameChecks() {
    }

    /** A contact-channel line (e-mail, web, phone label or number): neither an address nor a company. */
    public static boolean isExcluded(String line) {
        String lower = line.toLowerCase(Locale.ROOT);
        return CHANNEL.matcher(lower).find() || PHONE_RUN.matcher(lower).find();
    }

    /** A plausible city or state: letters (with spaces, dots, commas, apostrophes, hyphens), short. */
    public static boolean isValid(String text) {
        String t = text.trim();
        return t.length() >= 2 && t.length() <= 40 && PLACE.matcher(t).matches();
    }

    /** Title case: "united states" -> "United States". */
    public static String capitalizeWords(String text) {
        StringBuilder out = new StringBuilder(text.length());
        boolean start = true;
        for (char c : text.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
            start = Character.isWhitespace(c) || c == '-';
        }
        return out.toString();
    }

    /** A company candidate cleaned of separators and spaces and title-cased. */
    public static String formatName(String text) {
        String t = text.replace("|", " ").replaceAll("\\s+", " ").trim();
        t = t.replaceAll("^[,;:.\\s]+|[,;:\\s]+$", "");
        return capitalizeWords(t);
    }

    /** Holds a legal form or company word. */
    public static boolean looksLikeCompany(String text) {
        return COMPANY.matcher(text.toLowerCase(Locale.ROOT)).find();
    }

    /** The mail host (dots may be stripped) belongs to a free mail provider. */
    public static boolean isFreeMailDomain(String host) {
        String h = host.toLowerCase(Locale.ROOT);
        h = h.substring(h.lastIndexOf('@') + 1).replace(".", "");
        for (String provider : FREE_MAIL) {
            if (h.contains(provider)) {
                return true;
            }
        }
        return false;
    }

    /** Could be a company name: has letters, is no e-mail, web address or phone number, sensible length. */
    public static boolean isPlausibleName(String line) {
        String t = line.trim();
        String lower = t.toLowerCase(Locale.ROOT);
        return t.length() >= 2 && t.length() <= 60 && t.chars().anyMatch(Character::isLetter)
                && !lower.contains("@") && !lower.contains("www") && !lower.contains("http")
                && !PHONE_RUN.matcher(lower).find();
    }

    /** A handle-like token: one word of letters, digits, '.', '_', '-' or '@' with at least one letter. */
    public static boolean looksLikeName(String text) {
        return HANDLE.matcher(text.trim()).matches();
    }

    /** One to four words of letters ('.', '\'' and '-' allowed), no title, label or company word. */
    public static boolean isPersonName(String text) {
        String t = text.trim();
        if (t.isEmpty()) {
            return false;
        }
        String[] words = t.split("\\s+");
        if (words.length > 4) {
            return false;
        }
        for (String word : words) {
            if (!NAME_WORD.matcher(word).matches()) {
                return false;
            }
        }
        return !NOT_NAME.matcher(t.toLowerCase(Locale.ROOT)).find() && !looksLikeCompany(t);
    }

    /** Holds an '@' or starts with an e-mail label. */
    public static boolean isEmailCandidate(String text) {
        return text.contains("@") || EMAIL_LABEL.matcher(text.toLowerCase(Locale.ROOT)).find();
    }

    /** The line has a fax label. */
    public static boolean isFax(String line) {
        return FAX.matcher(line.toLowerCase(Locale.ROOT)).find();
    }
}
