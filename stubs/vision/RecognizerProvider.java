// Stand-in for the on-device text recognizer's provider (Mobile Vision internals, not served):
// hands out the recognizer engine, or null when none is available.
package vision;

public interface RecognizerProvider<T> {
    T get();
}
