/*
 * Reads two vectors from the command line and prints their cosine similarity, their element-wise
 * average, and the first vector's mean and standard deviation.
 */
import com.norvatia.ml.wrapper.util.MathUtils;

import java.util.Arrays;
import java.util.List;

public class Example {
    public static void main(String[] args) throws Exception {
        // Both arguments are required; a missing one throws ArrayIndexOutOfBoundsException. The
        // tests parse comma-separated text such as "1.5,2".
        double[] first = MathUtils.getVectorArray(args[0]);
        double[] second = MathUtils.getVectorArray(args[1]);
        // The mean is computed once and reused, since standardDeviation takes it as an argument.
        double mean = MathUtils.mean(first);
        System.out.println("cosine similarity: " + MathUtils.cosineSimilarity(first, second));
        System.out.println("average: " + Arrays.toString(MathUtils.vectorAvg(List.of(first, second))));
        System.out.println("mean of first: " + mean);
        System.out.println("standard deviation of first: " + MathUtils.standardDeviation(first, mean));
    }
}
