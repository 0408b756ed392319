package shapes;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

/**
 * Abstract helper that keeps per-instance working arrays. lowBins and highBins each hold half of
 * bins, so 4 entries each.
 */
public abstract class ShapeMatcher extends OneDReader {

    public final int[] counts = new int[4];
    public final int[] bins = new int[8];
    public final float[] weights = new float[4];
    public final float[] scores = new float[4];
    public final int[] lowBins = new int[bins.length / 2];
    public final int[] highBins = new int[bins.length / 2];

    /**
     * Returns the first reference whose patternMatchVariance score is below 0.2, so earlier references win. If no
     * reference matches, or references is empty, it throws NotFoundException.
     */
    public static int matchIndex(int[] moments, int[][] references) throws NotFoundException {
        for (int j = 0; j < references.length; j++) {
            if (patternMatchVariance(moments, references[j], 0.45F) < 0.2F)
                return j;
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Ties go to the lowest index because the comparison is strict. weights must be non-empty and
     * at least as long as moments.
     */
    public static void decrementMinBin(int[] moments, float[] weights) {
        int idx = 0;
        float minWeight = weights[0];
        for (int i = 1; i < moments.length; i++) {
            if (weights[i] < minWeight) {
                minWeight = weights[i];
                idx = i;
            }
        }
        moments[idx]--;
    }

    /**
     * Like decrementMinBin, but picks the largest weight. Ties keep the lowest index.
     */
    public static void incrementMaxBin(int[] moments, float[] weights) {
        int idx = 0;
        float maxWeight = weights[0];
        for (int i = 1; i < moments.length; i++) {
            if (weights[i] > maxWeight) {
                maxWeight = weights[i];
                idx = i;
            }
        }
        moments[idx]++;
    }

    /**
     * Needs at least four sides. The ratio uses only the first four, but the spread check scans
     * every entry. Example: {10, 9, 2, 2} gives 19 / 23 ≈ 0.826, which is in range. If all four
     * are zero, the result is NaN, which fails the range check and returns false.
     */
    public static boolean isRatioValid(int[] sides) {
        int sum = sides[0] + sides[1]; // Adding the values of the first two elements.
        float frameRatio = ((float) sum) / (float) (sides[2] + sum + sides[3]); // Calculating the ratio.
        if (frameRatio >= 0.7916667F && frameRatio <= 0.89285713F) { // If the ratio falls within a predefined range.
            int maxSide = Integer.MIN_VALUE;
            int minSide = Integer.MAX_VALUE;
            for (int curSide : sides) {
                if (curSide > maxSide)
                    maxSide = curSide;
                if (curSide < minSide)
                    minSide = curSide;
            }
            // Example: a minimum of 2 and a maximum of 20 fails, because 20 is not below 20.
            return maxSide < (10 * minSide); // Returns true if the max side is less than ten times the min side.
        }
        return false;
    }
}
