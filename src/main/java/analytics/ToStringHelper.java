/*
 * Renders values into compact text for toString output, recursing into lists and maps. Null, empty
 * strings, zero numbers and false all render as "". Lists are joined with ", " and map entries
 * become sorted key=value pairs. Nesting below the top level adds brackets or braces.
 */
package analytics;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ToStringHelper {

    public abstract void copyInto(ToStringHelper copy);

    public static String stringify(int depth, Object value) {
        
        // Caps recursion so self-containing collections return this marker instead of overflowing
        // the stack.
        if (depth > 10) {
            return "ERROR: Recursive toString calls";
        }
        
        if (value == null) {
            return "";
        }
        
        if (value instanceof String) {
            return TextUtils.isEmpty((String) value) ? "" : value.toString();
        } else if (value instanceof Integer) {
            return ((Integer) value).intValue() == 0 ? "" : value.toString();
        } else if (value instanceof Long) {
            return ((Long) value).longValue() == 0 ? "" : value.toString();
        } else if (value instanceof Double) {
            return ((Double) value).doubleValue() == 0 ? "" : value.toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? value.toString() : "";
        }
        
        // Brackets appear only for nested lists. Example: stringify(0, [1, [2, 3]]) gives "1, [2,
        // 3]", because the inner list is rendered at depth 1.
        if (value instanceof List) {
            StringBuilder stringBuilder = new StringBuilder();
            List listValue = (List) value;
            if (depth > 0) {
                stringBuilder.append("[");
            }
            int headerLength = stringBuilder.length();
            for (Object entry : listValue) {
                if (stringBuilder.length() > headerLength) {
                    stringBuilder.append(", ");
                }
                // Entries rendered as "" still pass through here and add no text of their own.
                stringBuilder.append(stringify(depth + 1, entry));
            }
            if (depth > 0) {
                stringBuilder.append("]");
            }
            return stringBuilder.toString();
        }
        
        if (value instanceof Map) {
            StringBuilder stringBuilder = new StringBuilder();
            Map mapValue = new TreeMap((Map)value);
            boolean prototypeAppended = false;
            int headerLength = 0;
            for (Iterator iterator = mapValue.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry)iterator.next();
                String entryString = stringify(depth + 1, entry.getValue());
                // Entries whose value renders empty are dropped entirely, key included.
                if (TextUtils.isEmpty(entryString)) {
                    continue;
                }
                // The opening brace is written lazily so a nested map with no visible entries
                // renders as "" rather than "{}". Example: stringify(1, {b=2, a=0}) skips a and
                // gives "{b=2}".
                if (depth > 0 && !prototypeAppended) {
                    stringBuilder.append("{");
                    prototypeAppended = true;
                    headerLength = stringBuilder.length();
                }
                // headerLength marks where content starts, so ", " goes only between entries and
                // never before the first.
                if (stringBuilder.length() > headerLength) {
                    stringBuilder.append(", ");
                }
                stringBuilder.append((String)entry.getKey());
                stringBuilder.append('=');
                stringBuilder.append(entryString);
            }
            if (prototypeAppended) {
                stringBuilder.append("}");
            }
            return stringBuilder.toString();
        }
        return value.toString();
    }
}
