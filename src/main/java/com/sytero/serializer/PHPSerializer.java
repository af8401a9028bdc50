/*
 * Turns a value tree into PHP serialize() text encoded as UTF-8. serialize starts a StringBuilder,
 * write appends each value by its type and recurses into lists, and the text is encoded once at
 * the end.
 */
package com.sytero.serializer;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * PHP serialize() format: N; b:1; i:5; d:1.5; s:3:"abc"; (length in UTF-8 bytes) and lists as
 * arrays a:2:{i:0;...;i:1;...;}.
 */
public class PHPSerializer {

    public static byte[] serialize(Object obj) {
        StringBuilder sb = new StringBuilder();
        write(sb, obj);
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void write(StringBuilder sb, Object obj) {
        if (obj == null) {
            sb.append("N;");
        } else if (obj instanceof Boolean) {
            sb.append("b:").append((Boolean) obj ? 1 : 0).append(';');
        } else if (obj instanceof Integer || obj instanceof Long || obj instanceof Short || obj instanceof Byte) {
            sb.append("i:").append(obj).append(';');
        } else if (obj instanceof Number) {
            sb.append("d:").append(obj).append(';');
        } else if (obj instanceof List) {
            List<?> list = (List<?>) obj;
            sb.append("a:").append(list.size()).append(":{");
            for (int i = 0; i < list.size(); i++) {
                // Lists are written with keys 0..n-1, e.g. [true, null] gives a:2:{i:0;b:1;i:1;N;}
                sb.append("i:").append(i).append(';');
                write(sb, list.get(i));
            }
            sb.append('}');
        } else {
            String s = obj.toString();
            // Anything else is written through toString, with a length counted in UTF-8 bytes, so
            // "é" gives s:2:"é";
            sb.append("s:").append(s.getBytes(StandardCharsets.UTF_8).length).append(":\"").append(s).append("\";");
        }
    }
}
