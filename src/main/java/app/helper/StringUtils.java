package app.helper;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;

import java.util.Locale;

public class StringUtils {

	public static final int BUFFER_SIZE = 8192;

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * The number formatted for display in the user's country, or as given when it can't be formatted.
	 */
	public static String formatPhoneNumber(String number) {
		if (isEmpty(number)) {
			return number;
		}
		String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
		return formatted != null ? formatted : number;
	}

	/**
	 * The number without display formatting: digits, '+', '*', '#' and the pause/wait characters.
	 */
	public static String normalizePhone(String number) {
		if (number == null) {
			return null;
		}
		return PhoneNumberUtils.stripSeparators(number);
	}

	public static boolean canHandleIntent(Context context, Intent intent) {
		return intent.resolveActivity(context.getPackageManager()) != null;
	}
}
