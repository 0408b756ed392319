// Stand-in for the on-device text recognizer's options (Mobile Vision internals, not served).
// The scanner passes one but reads nothing from it.
package vision;

public class RecognizerOptions {
}
