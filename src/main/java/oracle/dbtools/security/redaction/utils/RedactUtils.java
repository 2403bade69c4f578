package oracle.dbtools.security.redaction.utils;

/**
 * Helpers shared by the redaction classes.
 */
public class RedactUtils {

	/**
	 * Prints a debug line to the console, in the style of the dialogs' other debug prints.
	 */
	public static void printDebug(String label, String value) {
		System.out.println("Debug: " + label + " = " + value);
	}
}
