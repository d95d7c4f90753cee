/*
 * Turns a map into delimited text and reads such text back. stringByKeyObj writes each entry as
 * key, separator and value, and puts the entry separator between entries. Entries appear in
 * HashMap iteration order, which is not insertion order. stringToMap splits on the entry separator
 * and then on the first key separator in each piece.
 */
package com.belviza.jikexiu.jkx2018.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A map as text and back: stringByKeyObj(map, "=", "&") gives "a=1&b=2", and stringToMap reads
 * such a text again (values as Strings).
 */
public class MapUtils {

    public static String stringByKeyObj(HashMap<String, Object> map, String keyValueSeparator, String entrySeparator) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(entrySeparator);
            }
            sb.append(entry.getKey()).append(keyValueSeparator).append(StringUtils.valueOf(entry.getValue()));
        }
        return sb.toString();
    }

    public static HashMap<String, Object> stringToMap(String text, String keyValueSeparator, String entrySeparator) {
        HashMap<String, Object> map = new HashMap<>();
        if (StringUtils.isBlank(text)) {
            return map;
        }
        // Pattern.quote makes the separator match literally, so "|" or "." split as plain
        // characters rather than as regex.
        for (String entry : text.split(Pattern.quote(entrySeparator))) {
            int i = entry.indexOf(keyValueSeparator);
            // A piece with no key separator, or with an empty key (i == 0), is skipped. "a=b=c"
            // splits at the first "=" into a -> "b=c", and a repeated key keeps its last value.
            if (i > 0) {
                map.put(entry.substring(0, i), entry.substring(i + keyValueSeparator.length()));
            }
        }
        return map;
    }
}
