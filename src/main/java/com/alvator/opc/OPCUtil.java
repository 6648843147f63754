package com.alvator.opc;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

public class OPCUtil {
    /**
     * Copies all characters of r to w, and closes both when close is true.
     */
    public static void copyStream(final Reader r, final Writer w, final boolean close) throws IOException {
        try {
            r.transferTo(w);
            w.flush();
        }
        finally {
            if (close) {
                r.close();
                w.close();
            }
        }
    }

    /**
     * Puts each value in place of ${key} in text.
     */
    public static String substitute(String text, final Map<String, String> values) {
        for (final Map.Entry<String, String> entry : values.entrySet())
            text = text.replace("${" + entry.getKey() + "}", entry.getValue());
        return text;
    }
}
