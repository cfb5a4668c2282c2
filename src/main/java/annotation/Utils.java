/*
 * Reports whether a string holds only digits; empty strings give true.
 */
package annotation;

public class Utils {
    public static boolean isNumber(String string) {
	boolean res = true;
	for (int i=0; i< string.length() && res; i++)
	    res = Character.isDigit(string.charAt(i));
	return res;
    }
}
