package model;

/**
 * One recognized text line with the height of its text.
 */
public class NameCandidate {
    public final int height;
    public final String text;

    public NameCandidate(int height, String text) {
        this.height = height;
        this.text = text;
    }
}
