/*
 * Holds one constant integer array as a public static field.
 */
package app.vcard;

public final class VcardStyleIds {
	public static final int[] ids = new int[] { 2130968882 };
}
