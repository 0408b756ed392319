/*
 * Picks a contact person's name from OCR field groups and stores it in request.personName. Several
 * strategies run in a fixed order, and each one runs only while the local contactName is still
 * empty. First, words on a line are matched against the email addresses, and lines holding a job
 * title are skipped. Next comes the tallest line of the request's name block, then single-word
 * name candidates matched back to fields, and last the second or third name candidate. The last
 * strategy can also add an email address to the request when it has none.
 */
package address;

import android.graphics.Point;

import app.helper.TextBuilder;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import model.CompanyRequest;
import model.NameCandidate;
import ocr.Field;
import ocr.FieldGroup;
import app.scan.CompanyNameChecks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the best contact name candidate from OCR output and extracted company data.
 *
 * <p>The selection strategy evaluates contextual signals (email match, header prominence, text
 * shape) and then writes the winning value into {@link CompanyRequest#personName}.
 */
public final class ContactNameExtractor {

    /**
     * All work happens in the constructor, and it reads request.emails first, so emails must
     * already be filled in for the first strategy to find anything.
     */
    public ContactNameExtractor(List<? extends FieldGroup> fieldGroups, CompanyRequest request,
                                List<NameCandidate> nameCandidates) {
        // An empty string means nothing has been found yet; every later stage and most match
        // conditions test contactName.length() == 0.
        String contactName = "";
        // Insertion order is kept so candidates are tried in list order, and repeated candidate
        // texts are checked only once.
        final LinkedHashSet<String> personName = new LinkedHashSet<>();
        // Pipe-separated job title words; the lists are split on "|" and turned into one regex
        // used to reject title lines as contact names.
        String engTitle = "minister|svp|general|diplomate|assemblymember|coo|foreman|technician|sergeant|senator|planner|dean|detective|dentist|vp|liaison|evp|scientist|inspector|advisory|md|buyer|nurse|physician|analyst|chancellor|practitioner|realtor|advisor|adviser|coordinator|receptionist|coach|representative|secretary|partner|project estimator|assistant|junior|adviser|leed|consultant|superintendent|supervisor|vice|supervisor|recruiter|doctor|presenter|planer|painter|monitor|marketeer|investor|inventor|mentor|importer|illustrator|illusionist|financier|farmer|expert|engineer|employer|educator|dealer|customer|co-owner|president|manager|professor|director|head|chief|associate|lead|leader|chairman|executive|treasurer|editor|founder|co-founder|officer|strategist|designer|marketing|technical|board member|operating|deputy|lawyexxr|artist|programmer|senior|researcher|principle|principal|accountant|account manager|acoustics|actor|additive|admin|commissioner|owner|lecturer|administrator|campaigner|bookkeeper|barber|auditor|attorney|architect|anchor|agent|trainer|trainee|trader|volunteer|teacher|support|specialist|advocate|salesman|sales manager|administrative";

        String tempLineTitle = "repr\u00e9sentant|secr\u00e9taire|partenaire|conseiller|conseiller|surintendant|superviseur|vice|superviseur|recruteur|m\u00e9decin|pr\u00e9sentateur|planificateur|peintre|moniteur|acheteur|investisseur|mentor|importateur|illustrateur|illusionniste|financier|agriculteur|expert|ing\u00e9nieur|employeur|\u00e9ducateur|vendeur|copropri\u00e9taire|pr\u00e9sident|directeur|professeur|directeur|chef|associ\u00e9|directeur|pr\u00e9sident|cadre|tr\u00e9sorier|r\u00e9dacteur|fondateur|co-fondateur|directeurg\u00e9n\u00e9ral|cmo|membre|officier|d\u00e9put\u00e9|avocat|artiste|programmeur|chercheur|principe|comptable|directeurdecomptes|acoustique|acteur|additif|administrateur|propri\u00e9taire|administrateur|agentdecampagne|comptable|coiffeur|auditeur|avocat|architecte|ancre|agent|formateur|stagiaire|trader|b\u00e9n\u00e9vole|enseignant|soutien|sp\u00e9cialiste|avocat|vendeur|directeurdesventes|administratif";

        String italianTitle = "rappresentante|segretaria|partner|assoc|adviser|consulente|sovrintendente|supervisore|Vice|supervisore|reclutatore|medico|presentatore|pialla|pittore|Monitor|marketeer|investitori|inventore|mentore|importatore|illustratore|illusionista|finanziere|contadino|esperto|ingegnere|datoredilavoro|educatore|rivenditore|clienti|co-proprietario|presidente|direttore|professore|direttore|testa|chief|associato|piombo|presidente|esecutivo|tesoriere|editore|fondatore|co-fondatore|ceo|cmo|membro|ufficiale|deputato|avvocato|artista|programmatore|senior|ricercatore|principio|contabile|accountmanager|acustica|attore|additivo|admin|commissario|proprietario|amministratore|attivista|contabile|contabile|barbiere|revisorecontabile|avvocato|architetto|ancora|agente|istruttore|apprendista|commerciante|volontario|insegnante|supporto|specialista|avvocato|commesso|responsabilecommerciale|amministrativo";

        // Build one word-bounded alternative per job title.
        final List<String> titles = StringsKt.split(TextBuilder.concat(engTitle, tempLineTitle, italianTitle),
                new String[]{"|"}, false, 0);
        // Holds one regex alternative per title. For example "dean" becomes
        // "(?:^|\W)dean(?:$|\W)+|", which matches in "the dean of" but not inside "deanna".
        final ArrayList<String> titlePatterns = new ArrayList<>();
        for (String title : titles) {
            titlePatterns.add(TextBuilder.newBuilder("(?:^|\\W)").append(StringsKt.trim(title).toString())
                    .append("(?:$|\\W)+|").toString());
        }
        // The alternatives are joined into a single string in list order, so the final pattern
        // tries them left to right.
        StringBuffer ttlNameValue = new StringBuffer();
        for (String m : titlePatterns) {
            ttlNameValue.append(m);
        }

        // the trailing "+|" is dropped; the alternatives stay apart
        Pattern ttlName = Pattern.compile(StringsKt.removeSuffix(ttlNameValue.toString(), "+|"));
        for (String email : request.emails) {
            String mailName = StringsKt.replace(email, "@", "", false).toLowerCase();
            for (FieldGroup fieldGroup : fieldGroups) {
                for (Field field : fieldGroup.getFields()) {
                    String ptName = field.getValue().toLowerCase();
                    for (String raw : StringsKt.split(ptName, new String[]{" "}, false, 0)) {
                        // Commas and periods are removed from each word so that "jdoe," still
                        // matches the email text.
                        String word = StringsKt.trim(StringsKt.replace(StringsKt.replace(raw, ",", "",
                                false), ".", "", false)).toString();

                        // The whole line, stripped of hyphens, brackets, commas and periods, is
                        // what the title regex is run on, so one title anywhere on the line
                        // rejects it.
                        String name2 = StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(
                                StringsKt.replace(StringsKt.replace(ptName, "-", "", false), "(", "", false), ")",
                                "", false), ",", "", false), ".", "", false)).toString();
                        Matcher patternMatcher = ttlName.matcher(name2);

                        // A line whose word matches the email name and holds no job title is the contact.
                        if ((StringsKt.contains(mailName, word, false) || StringsKt.contains(word, mailName, false)
                                && CompanyNameChecks.looksLikeName(ptName)) && word.length() > 2
                                && CompanyNameChecks.isPersonName(field.getValue()) && contactName.length() == 0
                                && !patternMatcher.find()) {
                            // The length check in the condition means the first qualifying line
                            // wins; commas and pipes are removed from the stored value.
                            contactName = StringsKt.replace(StringsKt.replace(field.getValue(), ",", "", false), "|", "", false);
                        }
                    }
                }
            }
        }

        // Second strategy, used only when the email match found nothing and the request has a name
        // block.
        if (contactName.length() == 0 && request.nameBlock != null) {
            final ArrayList<NameCandidate> names = new ArrayList<>();
            for (Field headerChild : request.nameBlock.getFields()) {
                // Corners are read as top-left, top-right, bottom-right, bottom-left, so each
                // field needs at least four corner points.
                final Point[] corner = headerChild.getCorners();
                final Point topLeft = corner[0];
                final Point topRight = corner[1];
                final Point bottomRight = corner[2];
                final Point bottomLeft = corner[3];

                // The height uses the higher top corner and the lower bottom corner. With top y
                // values 100 and 104 and bottom y values 130 and 128, top is 100, bottom is 130
                // and the height is 30, so tilted text counts as taller.
                final int top = Math.min(topLeft.y, topRight.y);
                final int bottom = Math.max(bottomRight.y, bottomLeft.y);
                int maxLetterHeight = bottom - top;
                names.add(new NameCandidate(maxLetterHeight, headerChild.getValue()));
            }
            // Tallest text first.
            final List<NameCandidate> sortedNames = CollectionsKt.sortedWith(names, new Comparator<NameCandidate>() {
                @Override
                public int compare(NameCandidate o1, NameCandidate o2) {
                    // The arguments are swapped, which gives a descending order with the tallest
                    // text at index 0.
                    return Intrinsics.compare(o2.height, o1.height);
                }
            });
            // Only the tallest line is considered; if it is not person-like, this stage leaves
            // contactName empty.
            if (!sortedNames.isEmpty() && CompanyNameChecks.isPersonName(sortedNames.get(0).text)) {
                contactName = sortedNames.get(0).text;
            }
        }

        // check possible contact names in the candidate list
        if (contactName.length() == 0) {
            // This keeps single-token candidates longer than four characters that are name-shaped
            // or contain a dot and are not company-like.
            for (NameCandidate candidate : nameCandidates) {
                String other = candidate.text;
                if ((CompanyNameChecks.looksLikeName(other) || StringsKt.contains(other, ".", false))
                        && other.length() > 4 && !CompanyNameChecks.looksLikeCompany(other)
                        && !StringsKt.contains(other, " ", false)) {
                    personName.add(other);
                }
            }
            // check contactName.
            for (String contactN : personName) {
                // Candidates that only passed because of a dot are dropped here.
                if (!CompanyNameChecks.looksLikeName(contactN)) {
                    continue;
                }
                // The "@" is removed and the text trimmed before the case-insensitive containment
                // test against every field word.
                contactN = StringsKt.replace(contactN, "@", "", false);
                contactN = StringsKt.trim(contactN).toString();
                // check the list.
                for (FieldGroup fieldGroup : fieldGroups) {
                    for (Field field1 : fieldGroup.getFields()) {
                        String ptName = field1.getValue().toLowerCase();
                        for (String pers : StringsKt.split(ptName, new String[]{" "}, false, 0)) {
                            if ((StringsKt.contains(contactN, pers, true) || StringsKt.contains(pers, contactN, true))
                                    && pers.length() > 2 && CompanyNameChecks.isPersonName(pers)
                                    && CompanyNameChecks.isPersonName(field1.getValue()) && contactName.length() == 0) {
                                // The whole field line is stored, not the matched word; later
                                // matches are ignored by the length check.
                                contactName = field1.getValue();
                            }

                        }
                    }
                }
            }
        }

        // find the name by NameCandidates.
        if (contactName.length() == 0 && nameCandidates.size() > 2) {
            // The final fallback needs at least three candidates.
            final int lastIndex = nameCandidates.size();
            for (int i = 0; i <= lastIndex; i++) {
                // Only the second and third candidates, at indices 1 and 2, are ever examined.
                if (!(i >= 1 && i <= 2)) {
                    continue;
                }
                String nameLastCandidate = nameCandidates.get(i).text;
                if (!CompanyNameChecks.isPersonName(nameLastCandidate)) {
                    continue;
                }
                nameLastCandidate = nameCandidates.get(i).text;

                // The email-like candidate branch: a name is derived from the address and then
                // searched for among the field words.
                if (CompanyNameChecks.isEmailCandidate(nameLastCandidate)) {
                    String nameId = "";
                    // This matches a candidate whose first character is e, E or a comma.
                    Pattern patternS = Pattern.compile("(^[e,E].*)");
                    Matcher em = patternS.matcher(nameLastCandidate);
                    if (em.find()) {
                        // Each replaceFirst removes only the first occurrence of its text,
                        // wherever it sits, after the value has been lowercased.
                        nameId = StringsKt.replaceFirst(nameLastCandidate.toLowerCase(), "email", "", false);
                        nameId = StringsKt.replaceFirst(nameId, "e", "", false);
                        nameId = StringsKt.replaceFirst(nameId, "e:", "", false);
                        nameId = StringsKt.replaceFirst(nameId, "email:", "", false);
                        // The address keeps its dots for storage, while nameId loses them so it
                        // can be compared with words that had periods stripped.
                        final String emailAddress = nameId;
                        nameId = StringsKt.replace(nameId, ".", "", false);
                        // Use the cleaned value as the email when none was found.
                        if (request.emails.isEmpty()) {
                            LinkedHashSet<String> emails = new LinkedHashSet<>(2);
                            emails.add(emailAddress);
                            request.addEmails(emails);
                        }
                    }

                    // n stays empty when the candidate did not start with e, and then the
                    // n.length() > 0 check stops every match below.
                    String n = nameId;
                    // The label lets a match leave all three nested loops at once.
                    list:
                    for (FieldGroup fieldGroup : fieldGroups) {
                        for (Field field : fieldGroup.getFields()) {
                            String nameM = field.getValue().toLowerCase();
                            for (String raw : StringsKt.split(nameM, new String[]{" "}, false, 0)) {
                                String word = StringsKt.trim(StringsKt.replace(StringsKt.replace(raw, ",", "",
                                        false), ".", "", false)).toString();
                                // check contact name
                                if (n.length() > 0 && (StringsKt.contains(n, word, false) || StringsKt.contains(word, n, false))
                                        && word.length() > 2 && CompanyNameChecks.isPersonName(word)) {
                                    contactName = StringsKt.replace(StringsKt.replace(field.getValue(), ",", "", false),
                                            "|", "", false);
                                    break list;
                                }
                            }
                        }
                    }

                    // The email branch ends the candidate loop whether or not a name was found, so
                    // index 2 is not tried after an email-like index 1.
                    break;
                } else if (!StringsKt.contains(nameLastCandidate, " ", false)) {
                    // For a single-word candidate, every multi-word candidate that is neither
                    // company-like nor name-shaped is taken, and the last one in the list
                    // overwrites any earlier one.
                    for (NameCandidate name : nameCandidates) {
                        // It likely that the full name is the word has more than one word
                        // is not a company name.
                        if (StringsKt.contains(name.text, " ", false)
                                && !CompanyNameChecks.looksLikeCompany(name.text)
                                && !CompanyNameChecks.looksLikeName(name.text)) {
                            contactName = name.text;
                        }
                    }
                    break;
                } else {
                    // A multi-word, person-like candidate is used as it stands.
                    contactName = nameLastCandidate;
                    break;
                }
            }
        }

        // This is always assigned, so request.personName becomes an empty string when every stage
        // fails.
        request.personName = contactName;
    }
}
