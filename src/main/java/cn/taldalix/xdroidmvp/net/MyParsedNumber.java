/*
 * Gson number strategy for values read without a declared numeric type.
 */
package cn.taldalix.xdroidmvp.net;

import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Untyped JSON numbers as Integer or Long when whole, else Double ("3" -> 3, "3.5" -> 3.5).
 */
public enum MyParsedNumber implements ToNumberStrategy {
    INT_OR_LONG_OR_DOUBLE {
        @Override
        public Number readNumber(JsonReader in) throws IOException {
            String value = in.nextString();
            try {
                // Whole numbers parse as long first; text such as "1e5" or "3.0" fails there and
                // comes back as a Double.
                long l = Long.parseLong(value);
                // For example, 3000000000 lies outside int range, so it stays a Long.
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return (int) l;
                }
                return l;
            } catch (NumberFormatException e) {
                return Double.parseDouble(value);
            }
        }
    }
}
