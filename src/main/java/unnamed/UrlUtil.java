package unnamed;

import java.io.UnsupportedEncodingException;

public class UrlUtil {

    private static final String HEX = "0123456789ABCDEF";

    private UrlUtil() {
    }

    /**
     * Replaces every occurrence of token in text with value; a null text gives null.
     */
    public static String replace(String text, String token, String value) {
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        int start = 0;
        int found;
        while ((found = text.indexOf(token, start)) != -1) {
            result.append(text.substring(start, found)).append(value);
            start = found + token.length();
        }
        result.append(text.substring(start));
        return result.toString();
    }

    /**
     * Encodes text as a value of a form: its UTF-8 bytes, letters, digits and -_.* kept, the rest
     * as %XX; a null text gives null.
     */
    public static String encode(String text) throws UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        byte[] bytes = text.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || "-_.*".indexOf(b) != -1) {
                result.append((char)b);
            } else {
                result.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
            }
        }
        return result.toString();
    }
}
