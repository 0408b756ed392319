// Stand-in for the on-device text recognizer's frame metadata (Mobile Vision internals, not served):
// size, rotation (0-3, quarter turns), format and timestamp of the frame handed to the recognizer.
package vision;

public class FrameInfo {
    public int width;
    public int height;
    public int rotation;
    public int format;
    public long timestamp;
}
