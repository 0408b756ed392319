package app.scan;

import java.util.Comparator;

import model.NameCandidate;

/**
 * Orders text lines by text height, tallest first.
 */
public class TextLineComparator implements Comparator<NameCandidate> {
    @Override
    public int compare(NameCandidate a, NameCandidate b) {
        return Integer.compare(b.height, a.height);
    }
}
