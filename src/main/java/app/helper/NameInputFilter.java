/*
 * Rejects the whole inserted text when any char is a surrogate half or an other-symbol character;
 * returning null keeps the edit as typed.
 */
package app.helper;

import android.text.InputFilter;
import android.text.Spanned;

public final class NameInputFilter implements InputFilter
{
	@Override
	public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dStart, int dEnd)
	{
		// The pre-decrement lets the ++start loop visit start through end - 1.
		start--;
		// Reject surrogate and other-symbol characters such as emoji
		while (++start < end)
		{
			switch (Character.getType(s.charAt(start)))
			{
				case Character.SURROGATE:
				case Character.OTHER_SYMBOL:
					return "";
			}
		}
		return null;
	}
	
}
