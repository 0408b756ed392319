/*
 * Derives company names and a department for a scanned contact from OCR field groups, and stores
 * them on the CompanyRequest. All of the work happens in the constructor as a chain of stages that
 * share one insertion-ordered set. The stages are: a keyword match over every field, then the
 * second or last name candidate, then fields whose words overlap an email host, then fields whose
 * words overlap a website host, and finally the email domain itself. Each later stage runs only
 * while the set is still empty. abbreviate links a short mail domain to a multi-word name, and
 * isJobTitle keeps job lines out of the candidate stage.
 */
package address;

import android.util.Log;

import app.helper.TextBuilder;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import ocr.Field;
import ocr.FieldGroup;
import model.CompanyRequest;
import model.NameCandidate;
import app.scan.CompanyKeywords;
import app.scan.CompanyNameChecks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CompanyNameProcessor {
    public final String TAG = CompanyNameProcessor.class.getSimpleName();

    /**
     * Constructing the object is the whole operation. It reads groups, candidates, request.emails,
     * request.websites, request.personName and request.department, and it writes
     * request.companies, request.department and request.departments. The department scan runs
     * after every company stage, whatever they found.
     */
    public CompanyNameProcessor(List<FieldGroup> groups, CompanyRequest request, List<NameCandidate> candidates) {

        Log.e(TAG, "CompanyNameProcessor: START");

        // The company regex is the keyword entries concatenated exactly as stored, with no
        // separator or escaping added. Its alternation and word bounds therefore come only from
        // the entries themselves.
        String[] companyWords = CompanyKeywords.companyWords;
        StringBuffer sb = new StringBuffer();
        for (String s : companyWords) {

            sb.append(s);
        }
        // Built the same way as the company regex, and used only in the closing department scan.
        String[] departmentWords = CompanyKeywords.departmentWords;
        StringBuffer sb1 = new StringBuffer();
        for (String s : departmentWords) {

            sb1.append(s);
        }
        String domainPattern = "(^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?$)";
        final Pattern urlPattern = Pattern.compile(domainPattern);
        // The job list is split on "|" into single titles. Multi-word entries such as "project
        // estimator" keep their inner space, and each title is trimmed in the loop below.
        List<String> jobs = StringsKt.split(TextBuilder.concat("minister|svp|general|diplomate|assemblymember|coo|foreman|technician|sergeant|senator|planner|dean|detective|dentist|vp|liaison|evp|scientist|inspector|advisory|md|buyer|nurse|physician|analyst|chancellor|practitioner|realtor|advisor|adviser|coordinator|receptionist|coach|representative|secretary|partner|project estimator|assistant|junior|adviser|leed|consultant|superintendent|supervisor|vice|supervisor|recruiter|doctor|presenter|planer|painter|monitor|marketeer|investor|inventor|mentor|importer|illustrator|illusionist|financier|farmer|expert|engineer|employer|educator|dealer|customer|co-owner|president|manager|professor|director|head|chief|associate|lead|leader|chairman|executive|treasurer|editor|founder|co-founder|officer|strategist|designer|marketing|technical|board member|operating|deputy|lawyexxr|artist|programmer|senior|researcher|principle|principal|accountant|account manager|acoustics|actor|additive|admin|commissioner|owner|lecturer|administrator|campaigner|bookkeeper|barber|auditor|attorney|architect|anchor|agent|trainer|trainee|trader|volunteer|teacher|support|specialist|advocate|salesman|sales manager|administrative", "représentant|secrétaire|partenaire|conseiller|conseiller|surintendant|superviseur|vice|superviseur|recruteur|médecin|présentateur|planificateur|peintre|moniteur|acheteur|investisseur|mentor|importateur|illustrateur|illusionniste|financier|agriculteur|expert|ingénieur|employeur|éducateur|vendeur|copropriétaire|président|directeur|professeur|directeur|chef|associé|directeur|président|cadre|trésorier|rédacteur|fondateur|co-fondateur|directeurgénéral|cmo|membre|officier|député|avocat|artiste|programmeur|chercheur|principe|comptable|directeurdecomptes|acoustique|acteur|additif|administrateur|propriétaire|administrateur|agentdecampagne|comptable|coiffeur|auditeur|avocat|architecte|ancre|agent|formateur|stagiaire|trader|bénévole|enseignant|soutien|spécialiste|avocat|vendeur|directeurdesventes|administratif", "rappresentante|segretaria|partner|assoc|adviser|consulente|sovrintendente|supervisore|Vice|supervisore|reclutatore|medico|presentatore|pialla|pittore|Monitor|marketeer|investitori|inventore|mentore|importatore|illustratore|illusionista|finanziere|contadino|esperto|ingegnere|datoredilavoro|educatore|rivenditore|clienti|co-proprietario|presidente|direttore|professore|direttore|testa|chief|associato|piombo|presidente|esecutivo|tesoriere|editore|fondatore|co-fondatore|ceo|cmo|membro|ufficiale|deputato|avvocato|artista|programmatore|senior|ricercatore|principio|contabile|accountmanager|acustica|attore|additivo|admin|commissario|proprietario|amministratore|attivista|contabile|contabile|barbiere|revisorecontabile|avvocato|architetto|ancora|agente|istruttore|apprendista|commerciante|volontario|insegnante|supporto|specialista|avvocato|commesso|responsabilecommerciale|amministrativo"), new String[]{"|"}, false, 0);
        ArrayList<String> jobPatterns = new ArrayList<>();

        for (String job : jobs) {
            // Each title becomes a group bounded on both sides by the input edge or a non-word
            // character. So "vp" matches in "vp sales" but not in "vpn".
            StringBuilder tb = TextBuilder.newBuilder("(?:^|\\W)");
            tb.append(StringsKt.trim(job).toString());
            tb.append("(?:$|\\W)+|");
            jobPatterns.add(tb.toString());

        }
        StringBuffer sb2 = new StringBuffer();
        for (String s1 : jobPatterns) {
            sb2.append(s1);
        }
        // the trailing "+|" is dropped; the alternatives stay apart
        Pattern jobP = Pattern.compile(StringsKt.removeSuffix(sb2.toString(), "+|"));
        // Insertion-ordered, so request.companies keeps the order in which stages found names, and
        // a name found twice is stored once.
        final Set<String> validNameCandidates = new LinkedHashSet<>();

        // request.emails is walked by two separate stages below, so it must support repeated
        // iteration.
        Iterable<String> mails = request.emails;
        Iterable<String> website = request.websites;
        Pattern companyPattern = Pattern.compile(sb.toString());
        Pattern departmentPattern = Pattern.compile(sb1.toString());
        String emailPattern = "(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))";

        // Unanchored, so an address anywhere in a field keeps that field out of the keyword stage.
        final Pattern emailP = Pattern.compile(emailPattern);
        String mailPat="012.net.il|126.com|163.com|1and1.com|acsalaska.net|adelphia.net|aim.com|airmail.net|alaska.net|alice.it|alltel.blackberry.com|" +
                "alltel.net|ameritech.net|aol.co|aol.com|archstonemail.com|arnet.com.ar|attbi.com|att-mail.com|att.blackberry.net|att.net|" +
                "att.yahoo.com|attmail.com|atuonline.net|bell.blackberry.net|bellatlantic.net|bellnet.ca|bellsouth.net|bigpond.com|bigpond.net.au|" +
                "blackberry.net|bluelight.net|bluewin.ch|blueyonder.co.uk|bt.com|btinternet.com|cableone.net|caramail.com|cavtel.net|central.cox.net|" +
                "centurylink.net|centurytel.net|charter.net|charterinternet.com|choiceonemail.com|citlink.net|clds.net|clearchannel.com|clearwire.net|" +
                "coastalnow.net|cochill.net|comast.net|comcast.net|compaq.net|compuserve.com|concast.net|concentric.net|coqui.net|cox.net|craigslist.org|" +
                "cs.com|cswnet.com|ctc.net|cypresscommunications.net|dbmail.com|desksms.appspotchat.com|directnic.com|dishmail.net|docomo.ne.jp|earthlink.com|" +
                "earthlink.net|east.cox.net|emadisonriver.com|emadisonriver.net|email.com|email.it|email.msn.com|emailworx.net|embargmail.com|embarq.com|" +
                "embarqmail.com|emirates.net.ae|epix.net|erols.com|eudoramail.com|excite.com|facebook.com|facebookmail.com|fastmail.fm|fibertel.com.ar|" +
                "flash.net|free.fr|freemail.hu|freeserve.co.uk|frontier.com|frontiernet.net|fsmail.net|fuse.net|gallatinriver.net|gmail.com|games.com|" +
                "gci.net|gmail.co|gmail.com|gmail.net|gmaill.com|gmal.com|gmil.com|gmx.com|gmx.de|gmx.fr|gmx.net|gobrainstorm.net|godaddy.com|" +
                "googlegroups.com|googlemail.com|grics.net|gte.net|gulftel.com|gvni.com|hanmail.net|hetnet.nl|home.com|home.nl|hotmai.com|" +
                "hotmail.be|hotmail.ca|hotmail.co|hotmail.co.id|hotmail.co.il|hotmail.co.in|hotmail.co.jp|hotmail.co.nz|hotmail.co.uk|" +
                "hotmail.com|hotmail.com.ar|hotmail.com.br|hotmail.com.co|hotmail.com.mx|hotmail.com.sg|hotmail.com.tr|hotmail.de|hotmail.dk|" +
                "hotmail.es|hotmail.fi|hotmail.fr|hotmail.gr|hotmail.ie|hotmail.it|hotmail.my|hotmail.nl|hotmail.no|hotmail.org|hotmail.ph|hotmail.ru|" +
                "hotmail.se|hotmail.sg|hotmal.com|hughes.net|hush.com|hushmail.com|icloud.com|ig.com.br|imail.org|iname.com|inbox.com|indeedemail.com|" +
                "insight.com|insightbb.com|isp.netscape.com|ix.netcom.com|juno.com|katamail.com|laposte.net|latinmail.com|lavabit.com|libero.it|live.be|" +
                "live.ca|live.co.uk|live.com|live.com.ar|live.com.mx|live.de|live.fr|live.it|live.nl|localnet.com|love.com|lycos.com|m.evernote.com|mac.com|" +
                "madisonriver.biz|mail.com|mail.mil|mail.ru|mail.yahoo.com|mailcity.com|mailhec.net|mchsi.com|me.com|mebtel.net|megapathdsl.net|mindspring.com|" +
                "mixmail.com|mosquitonet.com|mpowercom.net|msn.com|mweb.co.za|myairmail.com|mypixmessages.com|myself.com|nctv.com|necoxmail.com|netcom.com|netscape.net|" +
                "netzero.com|netzero.net|neuf.fr|newnorth.net|nextel.blackberry.net|ntlworld.com|nvbell.net|o2.co.uk|onemain.com|online.de|" +
                "onmicrosoft.com|operamail.com|optimum.net|optonline.net|optusnet.com.au|orange.fr|orange.net|outlook.com|pacbell.net|" +
                "pacific.net.sg|pacifier.com|peoplepc.com|pipeline.com|planet.nl|pobox.com|prodigy.net|prodigy.net.mx|prtc.net|q.com|qmail.com|" +
                "qq.com|qwest.net|rambler.ru|rcn.com|reagan.com|rediffmail.com|rediffmailpro.com|registerapi.com|reply.craigslist.org|reply.facebook.com|" +
                "roadrunner.com|rocketmail.com|rogers.blackberry.net|rogers.com|rr.com|safe-mail.net|sbcglobal.net|sccoast.net|sci-us.com|seanet.com|" +
                "seznam.cz|sfr.fr|shaw.ca|sina.com|singnet.com.sg|sky.com|skynet.be|snet.net|sonic.net|speakeasy.net|speedy.com.ar|sprint.blackberry.com|" +
                "sprint.blackberry.net|sprint.com|sprintmail.com|sprintpcs.com|sprynet.com|starpower.net|surewest.net|swbell.net|sympatico.ca|t-online.de|" +
                "talk.google.com|talktalk.co.uk|telenet.be|telkomsa.net|telus.blackberry.net|telus.com|telus.net|terra.com.br|tin.it|tiscali.co.uk|tiscali.it|" +
                "tmo.blackberry.net|tmomail.net|tvcablenet.be|twcable.com|txt.voice.google.com|uol.com.br|usa.net|valornet.com|verizon.net|virgilio.it|" +
                "virgin.net|virginmedia.com|vnet.net|voo.be|vtext.com|vzw.blackberry.com|vzw.blackberry.net|wanadoo.co.uk|wanadoo.fr|wans.net|web.de|" +
                "webtv.net|west.cox.net|wildak.net|wildblue.net|windowslive.com|windstream.net|worldnet.att.net|wow.com|wp.pl|xs4all.nl|xtra.co.nz|" +
                "y7mail.com|yahoo.ca|yahoo.co.id|yahoo.co.in|yahoo.co.uk|yahoo.com|yahoo.com.ar|yahoo.com.au|yahoo.com.br|yahoo.com.cn|" +
                "yahoo.com.co|yahoo.com.hk|yahoo.com.in|yahoo.com.mx|yahoo.com.my|yahoo.com.ph|yahoo.com.sg|yahoo.com.tr|yahoo.com.tw|" +
                "yahoo.com.ve|yahoo.com.vn|yahoo.de|yahoo.es|yahoo.fr|yahoo.in|yahoo.it|yahoogroups.com|yandex.ru|ygm.com|ymail.com|" +
                "zianet.com|ziggo.nl|zoho.com|btconnect.com|nhs.net|cantv.net|us.com|vzwpix.com|mcd.com|vresp.com|midco.net|telefonica.net|" +
                "vsnl.net|consolidated.net|chartermi.net|myway.com|stanfordalumni.org|ssmb.com|kindle.com|talk21.com|appspotmail.com|in.com|plus.com";

        // Used with find() on hosts from which '@' and every '.' have already been removed. It
        // serves as a second free-mail test beside CompanyNameChecks.isFreeMailDomain.
        final Pattern freeMailPattern = Pattern.compile(mailPat);
        // Holds one string per group: the trimmed field values, each followed by a space. Repeated
        // group texts collapse, and only the abbreviation fallback at the end reads these strings.
        Set<String> blockTexts = new LinkedHashSet<>();
        StringBuilder blockText = new StringBuilder();

        for (FieldGroup group : groups) {

            // The builder is reused across groups, so it is cleared first. Without this, each
            // block would also carry the text of every earlier group.
            blockText.setLength(0);
            for (Field field : group.getFields()) {

                blockText.append(StringsKt.trim(field.getValue()).toString() + " ");
                String value = field.getValue().toLowerCase();
                Matcher companyMatcher = companyPattern.matcher(value);
                final Matcher emailMatcher = emailP.matcher(value);
                // The job check runs on the trimmed lowercased value. A field such as "Sales
                // Manager, Acme Ltd" is rejected through "manager" even when it also holds a
                // company keyword.
                Matcher jobMatcher = jobP.matcher(StringsKt.trim(value).toString());


                // The order matters. companyMatcher.find() must run and succeed before group() is
                // read below, because group() without a successful match throws
                // IllegalStateException. The && also stops the email and job searches once an
                // earlier test has settled the result.
                if (companyMatcher.find() && !emailMatcher.find() && !jobMatcher.find()) {

                    if (StringsKt.contains(value, companyMatcher.group(), false)) {
                        validNameCandidates.add(CompanyNameChecks.formatName(value));
                    }
                }
            }
            blockTexts.add(blockText.toString());
        }

        // The candidate stage needs at least three candidates, because it reads both the last
        // entry and the entry at index 1.
        if (validNameCandidates.isEmpty() && candidates.size() > 2) {

            // The last candidate is tried first, and personName is matched case-sensitively in
            // this stage. If the last candidate holds the person's name and the second looks like
            // a company, the second one is used instead.
            String nextCompany = CollectionsKt.last(candidates).text;
            // the person's own line is not taken as the company
            if (StringsKt.contains(nextCompany, request.personName, false) && CompanyNameChecks.looksLikeCompany(candidates.get(1).text)) {
                // A second candidate that reads as a job title is dropped here, and the last
                // candidate is not reconsidered, so the stage adds nothing.
                if (!isJobTitle(candidates.get(1).text)) {
                    nextCompany = candidates.get(1).text;
                    validNameCandidates.add(nextCompany);
                }

            } else if (CompanyNameChecks.looksLikeCompany(nextCompany)) {
                // Also reached when the last candidate holds the person's name but the second does
                // not look like a company. This test then rejects the last one as well, so nothing
                // is added.
                if (!StringsKt.contains(nextCompany, request.personName, false)) {
                    if (!isJobTitle(nextCompany)) {
                        validNameCandidates.add(nextCompany);
                    }
                }
            }

        }
        if (validNameCandidates.isEmpty()) {
            //if company is not present then check the mail domain in which it is used
            for (String e : mails) {
                String host = StringsKt.replace(StringsKt.replace(e, "@", "", false), ".", "", false).toLowerCase();

                Iterator<FieldGroup> groupIterator = groups.iterator();
                while (groupIterator.hasNext()) {
                    for (Field field : groupIterator.next().getFields()) {

                        String val1 = field.getValue().toLowerCase();
                        // Splitting on single spaces yields empty words wherever spaces are
                        // doubled. Those empty words fail the length test below.
                        List<String> words = StringsKt.split(val1, new String[]{" "}, false, 0);
                        for (String s : words) {

                            // Commas and periods are removed from each word, so "Acme," and
                            // "Corp." compare as "acme" and "corp".
                            String naam = StringsKt.replace(s, ",", "", false);
                            String naam1 = StringsKt.replace(naam, ".", "", false);
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append(naam1);
                            String w = StringsKt.trim(sb3.toString()).toString();
                            Matcher m7 = freeMailPattern.matcher(host);
                            Matcher urlMatcher = urlPattern.matcher(val1);

                            // By the brackets, the free-mail and URL tests guard only the branch
                            // where the word contains the host. The branch where the host contains
                            // the word needs only the length test, which applies to both. Example:
                            // with host "janedoeacmecorpcom", the field "Acme Corp" passes through
                            // its word "acme". Words of the person's own name can sit inside such
                            // a host too, and this stage does not compare the field with
                            // request.personName.
                            if ((StringsKt.contains(host, w, false) || (StringsKt.contains(w, host, false) && !CompanyNameChecks.isFreeMailDomain(host) && !m7.find() && !urlMatcher.find())) && w.length() > 2) {
                                // The original-case field value is stored. The isEmpty test admits
                                // only the first passing field, though the loops still run over
                                // every address, field and word.
                                if (CompanyNameChecks.isPlausibleName(field.getValue()) && validNameCandidates.isEmpty()) {
                                    validNameCandidates.add(field.getValue());
                                }
                            }

                        }
                    }
                }
            }
        }



        if (validNameCandidates.isEmpty()) {
            for (String e : website) {
                String host = StringsKt.replace(StringsKt.replace(e.toLowerCase(), "www.", "", false), ".", "", false);
                Iterator<FieldGroup> groupIterator = groups.iterator();
                while (groupIterator.hasNext()) {
                    for (Field field : groupIterator.next().getFields()) {

                        String val2 = field.getValue().toLowerCase();
                        List<String> words = StringsKt.split(val2, new String[]{" "}, false, 0);
                        for (String s : words) {

                            String naam2 = StringsKt.replace(s, ",", "", false);
                            String naam3 = StringsKt.replace(naam2, ".", "", false);
                            StringBuilder sb7 = new StringBuilder();
                            sb7.append(naam3);

                            String w = StringsKt.trim(sb7.toString()).toString();
                            Matcher m7 = freeMailPattern.matcher(host);
                            Matcher urlMatcher = urlPattern.matcher(val2);


                            // Unlike the email stage, the branch where the word contains the host
                            // also needs CompanyNameChecks.isExcluded to be false for the
                            // lowercased field. The length test sits inside this match rather than
                            // beside it.
                            if (StringsKt.contains(host, w, false) || (StringsKt.contains(w, host, false) && !CompanyNameChecks.isFreeMailDomain(host) && !m7.find() && !urlMatcher.find() && !CompanyNameChecks.isExcluded(val2))) {


                                // Words of two characters or fewer never count, so short tokens
                                // such as "co" cannot pull a field in on their own.
                                if (w.length() > 2) {
                                    if (CompanyNameChecks.isPlausibleName(field.getValue())) {
                                        if (validNameCandidates.isEmpty()) {
                                            //If it is not the same as the company name then it is the new company
                                            if (!StringsKt.equals(request.personName, field.getValue(), true)) {

                                                // Only the first qualifying field is stored. The
                                                // person-name test here ignores case, unlike the
                                                // case-sensitive test in the candidate stage.
                                                validNameCandidates.add(field.getValue());
                                            }
                                        }
                                    }

                                }
                            }
                        }


                    }
                }

            }
        }

        if (validNameCandidates.isEmpty()) {

            //If there is no company found anywhere then fall back to the mail domain
            for (String m : mails) {
                // This host is used only for the free-mail tests. It is replaced below when the
                // address passes them.
                String host = StringsKt.replace(StringsKt.replace(m, "@", "", false), ".", "", false).toLowerCase();
                Matcher m7 = freeMailPattern.matcher(host);
                // Free-mail addresses are skipped entirely. A contact whose earlier stages failed
                // and whose addresses are all free-mail therefore ends with an empty company set.
                if (!CompanyNameChecks.isFreeMailDomain(host) && !m7.find()) {
                    // the company is the mail domain's name, without the mailbox and the top-level domain
                    host = StringsKt.substringBefore(StringsKt.substringAfter(m, "@", m), ".", m).toLowerCase();
                    if (host.length() <= 4) {
                        Iterator<NameCandidate> candidateIterator = candidates.iterator();
                        while (candidateIterator.hasNext()) {
                            NameCandidate candidate = candidateIterator.next();
                            // Every matching candidate is added, so several names sharing the same
                            // initials can all be stored.
                            if (host.toUpperCase().equals(abbreviate(candidate.text))) {
                                validNameCandidates.add(CompanyNameChecks.formatName(candidate.text));
                            }
                        }
                        // Group texts are tried only when no candidate matched. Each carries a
                        // trailing space, which abbreviate trims away before taking initials.
                        if (validNameCandidates.isEmpty()) {

                            Iterator<String> blockIterator = blockTexts.iterator();
                            while (blockIterator.hasNext()) {
                                String company = blockIterator.next();//For abbreviate Company
                                if (host.toUpperCase().equals(abbreviate(company))) {
                                    validNameCandidates.add(CompanyNameChecks.formatName(company));
                                }
                            }
                        }
                        // With no abbreviation match at all, the short host itself is stored
                        // through formatName.
                        if (validNameCandidates.isEmpty()) {
                            validNameCandidates.add(CompanyNameChecks.formatName(host));
                        }
                    } else {
                        // Longer hosts are stored directly. The loop has no per-address emptiness
                        // guard, so each further non-free address can still add a name of its own.
                        validNameCandidates.add(CompanyNameChecks.formatName(host));
                    }
                }


            }
        }


        // The first candidate with a non-empty department match becomes request.department, with
        // commas removed. Later matches go to request.departments unchanged. If request.department
        // already holds text on entry, every match goes to the list. The field must be non-null,
        // since its length is read.
        for (NameCandidate candidate : candidates) {

            Matcher departmentMatcher = departmentPattern.matcher(candidate.text.toLowerCase());
            if (departmentMatcher.find()) {
                // Only the first match in each candidate is examined. An empty first match skips
                // the candidate, even if a later position would match real text.
                if (!(departmentMatcher.group().length() == 0)) {
                    if (request.department.length() == 0) {
                        String departmentName = StringsKt.replace(candidate.text, ",", "", false);
                        Log.e(request.tag, "setDepartment: " + departmentName);
                        request.department = departmentName;
                    } else {
                        request.departments.add(candidate.text);
                    }

                }
            }
        }
        Log.e(request.tag, TextBuilder.newBuilder("setCompanies: ").append(validNameCandidates.size()).toString());
        // The set is stored as it stands, so an empty set is stored when no stage found a name.
        request.companies = validNameCandidates;
    }

    /**
     * Builds initials for comparison with an uppercased mail host. It drops '&' and the whole
     * words "of" and "and", collapses whitespace, and then takes the first letter plus each letter
     * after a space, uppercased. Example: "Bank of America" gives "BA", and "Alpha & Beta Company"
     * gives "ABC". Input that is empty, or empty after removal, returns an empty string.
     */
    public final String abbreviate(String text) {

        text = StringsKt.replace(text.toLowerCase(), "&", "", false);
        // The \b bounds keep "of" and "and" inside longer words such as "office" or "brand"
        // intact.
        text = text.replaceAll("\\bof\\b", "");
        String str = text.replaceAll("\\band\\b", "").replaceAll("\\s+", " ").trim();
        StringBuilder sb7 = new StringBuilder();


        if (str.length() > 0) {
            sb7.append(Character.toUpperCase(str.charAt(0)));
            int i = 1;
            int result = str.length() - 1;
            // The loop stops before the last index, so charAt(i2 + 1) stays in range. After
            // trimming, the last character is never a space, so no initial is lost.
            for (int i2 = 1; i2 < result; i2++) {
                if (str.charAt(i2) == ' ') {
                    i = i2 + 1;
                    sb7.append(Character.toUpperCase(str.charAt(i)));
                }
            }
        }
        Log.d("Print..........", "abbreviation " + StringsKt.replace(sb7.toString(), " ", "", false));
        // The returned string never contains spaces, because after the collapse every appended
        // character follows exactly one space and is not itself a space.
        return sb7.toString();

    }

    /**
     * Reports whether a word-bounded title from the English, Italian or French lists occurs in the
     * trimmed lowercased text. Only the candidate stage calls it; the keyword stage uses its own
     * job regex built in the constructor.
     */
    public final boolean isJobTitle(String nextCompany) {
        String jobTitles = "minister|svp|general|diplomate|assemblymember|coo|foreman|technician|sergeant|senator|planner|dean|detective|dentist|vp|liaison|evp|scientist|inspector|advisory|md|buyer|nurse|physician|analyst|chancellor|practitioner|realtor|advisor|adviser|coordinator|receptionist|coach|representative|secretary|partner|project estimator|assistant|junior|adviser|leed|consultant|superintendent|supervisor|vice|supervisor|recruiter|doctor|presenter|planer|painter|monitor|marketeer|investor|inventor|mentor|importer|illustrator|illusionist|financier|farmer|expert|engineer|employer|educator|dealer|customer|co-owner|president|manager|professor|director|head|chief|associate|lead|leader|chairman|executive|treasurer|editor|founder|co-founder|officer|strategist|designer|marketing|technical|board member|operating|deputy|lawyexxr|artist|programmer|senior|researcher|principle|principal|accountant|account manager|acoustics|actor|additive|admin|commissioner|owner|lecturer|administrator|campaigner|bookkeeper|barber|auditor|attorney|architect|anchor|agent|trainer|trainee|trader|volunteer|teacher|support|specialist|advocate|salesman|sales manager|administrative|" +
                "rappresentante|segretaria|partner|assoc|adviser|consulente|sovrintendente|supervisore|Vice|supervisore|reclutatore|medico|presentatore|pialla|pittore|Monitor|marketeer|investitori|inventore|mentore|importatore|illustratore|illusionista|finanziere|contadino|esperto|ingegnere|datoredilavoro|educatore|rivenditore|clienti|co-proprietario|presidente|direttore|professore|direttore|testa|chief|associato|piombo|presidente|esecutivo|tesoriere|editore|fondatore|co-fondatore|ceo|cmo|membro|ufficiale|deputato|avvocato|artista|programmatore|senior|ricercatore|principio|contabile|accountmanager|acustica|attore|additivo|admin|commissario|proprietario|amministratore|attivista|contabile|contabile|barbiere|revisorecontabile|avvocato|architetto|ancora|agente|istruttore|apprendista|commerciante|volontario|insegnante|supporto|specialista|avvocato|commesso|responsabilecommerciale|amministrativo|" +
                "représentant|secrétaire|partenaire|conseiller|conseiller|surintendant|superviseur|vice|superviseur|recruteur|médecin|présentateur|planificateur|peintre|moniteur|acheteur|investisseur|mentor|importateur|illustrateur|illusionniste|financier|agriculteur|expert|ingénieur|employeur|éducateur|vendeur|copropriétaire|président|directeur|professeur|directeur|chef|associé|directeur|président|cadre|trésorier|rédacteur|fondateur|co-fondateur|directeurgénéral|cmo|membre|officier|député|avocat|artiste|programmeur|chercheur|principe|comptable|directeurdecomptes|acoustique|acteur|additif|administrateur|propriétaire|administrateur|agentdecampagne|comptable|coiffeur|auditeur|avocat|architecte|ancre|agent|formateur|stagiaire|trader|bénévole|enseignant|soutien|spécialiste|avocat|vendeur|directeurdesventes|administratif";

        // The lookarounds bound each title by a non-word character or an input edge without
        // consuming it. For whether find() succeeds, this has the same effect as the constructor's
        // (?:^|\W) groups. The pattern is compiled again on every call.
        final Pattern jobPattern = Pattern.compile("(?<!\\w)(?:" + jobTitles + ")(?!\\w)");
        Matcher jobMatcher = jobPattern.matcher(StringsKt.trim(nextCompany.toLowerCase()).toString());
        // Example: "Senior Manager" is a job title through "senior". "Managerial Services" is not,
        // because "manager" is followed by a word character and "vice" inside "services" is
        // preceded by one.
        if (jobMatcher.find()) {
            if (!(jobMatcher.group().length() == 0)) {
                return true;//If it is for company it must be not for job
            }
        }
        return false;
    }


}
