/*
 * Holds two strings built through the nested TupleBuilder: chained with-calls set the builder's
 * fields, and build() passes the builder to the constructor, which copies both through static
 * getters.
 */
package app.model;

import app.text.decode.StringDecoder2;

public class Tuple {
    public String first;
    public String second;

    public Tuple(TupleBuilder tupleBuilder) {
        first = TupleBuilder.getFirst(tupleBuilder);
        second = TupleBuilder.getSecond(tupleBuilder);
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public static class TupleBuilder {
        public String first;
        public String second;

        public TupleBuilder withFirst(String first) {
            this.first = first;
            return this;
        }

        public TupleBuilder withSecond(String second) {
            this.second = second;
            return this;
        }

        /**
         * Each call makes a fresh Tuple, so the builder can be reused; a skipped with-call leaves
         * that side null.
         */
        public Tuple build() {
            return new Tuple(this);
        }

        public static String getFirst(TupleBuilder tupleBuilder) {
            return tupleBuilder.first;
        }

        public static String getSecond(TupleBuilder tupleBuilder) {
            return tupleBuilder.second;
        }
    }

    @Override
    public String toString() {
        // Both values sit between decoded labels; nulls print as null.
        return StringDecoder2.decode(new byte[]{}, 159) + first + "'"
                + StringDecoder2.decode(new byte[]{}, 98)
                + second + "'}";
    }
}
