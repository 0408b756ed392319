package app.scan;

/**
 * Regex pieces the card processors join (without separators) into one pattern each:
 * every piece but the last ends with its own "|".
 */
public final class CompanyKeywords {

    /** Words of an address line (matched case-insensitively on a lower-cased line without dots). */
    public static final String[] addressKeywords = {
            "\\bstreet\\b|", "\\bst\\b|", "\\broad\\b|", "\\brd\\b|", "\\bavenue\\b|", "\\bave\\b|",
            "\\bboulevard\\b|", "\\bblvd\\b|", "\\blane\\b|", "\\bln\\b|", "\\bdrive\\b|", "\\bway\\b|",
            "\\bcourt\\b|", "\\bplaza\\b|", "\\bsquare\\b|", "\\bhighway\\b|", "\\bhwy\\b|", "\\bparkway\\b|",
            "\\bsuite\\b|", "\\bste\\b|", "\\bfloor\\b|", "\\bbuilding\\b|", "\\bp ?o box\\b|", "\\baddress\\b|",
            "stra(ss|ß)e\\b|", "\\brue\\b|", "\\bvia\\b|", "\\bcalle\\b|", "\\bavenida\\b|",
            "\\b\\d{4,6}\\b"
    };

    /** What rules a line out as an address (on lower-cased text). */
    public static final String[] excludedKeywords = {
            "@|", "www|", "http|", "\\btel\\b|", "\\bfax\\b|", "phone|", "mobile|", "\\bcell\\b|", "e-?mail"
    };

    /** A street: house number and name, or a street word (on lower-cased text). */
    public static final String[] streetKeywords = {
            "\\d+[a-z]?,?\\s+[a-zäöüßàâçéèêîôû'.-]{2,}|", "\\bstreet\\b|", "\\bst\\b|", "\\broad\\b|", "\\brd\\b|",
            "\\bavenue\\b|", "\\bave\\b|", "\\bboulevard\\b|", "\\bblvd\\b|", "\\blane\\b|", "\\bdrive\\b|",
            "\\bway\\b|", "\\bsuite\\b|", "\\bp\\.? ?o\\.? box\\b|", "stra(ss|ß)e\\b|", "\\brue\\b|", "\\bvia\\b|",
            "\\bcalle\\b"
    };

    /** Legal forms and company words (on lower-cased text). */
    public static final String[] companyWords = {
            "\\binc\\b|", "\\bincorporated\\b|", "\\bllc\\b|", "\\bllp\\b|", "\\bltd\\b|", "\\blimited\\b|",
            "\\bgmbh\\b|", "\\bcorp\\b|", "\\bcorporation\\b|", "\\bco\\b|", "\\bcompany\\b|", "\\bgroup\\b|",
            "\\bs\\.a\\.|", "\\bsarl\\b|", "\\bsrl\\b|", "\\bs\\.r\\.l\\.|", "\\bspa\\b|", "\\bs\\.p\\.a\\.|",
            "\\bplc\\b|", "\\bpvt\\b|", "\\bbv\\b|", "\\bag\\b|", "\\bsolutions\\b|", "\\btechnologies\\b|",
            "\\btechnology\\b|", "\\benterprises?\\b|", "\\bindustries\\b|", "\\bholdings?\\b|", "\\bsystems\\b|",
            "\\bservices\\b|", "\\bconsulting\\b|", "\\bassociates\\b|", "\\bpartners\\b|", "\\bstudios?\\b|",
            "\\blabs?\\b|", "\\bagency\\b|", "\\bbank\\b|", "\\binternational\\b|", "\\bglobal\\b"
    };

    /** Department words (on lower-cased text). */
    public static final String[] departmentWords = {
            "\\bdepartment\\b|", "\\bdept\\b|", "\\bdivision\\b|", "\\bfaculty\\b|", "\\boffice of\\b|",
            "\\bschool of\\b"
    };

    /** A phone number (on the raw line); the match is the number. */
    public static final String[] numberPatterns = {
            "\\+?\\(?\\d[\\d\\s().\\-/]{6,}\\d"
    };

    /** An extension clause, from which the extension digits are taken (case-insensitive). */
    public static final String[] labelPatterns = {
            "\\bext\\.?\\s*:?\\s*\\d{3,5}|", "\\bextension\\s*:?\\s*\\d{3,5}|", "\\bx\\s*\\d{3,5}\\b"
    };

    private CompanyKeywords() {
    }
}
