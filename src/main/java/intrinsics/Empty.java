/*
 * Declares an empty public class with no fields or methods.
 */
package intrinsics;

public class Empty {
}
