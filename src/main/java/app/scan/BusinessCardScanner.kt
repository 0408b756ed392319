/*
 * Runs on-device text recognition once, in the constructor, over a business-card bitmap and turns
 * the recognized text into typed ScanItem entries collected in results. Recognized blocks are
 * grouped by row into FieldGroup lines, and each field also becomes a NameCandidate that carries
 * its pixel height; these are sorted into sortedLines. Emails, websites and job titles are matched
 * here with regular expressions, while the name, company, phone and address processors all read
 * the same lines and write into one shared CompanyRequest. The leftover-text step removes every
 * value already found, so it has to run after all extractors and before the results are built.
 */
package app.scan

import address.AddressProcessor
import address.CompanyNameProcessor
import address.ContactNameExtractor
import address.JobTitleProcessor
import address.PhoneExtractor
import address.WebsiteProcessor
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.os.RemoteException
import android.util.Log
import android.util.SparseArray
import app.cards.ScanItem
import frame.ImageSize
import model.CompanyRequest
import model.NameCandidate
import ocr.FieldGroup
import vision.FrameInfo
import vision.ImageRegion
import vision.NativeTextRecognizer
import vision.RecognizedElement
import vision.RecognizerOptions
import vision.RecognizerProvider
import vision.TextRecognizer
import wrapper.BitmapFrame
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern

/**
 * All work happens in init, so results is complete as soon as construction returns; there are no
 * other methods to call.
 */
class BusinessCardScanner(context: Context, bitmap: Bitmap) {
    /**
     * Tag used for the general progress and failure log lines below.
     */
    var logTag = "ImageProcessor"
    /**
     * Filled only by the final result-building step of init, in a fixed order of kinds.
     */
    val results = mutableListOf<ScanItem>()

