// Stand-in for CameraX's lens-facing camera filter (androidx.camera is not served by Maven
// Central): a camera selection by lens facing, 0 = front, 1 = back.
package lens;

public final class LensFacingFilter {
    public final int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
