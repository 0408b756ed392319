package app.camera;

import java.util.LinkedHashSet;

import lens.LensFacingFilter;

public final class CameraSetup {
    // Builds the lens selections for lens facing 0 and 1; the sets are not kept.
    static {
        new LinkedHashSet<>().add(new LensFacingFilter(0));
        new LinkedHashSet<>().add(new LensFacingFilter(1));
    }
}
