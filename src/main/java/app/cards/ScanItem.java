/*
 * A recognized text element from a card scan: its text, an element type stored as an int ordinal
 * of OcrElementType, its bounding rects, selection, confidence, page and offset data, and its
 * database row id. Rects travel as text: serializeRects writes one line per rect, and the
 * string-rects constructor splits lines back into Rect2 objects, which is how writeToParcel and
 * CREATOR carry the list. save and delete act on the "scanneditems" row matching rowId, and both
 * look up that row's card_id to call touchCardFlag on the owning card.
 */
package app.cards;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixteren.ScanBizCardApplication;
import com.ixteren.camcard.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ocrtypes.AddressType;
import ocrtypes.WebsiteType;

public class ScanItem implements Parcelable, Cloneable {
		public String TAG = ScanItem.class.getSimpleName();
		public String text;
		public int type;
		public List<Rect2> rects;
		public boolean selected;
		public float confidence;
		/**
		 * -1 marks an item not yet stored; isSaved tests rowId >= 0, and save and delete put it in
		 * their WHERE clauses.
		 */
		public long rowId = -1;
		/**
		 * These -1 defaults are overwritten by every constructor, since all of them reach the
		 * nine-argument one.
		 */
		public int pageNumber = -1, startOffset = -1, endOffset = -1, flags = -1, sortOrder = -1;
		/**
		 * Set only by the string-rects constructor; parcelling writes null as "" and reads "" back
		 * as null.
		 */
		public String customLabel = null;

		/**
		 * Order matters, because type stores ordinal() and getType indexes values() with it, so
		 * inserting or reordering constants changes what stored and parcelled types mean. A
		 * trailing number comment gives the ordinal of the constant before it, e.g.
		 * OCRElementTypeSingleCharacter is 2.
		 */
		public static enum OcrElementType {
			OCRElementTypeInvalid, OCRElementTypeUnknown(R.string.type_unknown), OCRElementTypeSingleCharacter,  // 2
			OCRElementTypePhoneNumber(R.string.phone), OCRElementTypePhoneHome(R.string.homephone), OCRElementTypePhoneWork(R.string.workphone), OCRElementTypePhoneCell(R.string.cellphone), OCRElementTypePhoneFax(
			        R.string.fax), OCRElementTypePhoneOther(R.string.otherphone),  // 8
			OCRElementTypeEmailAddress(R.string.email), OCRElementTypeEmailWork(R.string.emailwork), OCRElementTypeEmailHome(R.string.emailhome), // 11
			@WebsiteType OCRElementTypeURL(R.string.url), // 12
			@AddressType OCRElementTypeAddress(R.string.street_address), @AddressType OCRElementTypeAddressWork, @AddressType OCRElementTypeAddressHome, // 15
			OCRElementTypeCompany(R.string.company), OCRElementTypeTitle(R.string.title), OCRElementTypePhoneCellPrefix, // 18
			OCRElementTypePhoneFaxPrefix,
			OCRElementTypeFirstNameLastName(R.string.firstlastname), OCRElementTypeLastNameFirstName(R.string.lastfirstname), OCRElementTypePhoneWorkPrefix, //22
			OCRElementTypeDomain, OCRElementTypeDomainExtension, OCRElementTypeHttp, @AddressType OCRElementTypeZipCode(R.string.zip), OCRElementTypeWWW, OCRElementTypeAtSign, OCRElementTypePhoneRegularPrefix, //29
			OCRElementTypeURLPrefix,
			OCRElementTypeCOM,
			OCRElementTypeEmailPrefix,
			OCRElementTypeDomainExtensionIL,
			OCRElementSubTypeUSPhoneNumber,
			OCRElementSubTypeGenericPhoneNumber,
			OCRElementTypeNotAnalyzed,
			OCRElementTypeAddedToNotes(R.string.notes),
			@AddressType OCRElementTypeCity(R.string.city),
			@AddressType OCRElementTypeCityWork,
			@AddressType OCRElementTypeCityHome,
			@AddressType OCRElementTypeState(R.string.state),
			@AddressType OCRElementTypeStateWork,
			@AddressType OCRElementTypeStateHome,
			@AddressType OCRElementTypeCountry(R.string.country),
			@AddressType OCRElementTypeCountryWork,
			@AddressType OCRElementTypeCountryHome,
			@AddressType OCRElementTypeZipCodeWork,
			@AddressType OCRElementTypeZipCodeHome,
			@AddressType OCRElementTypeStateCodeUS,
			OCRElementTypePhoneHomePrefix,
			OCRElementTypeDomainExtensionNL,
			OCRElementSubTypePhoneWithPrefix,
			OCRElementTypeDomainExtensionNET,
			OCRElementTypeDepartment(R.string.department),
			OCRElementTypeStreetNumber,
			OCRElementTypeCountryCodeString,
			OCRElementTypeZipWithUppercase,
			OCRElementTypeCountryNameWithinList,
			OCRElementTypeCityNameWithinList,
			OCRElementTypeLastName,
			OCRElementTypeFirstNameMiddleName,
			OCRElementTypePrefix,
			OCRElementTypeSuffix,
			OCRElementTypeMiddleName,
			OCRElementTypeFirstName,
			OCRElementTypeCustom,
			OCRElementTypePhoneExtension,
			OCRElementTypePhonePause,
			OCRElementTypeSkype(R.string.skype),
			OCRElementTypeTwitter(R.string.twitter),
			OCRElementTypeLinkedin(R.string.linkedin);
			public String tag = OcrElementType.class.getSimpleName();
			/**
			 * Stays null for constants declared without a string resource.
			 */
			public Integer labelRes;
			private OcrElementType() {
			}
			
