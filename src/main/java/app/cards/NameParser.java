package app.cards;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits the first OCR item of a card into first name and last name.
 */
public class NameParser {

    public String givenName = "";
    public String rawName = "";
    public String lastName = "";
	
	public NameParser(BusinessCard card) {
		
        String firstname = "";
		Iterator<ScanItem> iterator = card.loadItems().iterator();
        if (iterator.hasNext()) {
            ScanItem element = iterator.next();

            if (element.getType() != ScanItem.OcrElementType.OCRElementTypeFirstNameLastName) {
                if (element.getType() == ScanItem.OcrElementType.OCRElementTypeLastNameFirstName) {
                    // e.g. "Last, First, Jr."
                }
            }

            String name = element.text;
            boolean mStandardName = (element.getType() == ScanItem.OcrElementType.OCRElementTypeFirstNameLastName);

            rawName = name.trim();
            String[] nameCommaParts = rawName.split("\\s*,\\s*");
            boolean nameFixed = false;

            // If the name contains a comma, try to guess which part of the name
            // it is.
            if (nameCommaParts.length > 1) {
                // Simple heuristic first, just check if both parts are words:
                if (nameCommaParts.length == 2 && !mStandardName) {
                    Pattern p = Pattern.compile("[\\p{L}'\\-]+");
                    Matcher m0 = p.matcher(nameCommaParts[0]);
                    if (m0.matches() && p.matcher(nameCommaParts[1]).matches()) {
                        lastName = nameCommaParts[0];
                        givenName = nameCommaParts[1];
                        nameFixed = true;
                    }
                }
                if (!nameFixed) {
                    // If there are more than 2 parts, check if the latter are probably titles:
                    for (int i = 1; i < nameCommaParts.length; ++i) {
                        if (isTag(nameCommaParts[i])) {  // add Jr
                            givenName += " " + nameCommaParts[i];
                        }
                    }
                    // All other parts are probably legit middle names etc.,
                    // so we treat the rest as the first parts:
                    rawName = nameCommaParts[0];
                }
            }
            // A name already split at its comma keeps its last name; only the first name is split.
            String[] nameSpaceParts = (nameFixed ? givenName : rawName).split("\\s");
            
            String temp = "";
            //only one text
            if(nameSpaceParts.length == 1)
            {
            	givenName = nameSpaceParts[0];
            }
            else
            {
	            // Try to guess which part is the last name:
	            if (mStandardName) {
	                for (int j = nameSpaceParts.length-1; j >=0; j--) {
	                    if (!nameSpaceParts[j].contains(".") && nameSpaceParts[j].length() > 1 && temp.length() == 0) {
	                        lastName = nameSpaceParts[j];
	                        temp = nameSpaceParts[j];
	                    } else {
	                        firstname = nameSpaceParts[j] + " " + firstname;
	                    }
	                }
	            } else {
	                for (String part : nameSpaceParts) {
	                    if (!part.contains(".") && part.length() > 1 && temp.length() == 0) {
	                        lastName = part;
	                        temp = part;
	                    } else {
	                        firstname = firstname + " " + part;
	                    }
	                }
	            }
	            givenName = firstname +  givenName;
        	}
        }
	}
	
	private boolean isTag(String part) {
        // match Jr., Sr. and roman numerals
        if (Pattern.compile("\\s*([J|j]{1}[R|r]{1}\\.?|" +
				"[S|s]{1}[R|r]{1}\\.?|" +
    			"(XC|XL|L?X{0,3})(IX|IV|V?I{0,4}))\\s*").matcher(part).matches()) {
    		return true;
    	}
    		return false;
    }

}
