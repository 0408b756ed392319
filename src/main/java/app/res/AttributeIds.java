/*
 * Exposes two constant integer arrays as public static fields for shared use.
 */
package app.res;

public final class AttributeIds {
	public static final int[] themeIds = new int[] { 16842931, 2130969061, 2130969062, 2130969063, 2130969108, 2130969117, 2130969118 };

	public static final int[] styleableIds = new int[] { 2130969050, 2130969384 };
}
