package oracle.dbtools.security.redaction;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Paths;

import host.HostMain;

/** Runs the stand-in host on hr.sql as a user would, and reads what it printed. */
final class HostRun {

	/** args: TYPE SCHEMA OBJECT [COLUMN]; lines: what the user types. */
	static String run(String args, String... lines) throws Exception {
		String setup = Paths.get(HostRun.class.getResource("/hr.sql").toURI()).toString();
		PrintStream console = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, UTF_8));
		try {
			HostMain.run((setup + " " + args).split(" "), new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return buffer.toString(UTF_8);
	}

	/** The script that ok printed, its whitespace folded to single spaces. */
	static String script(String args, String... lines) throws Exception {
		return scriptOf(run(args, lines));
	}

	static String scriptOf(String output) {
		int at = output.indexOf("-- script (shown, not run):");
		assertTrue(at >= 0, output);
		return output.substring(at + 27).trim().replaceAll("\\s+", " ");
	}
}
