/*
 * Hands out increasing decimal identifiers per instance, starting at "1".
 */
package annotation;

public class IdentifierGenerator {
	int currentInteger = 0;
	
	public String getNextIdentifier() {
		currentInteger++;
		return String.valueOf(currentInteger);
	}
}