			private OcrElementType(Integer res) {
				this.labelRes = res;
			}
			
			/**
			 * Annotations on enum constants sit on their public static fields, so the field named
			 * by name() is looked up reflectively. A missing field returns false silently, and a
			 * SecurityException is logged and also returns false.
			 */
			public boolean hasAnnotation(Class<? extends Annotation> a) {
				boolean isTypeOf = false;
				try {
					isTypeOf = this.getClass().getField(name()).isAnnotationPresent(a);
				} catch (SecurityException se) {
					Log.e(tag, "isTypeOf: ", se);
				} catch (NoSuchFieldException e) {
				}
				return isTypeOf;
			}
			
			/**
			 * Subset of types in the order a user is shown them; constants not listed here are
			 * still valid type values.
			 */
			public static OcrElementType[] displayTypes = new OcrElementType[] { 
				OCRElementTypeUnknown, 
				OCRElementTypeFirstNameLastName,
				OCRElementTypeTitle, 
				OCRElementTypeCompany, 
				OCRElementTypeDepartment,
				OCRElementTypePhoneCell, 
				OCRElementTypePhoneNumber, 
				OCRElementTypePhoneWork, 
				OCRElementTypePhoneHome, 
				OCRElementTypePhoneOther, 
				OCRElementTypePhoneFax, 
				OCRElementTypeEmailWork, 
				OCRElementTypeEmailHome, 
				OCRElementTypeEmailAddress, 
				OCRElementTypeURL, 
				OCRElementTypeAddress,
				OCRElementTypeSkype,
				OCRElementTypeTwitter,
				OCRElementTypeLinkedin};
		}

		public ScanItem(String text, OcrElementType elementType) {
			// Defaults to selected, with zero confidence, page, offsets, flags and sort order.
			this(text, elementType.ordinal(), true, 0, 0, 0, 0, 0, 0);
		}

		public ScanItem(String text, OcrElementType elementType, int page) {
			this(text, elementType.ordinal(), true, 0, page, 0, 0, 0, 0);
		}

