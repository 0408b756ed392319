package imagechooser;

/**
 * Where the chooser may take images from.
 */
public enum ImageSource {
    CAMERA_AND_GALLERY
}
