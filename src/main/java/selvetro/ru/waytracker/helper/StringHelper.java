/*
 * Drops a string's last character; null or empty input is returned unchanged.
 */
package selvetro.ru.waytracker.helper;

public class StringHelper {
    public static String removeLastChar(String s) {
        return (s == null || s.length() <= 0) ? s : s.substring(0, s.length() - 1);
    }
}
