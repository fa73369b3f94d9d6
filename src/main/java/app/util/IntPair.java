package app.util;

/**
 * Holds two int values.
 */
public class IntPair {
    public int first;
    public int second;

    /**
     * @param first the first value
     * @param second the second value
     */
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
    /**
     * @return the first value
     */
    public int getFirst() {
        return first;
    }
    /**
     * @return the second value
     */
    public int getSecond() {
        return second;
    }
}
