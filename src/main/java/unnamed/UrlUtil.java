package unnamed;

public class UrlUtil {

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
}
