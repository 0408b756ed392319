// Stand-in for the on-device text recognizer's image size holder (Mobile Vision internals, not served).
package frame;

public class ImageSize {
    public int width;
    public int height;
}
