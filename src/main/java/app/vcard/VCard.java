/*
 * Converts a BusinessCard into vCard 2.1 text. The constructor copies the name, company and photo,
 * then sorts each scanned item by its type into a phone or email field, the title, or a map of
 * address parts. It then joins those parts into an ADR field and, when possible, a LABEL field.
 * build() later writes the header, FN/ORG/TITLE, all fields in insertion order and the photo as
 * base64 JPEG.
 */
package app.vcard;

import android.graphics.Bitmap;
import android.util.Base64;

import app.cards.BusinessCard;
import app.cards.NameParser;
import app.cards.ScanItem;

import app.helper.TextBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VCard {
	
	public String formattedName;
	/**
	 * build() writes these in the order addField added them.
	 */
	public List<Field> fields = new ArrayList<Field>();
	public String title;
	public String organization;
	public Bitmap photo;
	
	public VCard(BusinessCard biz) {
		formattedName = new NameParser(biz).rawName;
		organization = biz.getCompanyName();
		photo = biz.loadBitmap();
			
		// Keyed by fixed part names, so a later item of the same type overwrites an earlier one;
		// two City items leave only the last.
		Map<String, String> address = new HashMap<String, String>();

		for (ScanItem item : biz.getAllItems()) {
			// Stays null for the title, address parts and unmatched types, so no field is added
			// for them.
			String formattedType = null;
			String value = item.text;
			switch (item.getType()) {
			case OCRElementTypePhoneNumber:
				formattedType = "TEL;VOICE";
				break;
			case OCRElementTypePhoneHome:
				formattedType = "TEL;HOME;VOICE";
				break;
			case OCRElementTypePhoneCell:
				formattedType = "TEL;CELL;VOICE";
				break;
			case OCRElementTypePhoneWork:
				formattedType = "TEL;WORK;VOICE";
				break;
			case OCRElementTypePhoneFax:
				formattedType = "TEL;HOME;FAX";
				break;
			case OCRElementTypeEmailAddress:
			// All three email kinds map to the same type string.
			case OCRElementTypeEmailHome:
			case OCRElementTypeEmailWork:
				formattedType = "EMAIL;PREF;INTERNET";
				break;
			case OCRElementTypeTitle:
				title = value;
				break;
			// Address parts, join into a string
			case OCRElementTypeAddress:
				address.put("Address", value);
				break;
			case OCRElementTypeCity:
				address.put("City", value);
				break;
			case OCRElementTypeCountry:
				address.put("Country", value);
				break;
			case OCRElementTypeState:
				address.put("StateCodeUS", value);
				break;
			case OCRElementTypeZipCode:
			case OCRElementTypeZipCodeWork:
				address.put("ZipCode", value);
				break;
			}
			if (formattedType != null) {
				addField(value, formattedType);
			}
		}
		
		// Absent parts are filled with "" so String.format never prints "null"; with only City
		// "Springfield" and Country "US" the ADR value is ";;;Springfield;;;US".
		if (address.size() != 0) {
			// VCard Address format: PO Box;Ext Address;Address;City;Prov;PostCode;Country
			boolean hasCountry = false;
			// Set false when street, city, state or zip is missing; the LABEL field needs this and
			// hasCountry both true, and its =0D=0A sequences mark line breaks.
			boolean complete = true;
			
			if (address.containsKey("Country"))
				hasCountry = true;
			else
				address.put("Country", "");

			if (!address.containsKey("ZipCode")) {
				complete = false;
				address.put("ZipCode", "");
			}

			if (!address.containsKey("StateCodeUS")) {
				complete = false;
				address.put("StateCodeUS", "");
			}
			
			if (!address.containsKey("City")) {
				complete = false;
				address.put("City", "");
			}
				
			if (!address.containsKey("Address")) {
				complete = false;
				address.put("Address", "");
			}

			// VCard Address
			addField(String.format(";;%s;%s;%s;%s;%s", address.get("Address"),
					address.get("City"), address.get("StateCodeUS"),
					address.get("ZipCode"), address.get("Country")), "ADR;WORK");

			// A label, only if we have a complete address and country
			if (complete && hasCountry)
				addField(String.format("%s=0D=0A%s, %s %s=0D=0A%s",
						address.get("Address"), address.get("City"),
						address.get("StateCodeUS"), address.get("ZipCode"),
						address.get("Country")),
						"LABEL;WORK;ENCODING=QUOTED-PRINTABLE");
		}
	}
	
	/**
	 * Returns this for chaining; a null value is stored but build() skips it.
	 */
	public final VCard addField(String value, String type) {
		Field field = new Field();
		field.value = value;
		field.type = type;
		fields.add(field);
		return this;
	}

	public String build() {
		StringBuilder vcard = TextBuilder.newBuilder("BEGIN:VCARD\nVERSION:2.1\n");
		if (formattedName != null)
			vcard.append("FN;CHARSET=utf-8:").append(formattedName).append("\n");
		if (organization != null)
			vcard.append("ORG;CHARSET=utf-8:").append(organization).append("\n");
		if (title != null)
			vcard.append("TITLE;CHARSET=utf-8:").append(title).append("\n");

		// Every field gets ";CHARSET=utf-8" after its type, e.g. "TEL;CELL;VOICE;CHARSET=utf-8:"
		// followed by the number.
		for (Field f : fields)
			if (f.value != null)
				vcard.append(f.type).append(";CHARSET=utf-8:").append(f.value)
						.append("\n");

		if (photo != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Quality 100 is the maximum JPEG quality.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			// Flag 0 is Base64.DEFAULT, which wraps the encoded text with line breaks.
			String as64 = Base64.encodeToString(bos.toByteArray(), 0);
			vcard.append("PHOTO;ENCODING=BASE64;TYPE=JPEG:").append(as64)
					.append("\n");
		}
		vcard.append("END:VCARD");
		return vcard.toString();
	}
	
	/**
	 * Pairs a property prefix such as "ADR;WORK" with its value.
	 */
	public static class Field {
		public String value;
		public String type;
	}
}