    init {

        // One FieldGroup per recognized row, in ascending row order; every extraction pass below
        // reads it.
        val lines = mutableListOf<FieldGroup>()
        // Shared accumulator that both this class and the external processors read from and write
        // to.
        val companyRequest = CompanyRequest()
        // One entry per recognized field, pairing its measured height with its text, used later in
        // sorted form.
        val goodLines = mutableListOf<NameCandidate>()

        val options = RecognizerOptions()
        // When get() returns null, the whole recognition block is skipped and lines stays empty,
        // so every later pass finds nothing and results holds at most empty address items.
        val provider: RecognizerProvider<TextRecognizer> = NativeTextRecognizer(context, options)
        if (provider.get() != null) {
            val typeImageSize = ImageSize()
            typeImageSize.width = bitmap.width
            typeImageSize.height = bitmap.height
            // Region bounds start as an empty Rect, which is what decides whether the
            // crop-rotation block below runs.
            val region = ImageRegion(Rect())
            val info = FrameInfo()
            info.width = typeImageSize.width
            info.height = typeImageSize.height
            info.rotation = 0
            info.format = 0
            info.timestamp = 0L
            // frameData starts as the original bitmap and is replaced by a rotated copy only when
            // a rotation code is set.
            val frame = bitmap
            var frameData = frame
            Objects.requireNonNull(frame, "null reference")
            val width = frame.width
            val height = frame.height
            // Rotation codes are quarter turns: 1, 2 and 3 map to 90, 180 and 270 degrees, and any
            // other nonzero code throws.
            if (info.rotation != 0) {
                val matrix = Matrix()
                val rotation: Int
                rotation =
                    when (info.rotation) {
                        0 -> 0
                        1 -> 90
                        2 -> 180
                        3 -> 270
                        else -> throw IllegalArgumentException("Unsupported rotation degree.")
                    }
                matrix.postRotate(rotation.toFloat())
                frameData = Bitmap.createBitmap(frame, 0, 0, width, height, matrix, false)
            }
            // A quarter turn swaps the frame's axes, so the reported width and height are
            // exchanged to describe the rotated image.
            if (info.rotation == 1 || info.rotation == 3) {
                info.width = height
                info.height = width
            }
            // Maps the crop rectangle into the rotated frame's coordinates. For a 180-degree turn
            // of a 100x50 image, Rect(10, 5, 30, 15) becomes Rect(70, 35, 90, 45).
            if (!region.bounds.isEmpty) {
                val rect = region.bounds
                val imageWidth = typeImageSize.width
                val imageHeight = typeImageSize.height
                var currentRect: Rect = rect
                when (info.rotation) {
                    1 -> currentRect = Rect(
                        imageHeight - rect.bottom,  // left
                        rect.left,  // top
                        imageHeight - rect.top,  // right
                        rect.right
                    )

                    2 -> currentRect = Rect(
                        imageWidth - rect.right,  // left
                        imageHeight - rect.bottom,  // top
                        imageWidth - rect.left,  // right
                        imageHeight - rect.top
                    )

                    3 -> currentRect = Rect(
                        rect.top,  // left
                        imageWidth - rect.right,  // top
                        rect.bottom,  // right
                        imageWidth - rect.left
                    )

                    else -> {}
                }
                // The mapped rectangle is copied into the existing bounds object rather than
                // replacing it, so region keeps the same Rect instance.
                region.bounds.set(currentRect)
            }
            // The pixels handed to the recognizer are already upright, so the frame info must
            // claim no rotation or it would be applied twice.
            info.rotation = 0
            // Starts as an empty array so that, if the recognizer is unavailable, the grouping
            // loop below simply runs zero times.
            var textBlocks: Array<RecognizedElement>? = arrayOf<RecognizedElement>()
            if (provider.get() != null) {
                try {
                    val bitmapFrame = BitmapFrame(frameData)
                    val textRecognizer = Objects.requireNonNull(provider.get(), "null reference")
                    textBlocks = textRecognizer.recognize(bitmapFrame, info, region)
                } catch (e: RemoteException) {
                    Log.e("TextNativeHandle", "Error calling native text recognizer", e)
                    textBlocks = arrayOf<RecognizedElement>()
                }
            }

            // SparseArray keeps its keys sorted, so rows come out in ascending row order and
            // columns within a row in ascending column order; a second block with the same row and
            // column replaces the first.
            val blocksByRow = SparseArray<SparseArray<RecognizedElement>>()
            for (block in textBlocks!!) {
                var columns = blocksByRow[block.row]
                if (columns == null) {
                    columns = SparseArray()
                    blocksByRow.append(block.row, columns)
                }
                columns.append(block.column, block)
            }
            // Sized to the number of distinct rows found.
            val rows = SparseArray<FieldGroup>(blocksByRow.size())
            for (i in 0..<blocksByRow.size()) {
                rows.append(blocksByRow.keyAt(i), FieldGroup(blocksByRow.valueAt(i)))
            }
            for (i in 0..<rows.size()) {
                lines.add(rows.valueAt(i)) // Here is a Lines of text.
            }
        }
        // Measures each field's height from its four corners, taken in the order top-left,
        // top-right, bottom-right, bottom-left.
        for (group in lines) {
            for (field in group.fields) {
                Log.e(logTag, "Text Block : " + field.value)
                val cornerPoints = field.corners
                val topLeftPoint = cornerPoints[0]
                val topRightPoint = cornerPoints[1]
                val bottomLeftPoint = cornerPoints[3]
                val bottomRightPoint = cornerPoints[2]
                val assendingTempY: Int // the higher of the two top corners
                var desendingTempY: Int // the lower of the two bottom corners
                val topY = topLeftPoint.y
                val rightY = topRightPoint.y
                val bottomLeftY = bottomLeftPoint.y
                val bottomRightY = bottomRightPoint.y
                // Takes the smaller top y and the larger bottom y so a tilted box is measured at
                // its full extent; top corners at y 10 and 12 with bottoms at 40 and 38 give a
                // height of 40 - 10 = 30.
                assendingTempY = if (topY > rightY) {
                    rightY
                } else {
                    topY
                }
                desendingTempY = if (bottomLeftY > bottomRightY) {
                    bottomLeftY
                } else {
                    bottomRightY
                }
                goodLines.add(
                    NameCandidate(
                        desendingTempY - assendingTempY, field.value
                    )
                )
            }
        }
        // Ordering comes from TextLineComparator; this sorted list feeds the email fallback, the
        // name and company processors and the leftover-text step.
        val sortedLines = goodLines.sortedWith(TextLineComparator())

        Log.e("EmailProcessor", "EmailProcessor: ")
        // Insertion-ordered set, so a repeated address is kept once, at the position it was first
        // seen.
        val emails = LinkedHashSet<String>()
        val emailPattern =
            Pattern.compile("(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))")
        // First pass: matches the raw text of each field, takes only the first match per field and
        // lowercases it.
        for (group in lines) {
            for (field in group.fields) {
                val matcher = emailPattern.matcher(field.value)
                if (matcher.find()) {
                    val lowerCase = matcher.group().lowercase(Locale.getDefault())
                    Log.e("EmailProcessor", "lowerCase : $lowerCase")
                    emails.add(lowerCase)
                }
            }
        }
        Log.e("EmailProcessor", "finish It")
        // Fall back to the normalized sorted lines, then to whole blocks
        if (emails.isEmpty()) {
            // The fallback passes run only when nothing was found before them; their matches are
            // not lowercased.
            for (line in sortedLines) {
                val matcher = emailPattern.matcher(CardTextUtils.normalize(line.text))
                if (matcher.find()) {
                    val email = matcher.group()
                    Log.e("EmailProcessor", "group2 : $email")
                    emails.add(email)
                }
            }
        }
        if (emails.isEmpty()) {
            for (group in lines) {
                // Last fallback matches against the whole normalized text of each row group
                // instead of single fields.
                val matcher = emailPattern.matcher(CardTextUtils.normalize(group.value))
                if (matcher.find()) {
                    val email = matcher.group()
                    Log.e("EmailProcessor", "group3 : $email")
                    emails.add(email)
                }
            }
        }
        companyRequest.emails = emails

        Log.e(WebsiteProcessor::class.java.simpleName, "WebSiteProcessor: Start")
        val websites: MutableSet<String> = LinkedHashSet()
        val websitePattern =
            Pattern.compile("(^(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/.*)?\$)")
        for (group in lines) {
            for (field in group.fields) {
                val matcher = websitePattern.matcher(field.value.lowercase(Locale.getDefault()))
                if (matcher.find()) {
                    websites.add(matcher.group())
                }
            }
        }
        // Fallback for when no single field matched: each row is tried with spaces and newlines
        // removed, and once one row matches, the emptiness check stops any further additions.
        for (group in lines) {
            if (websites.isEmpty()) {
                val matcher = websitePattern.matcher(
                    group.value.replace(" ", "", false).replace("\n", "", false).trim()
                        .lowercase(Locale.getDefault())
                )
                if (matcher.find()) {
                    websites.add(matcher.group())
                }
            }
        }
        Log.e(companyRequest.tag, "setWebSites: " + websites.size)
        companyRequest.websites = websites

        val jobTitleTag = JobTitleProcessor::class.java.simpleName
        Log.e(jobTitleTag, "JobTitleProcessor: ")
        val jobTitles = LinkedHashSet<String>()
        // Split on "|" into single title words; a word is only a title candidate when it is in
        // this list.
        val titleWords = (
            "minister|svp|general|diplomate|assemblymember|coo|foreman|technician|sergeant|senator|planner|dean|detective|dentist|vp|liaison|evp|scientist|inspector|advisory||md|buyer|nurse|physician|analyst|chancellor|practitioner|realtor|advisor|adviser|coordinator|receptionist|coach|representative|secretary|partner|project estimator|assistant|junior|adviser|leed|consultant|superintendent|supervisor|vice|supervisor|recruiter|doctor|presenter|planer|painter|monitor|marketeer|investor|inventor|mentor|importer|illustrator|illusionist|financier|farmer|expert|engineer|employer|educator|dealer|customer|co-owner|president|manager|professor|director|head|chief|associate|lead|leader|chairman|executive|treasurer|editor|founder|co-founder|officer|strategist|designer|marketing|technical|board member|operating|deputy|lawyexxr|artist|programmer|senior|researcher|principle|principal|accountant|account manager|acoustics|actor|additive|admin|commissioner|owner|lecturer|administrator|campaigner|bookkeeper|barber|auditor|attorney|architect|anchor|agent|trainer|trainee|trader|volunteer|teacher|support|specialist|advocate|salesman|sales manager|administrative" + "|" +  //french
                "représentant|secrétaire|partenaire|conseiller|conseiller|surintendant|superviseur|vice|superviseur|recruteur|médecin|présentateur|planificateur|peintre|moniteur|acheteur|investisseur|mentor|importateur|illustrateur|illusionniste|financier|agriculteur|expert|ingénieur|employeur|éducateur|vendeur|copropriétaire|président|directeur|professeur|directeur|chef|associé|directeur|président|cadre|trésorier|rédacteur|fondateur|co-fondateur|directeurgénéral|cmo|membre|officier|député|avocat|artiste|programmeur|chercheur|principe|comptable|directeurdecomptes|acoustique|acteur|additif|administrateur|propriétaire|administrateur|agentdecampagne|comptable|coiffeur|auditeur|avocat|architecte|ancre|agent|formateur|stagiaire|trader|bénévole|enseignant|soutien|spécialiste|avocat|vendeur|directeurdesventes|administratif" + "|" +  //italian
                "rappresentante|segretaria|partner|assoc|adviser|consulente|sovrintendente|supervisore|Vice|supervisore|reclutatore|medico|presentatore|pialla|pittore|Monitor|marketeer|investitori|inventore|mentore|importatore|illustratore|illusionista|finanziere|contadino|esperto|ingegnere|datoredilavoro|educatore|rivenditore|clienti|co-proprietario|presidente|direttore|professore|direttore|testa|chief|associato|piombo|presidente|esecutivo|tesoriere|editore|fondatore|co-fondatore|ceo|cmo|membro|ufficiale|deputato|avvocato|artista|programmatore|senior|ricercatore|principio|contabile|accountmanager|acustica|attore|additivo|admin|commissario|proprietario|amministratore|attivista|contabile|contabile|barbiere|revisorecontabile|avvocato|architetto|ancora|agente|istruttore|apprendista|commerciante|volontario|insegnante|supporto|specialista|avvocato|commesso|responsabilecommerciale|amministrativo"
            ).split("|")
        val titlePatterns = ArrayList<String>()
        for (s in titleWords) {
            // Wraps each word so it only matches at a boundary: start of text or a non-word
            // character before it, and end of text or non-word characters after it.
            val builder = StringBuilder("(?:^|\\W)")
            builder.append(s.trim())
            builder.append("(?:\$|\\W)+|")
            titlePatterns.add(builder.toString())
            Log.e(jobTitleTag, "JobTitleProcessor: " + builder.toString())
        }
        val buffer = StringBuffer()
        for (s in titlePatterns) {
            buffer.append(s)
        }
        val joinedPatterns = buffer.toString()
        // Drop the trailing "+|" so the last alternative is not empty
        val titlePattern = Pattern.compile(joinedPatterns.substringBeforeLast("+|", joinedPatterns))
        // Every space-separated word of every field is tested, with commas and periods removed
        // first; the match must also pass CardTextUtils.isJobTitle and the field must not be an
        // ignored line.
        for (group in lines) {
            for (field in group.fields) {
                val value = field.value
                for (word in value.lowercase(Locale.getDefault()).split(" ")) {
                    val cleanedWord = word.replace(",", "").replace(".", "").trim()
                    val matcher = titlePattern.matcher(cleanedWord.trim())
                    if (matcher.find() && matcher.group().length > 0 && CardTextUtils.isJobTitle(matcher.group())
                        && matcher.group().length > 0 && !CardTextUtils.isIgnoredLine(field.value)
                    ) {
                        // Only the row group of the first title hit is kept as nameBlock; later
                        // hits leave it unchanged.
                        if (companyRequest.nameBlock == null) {
                            Log.e(companyRequest.tag, "setNameBlock: " + group.value)
                            companyRequest.nameBlock = group
                        }
                        // Uses the person name as it stands at this point, before
                        // ContactNameExtractor runs below.
                        val lowerPersonName = companyRequest.personName.lowercase(Locale.getDefault())
                        val fieldValue = field.value
                        // The stored title is the text after the first ":" (or the whole field
                        // when there is none), lowercased, with the person name, pipes and commas
                        // removed; a field with two title words yields the same string twice,
                        // which the set keeps once.
                        jobTitles.add(
                            CardTextUtils.formatTitle(
                                fieldValue.substringAfter(":", fieldValue).lowercase(Locale.getDefault())
                                    .replace(lowerPersonName, "")
                                    .replace("|", "")
                                    .replace(",", "")
                                    .trim()
                            )
                        )
                    }
                }
            }
        }
        Log.e(companyRequest.tag, "setJobTitles: " + jobTitles.size)
        companyRequest.jobTitles = jobTitles

        // Any exception from name extraction is logged and swallowed, so the remaining processors
        // still run with whatever the request already holds.
        try {
            ContactNameExtractor(lines, companyRequest, sortedLines)
        } catch (e: Exception) {
            Log.e(logTag, "ImageProcessor: ", e)
        }
        Log.e(logTag, "correctPersonName: ")
        // Whole-word, case-insensitive match against the same title vocabulary, used to remove a
        // title that was picked up together with the name.
        val titles =
            Pattern.compile(
                "(?<!\\w)(?:minister|svp|general|diplomate|assemblymember|coo|foreman|technician|sergeant|senator|planner|dean|detective|dentist|vp|liaison|evp|scientist|inspector|advisory|md|buyer|nurse|physician|analyst|chancellor|practitioner|realtor|advisor|adviser|coordinator|receptionist|coach|representative|secretary|partner|project estimator|assistant|junior|adviser|leed|consultant|superintendent|supervisor|vice|supervisor|recruiter|doctor|presenter|planer|painter|monitor|marketeer|investor|inventor|mentor|importer|illustrator|illusionist|financier|farmer|expert|engineer|employer|educator|dealer|customer|co-owner|president|manager|professor|director|head|chief|associate|lead|leader|chairman|executive|treasurer|editor|founder|co-founder|officer|strategist|designer|marketing|technical|board member|operating|deputy|lawyexxr|artist|programmer|senior|researcher|principle|principal|accountant|account manager|acoustics|actor|additive|admin|commissioner|owner|lecturer|administrator|campaigner|bookkeeper|barber|auditor|attorney|architect|anchor|agent|trainer|trainee|trader|volunteer|teacher|support|specialist|advocate|salesman|sales manager|administrative" + "|" +  //french
                        "représentant|secrétaire|partenaire|conseiller|conseiller|surintendant|superviseur|vice|superviseur|recruteur|médecin|présentateur|planificateur|peintre|moniteur|acheteur|investisseur|mentor|importateur|illustrateur|illusionniste|financier|agriculteur|expert|ingénieur|employeur|éducateur|vendeur|copropriétaire|président|directeur|professeur|directeur|chef|associé|directeur|président|cadre|trésorier|rédacteur|fondateur|co-fondateur|directeurgénéral|cmo|membre|officier|député|avocat|artiste|programmeur|chercheur|principe|comptable|directeurdecomptes|acoustique|acteur|additif|administrateur|propriétaire|administrateur|agentdecampagne|comptable|coiffeur|auditeur|avocat|architecte|ancre|agent|formateur|stagiaire|trader|bénévole|enseignant|soutien|spécialiste|avocat|vendeur|directeurdesventes|administratif" + "|" +  //italian
                        "rappresentante|segretaria|partner|assoc|adviser|consulente|sovrintendente|supervisore|Vice|supervisore|reclutatore|medico|presentatore|pialla|pittore|Monitor|marketeer|investitori|inventore|mentore|importatore|illustratore|illusionista|finanziere|contadino|esperto|ingegnere|datoredilavoro|educatore|rivenditore|clienti|co-proprietario|presidente|direttore|professore|direttore|testa|chief|associato|piombo|presidente|esecutivo|tesoriere|editore|fondatore|co-fondatore|ceo|cmo|membro|ufficiale|deputato|avvocato|artista|programmatore|senior|ricercatore|principio|contabile|accountmanager|acustica|attore|additivo|admin|commissario|proprietario|amministratore|attivista|contabile|contabile|barbiere|revisorecontabile|avvocato|architetto|ancora|agente|istruttore|apprendista|commerciante|volontario|insegnante|supporto|specialista|avvocato|commesso|responsabilecommerciale|amministrativo)(?!\\w)",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            )
        var personName = companyRequest.personName
        if (personName != null) {
            personName = personName.trim()
            val matcher = titles.matcher(personName)
            // Only the first title occurrence is cut out, so "<name> Director" becomes "<name>".
            if (matcher.find() && matcher.group().length > 0) {
                personName = personName.removeRange(matcher.start(), matcher.end())
                companyRequest.personName = personName.trim()
            }
        }
        // These processors run in this order on the same lines and request; the steps below read
        // the companies, phones and addresses they leave in companyRequest.
        CompanyNameProcessor(lines, companyRequest, sortedLines)
        PhoneExtractor(lines, companyRequest)
        AddressProcessor(lines, companyRequest, context)

        // Strip every already classified value; what is left is reported as unknown
        for (line in sortedLines) {
            // Each sorted line is lowercased and every value already classified is removed from
            // it.
            var nameBToParse = line.text.lowercase(Locale.getDefault())
                .replace(companyRequest.personName.lowercase(Locale.getDefault()), "", false).trim()
            nameBToParse = nameBToParse
                .replace(companyRequest.department.lowercase(Locale.getDefault()), "", false).trim()
            nameBToParse = nameBToParse
                .replace(companyRequest.department.lowercase(Locale.getDefault()), "", false).trim()
            // Phone values are removed as they are, without lowercasing, unlike the other kinds.
            for (s in companyRequest.phones) {
                nameBToParse = nameBToParse.replace(s.value, "", false).trim()
            }
            for (s in companyRequest.jobTitles) {
                nameBToParse = nameBToParse.replace(s.lowercase(Locale.getDefault()), "", false).trim()
            }
            for (s in companyRequest.websites) {
                nameBToParse = nameBToParse.replace(s.lowercase(Locale.getDefault()), "", false).trim()
            }
            for (s in companyRequest.emails) {
                nameBToParse = nameBToParse.replace(s.lowercase(Locale.getDefault()), "", false).trim()
            }
            for (s in companyRequest.companies) {
                nameBToParse = nameBToParse.replace(s.lowercase(Locale.getDefault()), "", false).trim()
            }
            // Every part of every address is removed from the line, suite included.
            for (address in companyRequest.addresses) {
                nameBToParse = nameBToParse
                    .replace(address.street.lowercase(Locale.getDefault()), "", false).trim()
                nameBToParse = nameBToParse
                    .replace(address.city.lowercase(Locale.getDefault()), "", false).trim()
                nameBToParse = nameBToParse
                    .replace(address.state.lowercase(Locale.getDefault()), "", false).trim()
                nameBToParse = nameBToParse
                    .replace(address.zip.lowercase(Locale.getDefault()), "", false).trim()
                nameBToParse = nameBToParse
                    .replace(address.country.lowercase(Locale.getDefault()), "", false).trim()
                nameBToParse = nameBToParse
                    .replace(address.suite.lowercase(Locale.getDefault()), "", false).trim()
            }
            // What remains after removing periods is kept as unknown only when it is longer than
            // two characters; for a line "call 555 0100" with phone "555 0100", "call" is kept.
            nameBToParse = nameBToParse.replace(".", "", false).trim()
            if (nameBToParse.length > 2) {
                companyRequest.unknownValues.add(nameBToParse)
            }
        }
        Log.e(logTag, "prepareResult: ")
        // Results follow a fixed order: name, companies, emails, websites, phones, department,
        // titles, unknown values, then addresses.
        if (companyRequest.personName.length > 0) {
            results.add(
                ScanItem(
                    companyRequest.personName,
                    ScanItem.OcrElementType.OCRElementTypeFirstNameLastName
                )
            )
        }
        for (s in companyRequest.companies) {
            results.add(ScanItem(s, ScanItem.OcrElementType.OCRElementTypeCompany))
        }
        for (s in companyRequest.emails) {
            results.add(ScanItem(s, ScanItem.OcrElementType.OCRElementTypeEmailWork))
        }
        for (s in companyRequest.websites) {
            results.add(ScanItem(s, ScanItem.OcrElementType.OCRElementTypeURL))
        }
        for (value in companyRequest.phones) {
            // Each phone carries its own element type, set by the phone processor, rather than one
            // fixed type.
            results.add(ScanItem(value.value, value.type))
        }
        if (companyRequest.department.length > 0) {
            results.add(
                ScanItem(
                    companyRequest.department,
                    ScanItem.OcrElementType.OCRElementTypeDepartment
                )
            )
        }
        for (s in companyRequest.jobTitles) {
            results.add(ScanItem(s, ScanItem.OcrElementType.OCRElementTypeTitle))
        }
        for (s in companyRequest.unknownValues) {
            results.add(ScanItem(s, ScanItem.OcrElementType.OCRElementTypeUnknown))
        }
        // Each address part gets the address's index i so parts of the same address can be matched
        // up; parts are added even when empty.
        companyRequest.addresses.forEachIndexed { i, address ->
            results.add(
                ScanItem(address.street, ScanItem.OcrElementType.OCRElementTypeAddress, i)
            )
            results.add(ScanItem(address.city, ScanItem.OcrElementType.OCRElementTypeCity, i))
            results.add(
                ScanItem(
                    address.state, ScanItem.OcrElementType.OCRElementTypeState, i
                )
            )
            results.add(
                ScanItem(
                    address.country, ScanItem.OcrElementType.OCRElementTypeCountry, i
                )
            )
            results.add(
                ScanItem(
                    address.zip, ScanItem.OcrElementType.OCRElementTypeZipCode, i
                )
            )
        }
        // The count logged here is the final size of results.
        Log.e(logTag, "prepareResult: ${results.size}")
    }
}
