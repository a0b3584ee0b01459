/*
 * Splits a string at every occurrence of one character and keeps empty parts, so n separators
 * always give n+1 parts. Example: a,,b yields a, an empty part and b, and an empty string yields
 * one empty part.
 */
package unnamed;

import java.util.Vector;

public class StringSplitter {
    Vector parts = new Vector();
    StringBuffer buffer = new StringBuffer();

    public StringSplitter(String s, char splitChar) {
        final int len = s.length();
        for (int i=0; i<len; i++) {
            char c;
            if ((c = s.charAt(i)) == splitChar) {
                parts.addElement(buffer.toString());
                buffer.delete(0,buffer.length());
            } else
                buffer.append(c);
        }
        parts.addElement(buffer.toString());
        buffer = null;
    }

    public String getPart(int n) {
        return (String)parts.elementAt(n);
    }

    public int partCount() {
        return parts.size();
    }
}
