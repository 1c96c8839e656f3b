/*
 * Loads /strings.txt once into one string that begins with a newline, so every line, the first
 * included, follows a '\n'. getStrings finds a line by searching for '\n' + key + '=' and hands
 * the rest of that line to split, which cuts it at each '|'. A failed read only prints the
 * exception and leaves the text as a lone newline, so every lookup then returns null.
 */
package com.tt.j2me.helper.framework;

import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the game's strings from /strings.txt, one "key=item|item|..." line per key.
 */
public class ResourceLoader {
    private String text = "\n";

    public ResourceLoader() {
        try {
            InputStream in = this.getClass().getResourceAsStream("/strings.txt");
            StringBuffer buffer = new StringBuffer();
            byte[] chunk = new byte[1024];
            int count;
            while ((count = in.read(chunk)) > 0) {
                buffer.append(new String(chunk, 0, count, "UTF-8"));
            }
            in.close();
            this.text = "\n" + buffer.toString();
        } catch (Exception e) {
            System.out.println("Exception in reading /strings.txt");
            System.out.println("Exception is " + e.toString());
        }
    }

    /**
     * The items of the line for key, or null when there is no such line.
     */
    public String[] getStrings(String key) {
        int start = this.text.indexOf("\n" + key + "=");
        if (start < 0) {
            return null;
        }
        // Skips the newline, the key and '=': for key "title" found at 10, the items start at 10 +
        // 5 + 2 = 17.
        start += key.length() + 2;
        int end = this.text.indexOf('\n', start);
        if (end < 0) {
            end = this.text.length();
        }
        // Drops the '\r' of a CRLF line end so that it does not become part of the last item.
        if (end > start && this.text.charAt(end - 1) == '\r') {
            --end;
        }
        return ResourceLoader.split(this.text.substring(start, end), "|");
    }

    /**
     * Cuts at every separator and keeps empty items: "a||b" gives {"a", "", "b"}, and "" gives
     * {""}, never an empty array.
     */
    public static String[] split(String text, String separator) {
        Vector parts = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        parts.addElement(text.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }
}
