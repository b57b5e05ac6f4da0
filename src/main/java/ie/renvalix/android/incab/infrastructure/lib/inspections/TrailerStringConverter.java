/*
 * Splits a free-text trailer entry into separate trailer identifiers, and converts between a
 * trailer list and a "|"-delimited trailer number. getBestTrailerMatches hands "|"-delimited input
 * to trailerNumberToList. For space-separated input, it scores every grouping of adjacent words,
 * built by the recursive addCombinations, against a list of known trailers. trailerListToNumber
 * writes the form that trailerNumberToList reads back.
 */
package ie.renvalix.android.incab.infrastructure.lib.inspections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class TrailerStringConverter {

    /**
     * Picks the grouping with the most pieces found in knownTrailers, with ties going to fewer
     * unknown pieces. With known ["AB 12", "C"] and input "AB 12 C", the single words fail, and
     * ["AB 12", "C"] is returned.
     */
    public static List<String> getBestTrailerMatches(final String trailerStr, final List<String> knownTrailers) {
        final List<String> trailers = new ArrayList<>();

        if (trailerStr == null)
            return trailers;

        // Delimited input is taken as already split, so knownTrailers is not consulted.
        if (trailerStr.contains("|"))
            return trailerNumberToList(trailerStr);

        // Splits on each single space, so repeated spaces between words leave empty words that
        // count as pieces.
        final String[] inputTrailers = trailerStr.split(" ");

        // One word, or an empty string, comes back as a one-element list whatever knownTrailers
        // holds.
        if (inputTrailers.length <= 1)
            return Arrays.asList(inputTrailers);

        boolean isAllMatched = true;

        for (String inputTrailer : inputTrailers) {
            // A null knownTrailers makes every word unknown.
            if (knownTrailers == null || !knownTrailers.contains(inputTrailer.trim()))
                isAllMatched = false;
        }

        if (isAllMatched)
            return Arrays.asList(inputTrailers);

        List<List<String>> allOptions = new ArrayList<>();
        // Builds all 2^(n-1) groupings of n words, so the work grows exponentially with the word
        // count.
        addCombinations(allOptions, new ArrayList<String>(), Arrays.asList(inputTrailers));

        int bestMatchingIndex = 0;
        int bestMatchCount = 0, bestNoMatchCount = 0;

        for (int optionIndex = 0; optionIndex < allOptions.size(); optionIndex++) {
            List<String> option = allOptions.get(optionIndex);

            int matchingCount = 0;
            int noMatchingCount = 0;

            for (String currentTrailer : option){
                if (knownTrailers != null && knownTrailers.contains(currentTrailer.trim()))
                    matchingCount++;
                else
                    noMatchingCount++;
            }

            // Options come finest first, so the earliest fully known grouping wins.
            if (noMatchingCount == 0)
                return option;

            if (matchingCount > bestMatchCount
                    || (matchingCount == bestMatchCount && noMatchingCount < bestNoMatchCount)) {
                bestMatchingIndex = optionIndex;
                bestMatchCount = matchingCount;
                bestNoMatchCount = noMatchingCount;
            }
        }

        // Reached only when no grouping has any known piece: "A B A" gives ["A", "B A"].
        if (bestMatchCount == 0) {
            // Merge repeated pieces with the previous trailer, separated by spaces.
            for (String inputTrailer : inputTrailers) {
                if (!trailers.contains(inputTrailer))
                    trailers.add(inputTrailer);
                else
                    trailers.set(trailers.size() - 1, trailers.get(trailers.size() - 1) + " " + inputTrailer);
            }

            return trailers;
        }

        return allOptions.get(bestMatchingIndex);
    }

    /**
     * Appends every split of toJoin into runs of adjacent words joined by single spaces, with
     * prevOption's pieces kept in front. For [A, B, C] the order is [A, B, C], [A, "B C"], ["A B",
     * C], ["A B C"].
     */
    private static void addCombinations(final List<List<String>> allOptions,
                                        final List<String> prevOption,
                                        final List<String> toJoin)
    {
        for (int currentIndex = 0; currentIndex < toJoin.size(); currentIndex++) {
            List<String> currentOption = new ArrayList<>();
            currentOption.addAll(prevOption);

            String newTrailer = "";

            for (int currentIdx = 0; currentIdx <= currentIndex; currentIdx++) {
                newTrailer += toJoin.get(currentIdx) + " ";
            }

            newTrailer = newTrailer.trim();

            currentOption.add(newTrailer);

            List<String> next = new ArrayList<>();

            for (int itemIdx = currentIndex + 1; itemIdx < toJoin.size(); itemIdx++)
                next.add(toJoin.get(itemIdx));

            if (next.size() == 0)
                allOptions.add(currentOption);
            else
                addCombinations(allOptions, currentOption, next);
        }
    }

    /**
     * Converts a trailer number into a list of trailer piece strings.
     * @param trailerNumber The trailer number.
     * @return A list of trailer strings.
     */
    public static List<String> trailerNumberToList(final String trailerNumber) {
        List<String> trailers = new ArrayList<>();

        if (trailerNumber == null || trailerNumber.isEmpty())
            return trailers;

        // Split by the "|" delimiter if present, otherwise by spaces
        final List<String> listInput;

        // The bar is escaped because split takes a regular expression, where a bare bar matches
        // the empty string.
        if (trailerNumber.contains("|"))
            listInput = Arrays.asList(trailerNumber.split("\\|"));
        else
            listInput = Arrays.asList(trailerNumber.split(" "));

        // Copied because the Arrays.asList view cannot shrink, and the iterator removes blank
        // pieces, such as the one before a leading bar.
        trailers = new ArrayList<>(listInput);

        final Iterator<String> trailerIterator = trailers.iterator();

        while (trailerIterator.hasNext()) {
            String current = trailerIterator.next();

            if (current.trim().isEmpty()) trailerIterator.remove();
        }

        return trailers;
    }

    /**
     * Converts a list of trailer strings into a valid trailer number for submission.
     * @param trailerStrings The list of strings to transform.
     * @return The transformed trailer number.
     */
    public static String trailerListToNumber(final Iterable<String> trailerStrings) {
        if (trailerStrings == null)
            return "";

        StringBuilder trailerBuilder = new StringBuilder();

        for (String trailerString : trailerStrings) {
            // [T1, T2] becomes "T1|T2|", and an empty list gives "". trailerNumberToList drops the
            // trailing empty piece when reading it back.
            trailerBuilder.append(trailerString).append("|");
        }

        return trailerBuilder.toString();
    }
}
