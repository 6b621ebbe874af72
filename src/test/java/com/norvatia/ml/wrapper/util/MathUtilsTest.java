/*
 * Unit tests that pin MathUtils behaviour: fixed-decimal rounding, cosine similarity, vector
 * averaging, sums and norms, mean, standard deviation, z-scores, divisor sets and parsing of
 * comma-separated vectors. The tests call static methods directly and compare doubles within
 * DELTA. Several tests fix edge cases: null, NaN and infinite inputs, zero or mismatched vectors,
 * empty input and single-element samples.
 */
package com.norvatia.ml.wrapper.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import org.junit.Test;

public class MathUtilsTest {
    /**
     * Tight enough that a result off by one unit in the last kept decimal fails.
     */
    private static final double DELTA = 1e-9;

    @Test
    public void roundsToFixedDecimals() {
        assertEquals(3.14, MathUtils.twoDecimalFormat(3.14159), DELTA);
        assertEquals(3.142, MathUtils.threeDecimalFormat(3.14159), DELTA);
        // Truncation would give -3.1415, so the expected -3.1416 shows that negatives round by
        // magnitude.
        assertEquals(-3.1416, MathUtils.fourDecimalFormat(-3.14159), DELTA);
        // The array overload rounds element-wise, so 0.001 becomes 0.0 at two decimals.
        assertArrayEquals(new double[] {1.23, 0.0}, MathUtils.twoDecimalFormat(new double[] {1.234, 0.001}), DELTA);
        assertArrayEquals(new double[] {1.2346}, MathUtils.fourDecimalFormat(new double[] {1.23456}), DELTA);
        assertEquals(3.14, MathUtils.formatDouble(3.14159, 2), DELTA);
    }

    @Test
    public void roundingMapsNullNaNAndInfinities() {
        // The cast selects the boxed Double overload, because a bare null would be ambiguous with
        // the double[] overload.
        assertEquals(0, MathUtils.twoDecimalFormat((Double) null), DELTA);
        assertEquals(0, MathUtils.threeDecimalFormat((Double) null), DELTA);
        assertEquals(0, MathUtils.fourDecimalFormat((Double) null), DELTA);
        assertEquals(0, MathUtils.twoDecimalFormat(Double.NaN), DELTA);
        assertEquals(0, MathUtils.threeDecimalFormat(Double.NaN), DELTA);
        assertEquals(0, MathUtils.fourDecimalFormat(Double.NaN), DELTA);
        // Infinities are expected to clamp to plus or minus Double.MAX_VALUE instead of staying
        // infinite.
        assertEquals(Double.MAX_VALUE, MathUtils.twoDecimalFormat(Double.POSITIVE_INFINITY), DELTA);
        assertEquals(-Double.MAX_VALUE, MathUtils.threeDecimalFormat(Double.NEGATIVE_INFINITY), DELTA);
        assertEquals(Double.MAX_VALUE, MathUtils.fourDecimalFormat(Double.POSITIVE_INFINITY), DELTA);
    }

    @Test
    public void parseDoubleRoundsToTwoDecimalsAndNaNGivesZero() throws Exception {
        // 2.71828 rounds up at the second decimal to 2.72.
        assertEquals(2.72, MathUtils.parseDouble(2.71828), DELTA);
        assertEquals(0, MathUtils.parseDouble(Double.NaN), DELTA);
    }

    @Test
    public void cosineSimilarityRoundedToTwoDecimals() {
        assertEquals(1.0, MathUtils.cosineSimilarity(new double[] {1, 2, 3}, new double[] {2, 4, 6}), DELTA);
        // Dot product 4 divided by the norms sqrt(5) times sqrt(5) gives 0.8.
        assertEquals(0.8, MathUtils.cosineSimilarity(new double[] {1, 2}, new double[] {2, 1}), DELTA);
    }

    @Test
    public void cosineSimilarityOfZeroOrShorterVectorIsZero() {
        // A zero vector is expected to give 0 rather than the NaN that a zero norm would produce.
        assertEquals(0, MathUtils.cosineSimilarity(new double[] {0, 0}, new double[] {1, 2}), DELTA);
        // Vectors of different lengths are expected to give 0, not an exception.
        assertEquals(0, MathUtils.cosineSimilarity(new double[] {1, 2, 3}, new double[] {1, 2}), DELTA);
    }

    @Test
    public void vectorAvgAveragesElementWise() throws Exception {
        List<double[]> vectors = Arrays.asList(new double[] {1, 2}, new double[] {3, 6}, new double[] {2, 1});
        // Per component: (1+3+2)/3 = 2 and (2+6+1)/3 = 3.
        assertArrayEquals(new double[] {2, 3}, MathUtils.vectorAvg(vectors), DELTA);
        // Callers must pass at least one vector.
        assertThrows(IndexOutOfBoundsException.class, () -> MathUtils.vectorAvg(Collections.emptyList()));
    }

    @Test
    public void sumsAndL1Norm() {
        double[] values = {1.5, -2, 3};
        assertEquals(2.5, MathUtils.sum(values), DELTA);
        assertEquals(6.5, MathUtils.absoluteSum(values), DELTA);
        // The absolute values of every row are added: 6.5 + 4 = 10.5.
        assertEquals(10.5, MathUtils.l1norm(new double[][] {values, {-4}}), DELTA);
    }

    @Test
    public void meanStandardDeviationAndZScores() {
        double[] values = {2, 4, 4, 4, 5, 5, 7, 9};
        double mean = MathUtils.mean(values);
        double stdev = MathUtils.standardDeviation(values, mean);
        assertEquals(5, mean, DELTA);
        // The squared deviations sum to 32 and are divided by n-1 = 7, so this is the sample
        // deviation.
        assertEquals(Math.sqrt(32.0 / 7), stdev, DELTA);
        // Z-scores: (3-5)/2 = -1 and (7-5)/2 = 1.
        assertArrayEquals(new double[] {-1, 1}, MathUtils.normalDistribution(new double[] {3, 7}, 5, 2), DELTA);
    }

    @Test
    public void meanOfEmptyThrowsAndDeviationOfOneIsNaN() {
        assertThrows(NoSuchElementException.class, () -> MathUtils.mean(new double[0]));
        // With one value the n-1 divisor is zero, so the expected result is NaN.
        assertTrue(Double.isNaN(MathUtils.standardDeviation(new double[] {3}, 3)));
    }

    @Test
    public void factorsAreSortedDivisors() {
        // Set equality compares contents only, not iteration order.
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 4, 6, 12)), MathUtils.factors(12));
        assertEquals(new TreeSet<>(Arrays.asList(1, 3, 9)), MathUtils.factors(9));
        // The input 1 is expected to yield no factors at all.
        assertTrue(MathUtils.factors(1).isEmpty());
    }

    @Test
    public void getVectorArrayParsesCommaSeparatedText() {
        assertArrayEquals(new double[] {1.5, 2}, MathUtils.getVectorArray("1.5,2"), DELTA);
        // An empty field between commas makes parsing throw.
        assertThrows(NumberFormatException.class, () -> MathUtils.getVectorArray("1,,2"));
    }
}
