/*
 * A float rectangle stored as left, top, width and height that can be built from a space-separated
 * string or four numbers and sent through an Android Parcel. The string constructor tries Float
 * parsing first and falls back to an integer NumberFormat. writeToParcel and CREATOR must keep the
 * same four-float order, and equals and hashCode both work on the raw float bits.
 */
package app.cards;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.NumberFormat;
import java.text.ParseException;

public class Rect2 implements Parcelable {
	public final String TAG = Rect2.class.getSimpleName();
	public float left;
	public float top;
	public float width;
	public float height;

	/**
	 * @param s A 4 number rect in the format "left top width height" using spaces separators.
	 *        The numbers can be integers or floats, and should have an english locale format.
	 */
	public Rect2(String s) {
		// Splits on single spaces only, so a doubled space yields an empty token and a count other
		// than four, which throws.
		String[] numbers = s.split(" ");
		if (numbers.length != 4) {
			throw new IllegalArgumentException("Bad rect argument: " + s);
		}
		
		try {
			left = Float.valueOf(numbers[0]);
			top = Float.valueOf(numbers[1]);
			width = Float.valueOf(numbers[2]);
			height = Float.valueOf(numbers[3]);
		} catch (NumberFormatException e) {
			// Any Float.valueOf failure lands here, and the fallback reparses all four tokens with
			// the default-locale integer format. In an English locale "1,200" fails Float.valueOf
			// but parses to 1200 here, and "12.5" gives 12 because integer parsing stops at the
			// decimal point.
			Log.e(TAG, new StringBuilder("Bad argument for rect:").append(s).toString(), e);
			NumberFormat nf = NumberFormat.getIntegerInstance();
			try {
				left = nf.parse(numbers[0]).floatValue();
				top = nf.parse(numbers[1]).floatValue();
				width = nf.parse(numbers[2]).floatValue();
				height = nf.parse(numbers[3]).floatValue();
			} catch (ParseException e1) {
				// A second failure is only logged, not thrown, so fields keep whatever the last
				// successful parse set and unset ones stay 0.
				Log.e(TAG, new StringBuilder("Really Bad argument for rect:").append(s).toString(), e1);
			}
		}
	}
	
	public Rect2(float left, float top, float width, float height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (Rect2.class != obj.getClass()) {
			return false;
		}
		Rect2 other = (Rect2) obj;
		// Bit comparison makes NaN equal to NaN and 0.0f unequal to -0.0f, which keeps equals
		// consistent with hashCode.
		if (Float.floatToIntBits(height) != Float.floatToIntBits(other.height)) {
			return false;
		}
		if (Float.floatToIntBits(width) != Float.floatToIntBits(other.width)) {
			return false;
		}
		if (Float.floatToIntBits(left) != Float.floatToIntBits(other.left)) {
			return false;
		}
		if (Float.floatToIntBits(top) != Float.floatToIntBits(other.top)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(height);
		result = prime * result + Float.floatToIntBits(width);
		result = prime * result + Float.floatToIntBits(left);
		result = prime * result + Float.floatToIntBits(top);
		return result;
	}

	@Override
	public String toString() {
		return new StringBuilder("Rect [x=").append(left).append(", y=").append(top).append(", w=").append(width).append(", h=")
		        .append(height).append("]").toString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the read order in CREATOR.
		out.writeFloat(left);
		out.writeFloat(top);
		out.writeFloat(width);
		out.writeFloat(height);
	}
	
	public static final Parcelable.Creator<Rect2> CREATOR = new Parcelable.Creator() {

		public Rect2 createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four reads come back as left, top,
			// width and height, the order writeToParcel wrote them.
			return new Rect2(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
		}

		public Rect2[] newArray(int size) {
			return new Rect2[size];
		}
	};
	
}
