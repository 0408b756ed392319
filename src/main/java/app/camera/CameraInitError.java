package app.camera;

public final class CameraInitError {
    // The exception is only created, never thrown or kept.
    static {
        new IllegalStateException("CameraX is not initialized.");
    }
}
