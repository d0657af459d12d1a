/*
 * Text helpers for readable log output. unescape turns backslash escape sequences into the
 * characters they stand for, and format breaks a compact JSON object or array onto tab-indented
 * lines. Both methods are static and keep no state, and format works character by character
 * without parsing.
 */
package com.melvoria.housekeeper.net.interceptor;

import android.text.TextUtils;

public class JsonFormat {
    /**
     * Writes one tab per level, so zero or a negative level writes nothing.
     */
    private static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    public static String unescape(String unicodeStr) {

        final int LEN = unicodeStr.length();

        StringBuffer unicode = new StringBuffer(LEN);

        char ch;

        int i = 0;

        while (i < LEN) {

            ch = unicodeStr.charAt(i++);

            if (ch != '\\') {

                unicode.append(ch);

                continue;

            }

            ch = unicodeStr.charAt(i++);

            if (ch == 'u') {

                int v = 0;

                for (int j = 0; j < 4; j++) {
                    ch = unicodeStr.charAt(i++);

                    switch (ch) {
                        case '0':

                        case '1':

                        case '2':

                        case '3':

                        case '4':

                        case '5':

                        case '6':

                        case '7':

                        case '8':

                        case '9':

                            v = (v << 4) + ch - '0';

                            break;

                        case 'A':

                        case 'B':

                        case 'C':

                        case 'D':

                        case 'E':

                        case 'F':

                            v = (v << 4) + 10 + ch - 'A';

                            break;

                        case 'a':

                        case 'b':

                        case 'c':

                        case 'd':

                        case 'e':

                        case 'f':

                            v = (v << 4) + 10 + ch - 'a';

                            break;

                        default:

                            throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");

                    }

                }

                unicode.append((char) v);

            } else {

                // Only t, r, n and f are mapped. Any other escaped character, such as a quote or a
                // second backslash, is appended as itself.
                if (ch == 't')

                    ch = '\t';

                else if (ch == 'r')

                    ch = '\r';

                else if (ch == 'n')

                    ch = '\n';

                else if (ch == 'f')

                    ch = '\f';

                unicode.append(ch);

            }

        }

        return unicode.toString();

    }

    /**
     * Returns "" for null or empty input. Other input comes back unchanged unless it starts and
     * ends with matching braces or matching brackets.
     */
    public static String format(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return "";
        }
        if ((jsonStr.startsWith("{") && jsonStr.endsWith("}")) || (jsonStr.startsWith("[") && jsonStr.endsWith("]"))) {
            // 先判断jsonStr是不是空字符串
            if ("".equals(jsonStr))
                return "";
            int level = 0;// 用于控制输出的层次
            StringBuilder jsonForMatStr = new StringBuilder();
            char preCh = 0;
            // Each opening bracket adds a newline and raises the indent, each closing bracket
            // drops the indent on a new line before it, and each comma starts a new line. Example:
            // {"a":1,"b":[2]} becomes {, then a tab and "a":1,, then a tab and "b":[, then two
            // tabs and 2, then a tab and ], then }, each on its own line.
            for (int index = 0; index < jsonStr.length(); index++) { // 遍历jsonStr
                char currCh = jsonStr.charAt(index); //获取当前位置的字符
                switch (currCh) {
                    case '{':
                    case '[':
                        jsonForMatStr.append(currCh);
                        jsonForMatStr.append('\n');
                        appendIndent(jsonForMatStr, ++level);
                        break;
                    case ',':
                        jsonForMatStr.append(currCh);
                        // A comma that follows a backslash stays on the same line.
                        if (preCh != '\\') {
                            jsonForMatStr.append('\n');
                            appendIndent(jsonForMatStr, level);
                        }
                        break;
                    case '}':
                    case ']':
                        jsonForMatStr.append('\n');
                        appendIndent(jsonForMatStr, --level);
                        jsonForMatStr.append(currCh);
                        break;
                    default:
                        jsonForMatStr.append(currCh);
                }
                preCh = currCh;
            }
            jsonStr = jsonForMatStr.toString();
        }

        return jsonStr;
    }
}
