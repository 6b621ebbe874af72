/*
 * Static numeric helpers: rounding doubles to fixed decimal places, vector math (cosine
 * similarity, element-wise average, L1 norm), basic statistics (mean, sample standard deviation,
 * z-score scaling), integer factoring and parsing of comma-separated vectors. The rounding methods
 * format with the shared static DecimalFormat fields and parse the text back, so reassigning those
 * public fields changes rounding for every caller. cosineSimilarity passes its result through
 * parseDouble, which rounds to two places and turns NaN into 0.
 */
package com.norvatia.ml.wrapper.util;

import com.norvatia.ml.wrapper.exception.MLException;
import com.norvatia.ml.wrapper.exception.StatusCode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.DoubleStream;

public class MathUtils {
    /**
     * US symbols fix '.' as the decimal separator, so Double.parseDouble can read the formatted
     * text back.
     */
    public static DecimalFormatSymbols symbols =
        new DecimalFormatSymbols(Locale.US);

    /**
     * The pattern drops trailing zeros and the leading integer zero, so 0.5 formats as ".5", which
     * parseDouble still accepts.
     */
    public static DecimalFormat twoDecimalFormat =
        new DecimalFormat(".##", symbols);

    public static DecimalFormat threeDecimalFormat =
        new DecimalFormat(".###", symbols);

    public static DecimalFormat fourDecimalFormat =
        new DecimalFormat(".####", symbols);

    public static double twoDecimalFormat(Double number) {
        // Null and NaN become 0, and infinities clamp to ±Double.MAX_VALUE, because the formatted
        // infinity symbol cannot be parsed back.
        if (number == null || Double.isNaN(number)) {
            return 0;
        } else if (Double.isInfinite(number)) {
            return number > 0 ? Double.MAX_VALUE : -Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(twoDecimalFormat.format(number));
        } catch (NumberFormatException nFException) {
            return 0;
        }
    }

    public static double[] twoDecimalFormat(double[] doubleArray) {
        // Each primitive is boxed to reach the Double overload.
        return DoubleStream.of(doubleArray).map(value->twoDecimalFormat(value)).toArray();
    }

    public static double threeDecimalFormat(Double number) {
        if (number == null || Double.isNaN(number)) {
            return 0;
        } else if (Double.isInfinite(number)) {
            return number > 0 ? Double.MAX_VALUE : -Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(threeDecimalFormat.format(number));
        } catch (NumberFormatException nFException) {
            return 0;
        }
    }

    public static double fourDecimalFormat(Double number) {
        if (number == null || Double.isNaN(number)) {
            return 0;
        } else if (Double.isInfinite(number)) {
            return number > 0 ? Double.MAX_VALUE : -Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(fourDecimalFormat.format(number));
        } catch (NumberFormatException nFException) {
            return 0;
        }
    }

    public static double formatDouble(double value, int decimalPlaces) {
        // Rounds by scaling with Math.round (half up): 2.3456 with 2 places gives round(234.56) =
        // 235, then 235 / 100 = 2.35.
        final double scale = Math.pow(10, decimalPlaces);
        return Math.round(value * scale) / scale;
    }

    public static double[] fourDecimalFormat(double[] doubleArray) {
        return DoubleStream.of(doubleArray).map(value -> fourDecimalFormat(value)).toArray();
    }

    public static final double cosineSimilarity(double[] vectorA, double[] vectorB) {
        try {
            double dotProduct = 0.0;
            double normA = 0.0;
            double normB = 0.0;
            // The length of vectorA drives the loop. A shorter vectorB throws inside the try, so
            // the result is 0.
            for (int i = 0; i < vectorA.length; i++) {
                dotProduct += vectorA[i] * vectorB[i];
                normA += Math.pow(vectorA[i], 2);
                normB += Math.pow(vectorB[i], 2);
            }
            // A zero vector gives 0/0 = NaN, which parseDouble maps to 0. Example: [1,0] and [1,1]
            // give 1 / (1·√2) ≈ 0.7071, which rounds to 0.71.
            return parseDouble(dotProduct / (Math.sqrt(normA) * Math.sqrt(normB)));
        } catch (Exception e) {
            // any failure yields a similarity of 0
        }
        return 0;
    }

    public static double[] vectorAvg(List<double[]> vectors) throws MLException {
        // The dimension comes from the first vector, so an empty list throws here. Every vector
        // must be at least this long.
        int vectorDim = vectors.get(0).length;
        double[] avgVector = new double[vectorDim];
        for (int i = 0; i < vectorDim; i++) {
            double total = 0;
            for (int j = 0; j < vectors.size(); j++) {
                total += vectors.get(j)[i];
            }
            avgVector[i] = total / vectors.size();
        }
        return avgVector;
    }

    public static double parseDouble(double value) throws MLException {
        try {
            // "%.2f" rounds half up. NaN formats as "NaN" and parses back as NaN, which the check
            // below turns into 0.
            value = Double.parseDouble(String.format(Locale.US, "%.2f", value));
            if (Double.isNaN(value)) {
                return 0;
            }
            return value;
        } catch (NumberFormatException e) {
            throw new MLException(StatusCode.BAD_REQUEST,
                    "Incorrect value for parsing double", null);
        }
    }

    public static final double sum(double[] inputArray) {
        return DoubleStream.of(inputArray).sum();
    }

    public static final double absoluteSum(double[] inputArray) {
        return DoubleStream.of(inputArray).map(Math::abs).sum();
    }

    public static final double l1norm(double[][] inputArray) {
        return Arrays.stream(inputArray).mapToDouble(MathUtils::absoluteSum).sum();
    }

    public static final double mean(double[] inputArray) {
        // An empty array has no average, so getAsDouble throws.
        return DoubleStream.of(inputArray).parallel().average().getAsDouble();
    }

    /**
     * sample standard deviation of the values around the given mean
     */
    public static final double standardDeviation(double[] inputArray, double mean) {

        // Divides by n−1. For [2,4] with mean 3: (1+1)/1 = 2, and √2 ≈ 1.414. A single value gives
        // 0/0 = NaN.
        return Math
                .sqrt(DoubleStream.of(inputArray).parallel().map(value -> Math.pow(value - mean, 2)).sum() / (inputArray.length - 1));

    }

    public static double[] normalDistribution(double[] inputArray, double mean, double stdev) {
        // A stdev of 0 yields infinities or NaN.
        return DoubleStream.of(inputArray).map(value -> (value - mean) / stdev).toArray();
    }

    /**
     * @param number int value to find factors
     * @return sorted set containing factors of the number
     */
    public static final SortedSet<Integer> factors(int number) {
        SortedSet<Integer> factors = new TreeSet<Integer>();
        int highestFactor = number;
        // The bound shrinks to each found cofactor, so the loop stops near the square root. For 12
        // it adds 1/12, 2/6 and 3/4, then stops at 4. Inputs of 1 or less return an empty set.
        for (int eachFactor = 1; eachFactor < highestFactor; eachFactor++) {
            if (number % eachFactor == 0) {
                highestFactor = number / eachFactor;
                factors.add(eachFactor);
                factors.add(highestFactor);
            }
        }

        return factors;
    }

    public static double[] getVectorArray(String queryString) {
        // Double.parseDouble trims spaces around each token. An empty or non-numeric token throws
        // NumberFormatException.
        return Arrays.stream(queryString.split(",")).mapToDouble(Double::parseDouble).toArray();
    }
}