		public ScanItem(String text, String customLabel, int type, String rects, boolean selected, float confidence, int pageNumber,
		        int startOffset, int endOffset, int flags, int sortOrder) {
			this(text, type, selected, confidence, pageNumber, startOffset, endOffset, flags, sortOrder);

			// Replaces the empty list set by the delegated constructor. Blank or whitespace-only
			// lines, such as the one after serializeRects' trailing newline, are skipped; any
			// other line must hold four space-separated numbers or Rect2 throws.
			this.rects = new ArrayList<Rect2>();
			if (rects != null) {
				for (String rect : rects.split("\n")) {
					if (rect == null || rect.trim().length() == 0) {
						continue;
					}
					this.rects.add(new Rect2(rect));
				}
			}

			this.customLabel = customLabel;
		}

		public ScanItem(String text, int type, boolean selected, float confidence, int pageNumber, int startOffset,
		        int endOffset, int flags, int sortOrder) {
			this.text = text;
			this.type = type;
			this.rects = new ArrayList<Rect2>();
			this.selected = selected;
			this.confidence = confidence;
			this.pageNumber = pageNumber;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
			this.flags = flags;
			this.sortOrder = sortOrder;
		}

		public boolean isSaved() {
			return this.rowId >= 0;
		}

		public OcrElementType getType() {
			// Types of 72 or more map to null instead of a constant.
			return type < 72 ? OcrElementType.values()[type] : null;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (ScanItem.class != o.getClass()) {
				return false;
			}
			ScanItem other = (ScanItem) o;
			if (pageNumber != other.pageNumber) {
				return false;
			}
			if (endOffset != other.endOffset) {
				return false;
			}
			if (Float.floatToIntBits(confidence) != Float.floatToIntBits(other.confidence)) {
				return false;
			}
			if (text == null) {
				if (other.text != null) {
					return false;
				}
			} else if (!text.equals(other.text)) {
				return false;
			}
			if (rowId != other.rowId) {
				return false;
			}
			if (startOffset != other.startOffset) {
				return false;
			}
			if (sortOrder != other.sortOrder) {
				return false;
			}
			if (flags != other.flags) {
				return false;
			}
			if (type != other.type) {
				return false;
			}
			if (selected != other.selected) {
				return false;
			}
			if (rects == null) {
				if (other.rects != null) {
					return false;
				}
			} else if (!rects.equals(other.rects)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + pageNumber;
			result = prime * result + endOffset;
			result = prime * result + Float.floatToIntBits(confidence);
			result = prime * result + ((text == null) ? 0 : text.hashCode());
			// Folds the 64-bit rowId into an int by XORing its high and low halves.
			result = prime * result + (int) (rowId ^ (rowId >>> 32));
			result = prime * result + startOffset;
			result = prime * result + sortOrder;
			result = prime * result + flags;
			result = prime * result + type;
			// 1231 and 1237 are the same constants Boolean.hashCode uses for true and false.
			result = prime * result + (selected ? 1231 : 1237);
			result = prime * result + ((rects == null) ? 0 : rects.hashCode());
			return result;
		}

		@Override
		public String toString() {
			return new StringBuilder("ScanItem [").append(text).append(", type=").append(type).append("]").toString();
		}

		// One rect per line as four space-separated floats, the format Rect2(String) parses.
		public static String serializeRects(List<Rect2> rects) {
			// Rect2(1, 2, 3, 4) becomes "1.000000 2.000000 3.000000 4.000000\n". Locale.ENGLISH
			// keeps '.' as the decimal separator so Float.valueOf can parse it back, and %f rounds
			// to six decimals.
			final StringBuilder rectBuilder = new StringBuilder();

			for (Rect2 rect : rects) {
				StringWriter writer = new StringWriter();
				PrintWriter printer = new PrintWriter(writer);
				printer.printf(Locale.ENGLISH, "%f %f %f %f", rect.left, rect.top, rect.width, rect.height);
				printer.flush();
				writer.flush();
				rectBuilder.append(writer.getBuffer().toString()).append('\n');
			}

			return rectBuilder.toString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			// Field order must match the reads in createFromParcel one for one.
			out.writeString(text);
			out.writeInt(type);
			// Null is written as "" because the reader maps "" back to null, so a real empty label
			// also returns as null.
			out.writeString(customLabel == null ? "" : customLabel);
			// Relies on rects being non-null, which every constructor ensures.
			out.writeString(serializeRects(rects));
			out.writeByte((byte) (selected ? 1 : 0));
			out.writeFloat(confidence);
			out.writeInt(pageNumber);
			out.writeInt(startOffset);
			out.writeInt(endOffset);
			out.writeInt(this.flags);
			out.writeInt(sortOrder);
			// Written last because no constructor takes rowId; CREATOR assigns it after building
			// the item.
			out.writeLong(rowId);
		}

		public static final Parcelable.Creator<ScanItem> CREATOR = new Parcelable.Creator() {

			public ScanItem createFromParcel(Parcel in) {
				String text = in.readString();
				int type = in.readInt();
				String customLabel = in.readString();
				customLabel = customLabel != null && customLabel.length() == 0 ? null : customLabel;
				String rects = in.readString();
				boolean selected = in.readByte() != 0;
				float confidence = in.readFloat();
				int page = in.readInt();
				int startOffset = in.readInt();
				int endOffset = in.readInt();
				int flags = in.readInt();
				int sortOrder = in.readInt();
				long rowId = in.readLong();
				// The rects string goes through the string-rects constructor, which reparses each
				// line into a Rect2.
				ScanItem scannedItem = new ScanItem(text, customLabel, type, rects, selected, confidence, page, startOffset,
				        endOffset, flags, sortOrder);
				scannedItem.rowId = rowId;
				return scannedItem;
			}

			public ScanItem[] newArray(int size) {
				return new ScanItem[size];
			}
		};

		@Override
		public Object clone() {
			// Object.clone copies fields shallowly, so the copy shares this item's rects list and
			// Rect2 objects; on failure this same object is returned.
			Object clonedItem = this;
			try {
					clonedItem = super.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
				Log.e(TAG, "ScanItem clone failed - this should never happen!");
			}
			return clonedItem;
		}

		public void save() {
			// The app-wide CardStore supplies fillValues, touchCardFlag and the log tag, while the
			// writable database is opened through CardStore.dbHelper.
			CardStore dbHelper = ScanBizCardApplication.instance.dbHelper;
			SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
			ContentValues itemEdit = new ContentValues();
			// fillValues receives this item and the empty ContentValues that the update then
			// writes.
			dbHelper.fillValues(this, itemEdit);
			// updatedItem is the number of rows changed; it is only logged, so an update matching
			// no row passes unnoticed.
			int updatedItem = db.update("scanneditems", itemEdit, "_id = '" + this.rowId + "'", null);
			SQLiteStatement query = db.compileStatement("SELECT card_id FROM scanneditems WHERE _id = '" + this.rowId + "'");
			try {
				// simpleQueryForLong throws SQLiteDoneException when no row matches; that is
				// caught and logged so save still finishes, and finally closes the statement
				// either way.
				long cardId = query.simpleQueryForLong();
				dbHelper.touchCardFlag(cardId, false);
			} catch (SQLiteDoneException e) {
				Log.e(dbHelper.tag, "Exception while updating card modified date.", e);
			} finally { 
				query.close(); 
			}
			Log.e(dbHelper.tag, "updatedItem: " + updatedItem);
		}

		public void delete() {
			CardStore dbHelper = ScanBizCardApplication.instance.dbHelper;
			SQLiteDatabase db = CardStore.dbHelper.getWritableDatabase();
			// The card lookup must run before the delete, because afterwards no row would be left
			// to give card_id.
			SQLiteStatement query = db.compileStatement("SELECT card_id FROM scanneditems WHERE _id = '" + this.rowId + "'");
			try {
				long cardId = query.simpleQueryForLong();
				dbHelper.touchCardFlag(cardId, false);
			} catch (SQLiteDoneException e) {
				// A missing row leaves no card to touch, but the delete below still runs.
				e.printStackTrace();
				/* Anyway, just keep going. */
			} finally { 
				query.close(); 
			}
			// Removes the item's row by rowId whether or not the card lookup succeeded.
			db.delete("scanneditems", "_id=" + this.rowId, null);
		}
	}
