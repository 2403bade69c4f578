/*
 * Builds an in-memory H2 database in Oracle mode from dictionary.sql and hr.sql once for all
 * tests, then checks RedactModel on HR objects: how stored function type names convert to dialog
 * and DBMS_REDACT constants, and how columns split into redacted and non-redacted lists for a
 * table or a single column.
 */
package oracle.dbtools.security.redaction;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.security.redaction.dialogs.RedactConstants;
import oracle.dbtools.security.redaction.model.RedactModel;

class RedactModelTest {

	private static Connection conn;

	@BeforeAll
	static void database() throws Exception {
		// An unnamed mem URL gives a database private to this one connection, kept until close()
		// in the AfterAll step.
		conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
		// dictionary.sql runs before hr.sql, the same order HostMain uses.
		for (String script : new String[] { "/dictionary.sql", "/hr.sql" }) {
			RunScript.execute(conn, new InputStreamReader(RedactModelTest.class.getResourceAsStream(script), StandardCharsets.UTF_8));
		}
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	@Test
	void storedFunctionTypesConvertToTheDialogAndDbmsNames() {
		RedactModel model = new RedactModel(new DBObject(conn, "HR", "CUSTOMERS", null));
		assertEquals(RedactConstants.REDACTION_FUNCTION_TYPE_REGEXP, model.convertDatabaseToModelConstant("REGEXP REDACTION"));
		assertEquals(RedactConstants.REDACTION_FUNCTION_TYPE_NONE, model.convertDatabaseToModelConstant("NO REDACTION"));
		assertEquals("DBMS_REDACT.PARTIAL", model.convertToDBMS_Constant("PARTIAL REDACTION"));
		// Only the full stored text is converted; the bare word gives null.
		assertNull(model.convertToDBMS_Constant("PARTIAL"));
	}

	@Test
	void columnListsSplitOnRedactionAndAreNullWhenEmpty() {
		RedactModel table = new RedactModel(new DBObject(conn, "HR", "CUSTOMERS", null));
		// The redacted list expects CARD_NO before EMAIL, unlike the column order that
		// getAllColumnNames returns.
		assertArrayEquals(new String[] { "CARD_NO", "EMAIL" }, table.getRedactedColumnNames());
		assertArrayEquals(new String[] { "ID", "NAME", "PHONE" }, table.getNonRedactedColumnNames());
		assertArrayEquals(new String[] { "ID", "NAME", "EMAIL", "CARD_NO", "PHONE" }, table.getAllColumnNames());
		assertEquals("mail address", table.getColumnDescriptionForGivenColumn("EMAIL"));

		// A table with no redacted column gives null, not an empty array.
		assertNull(new RedactModel(new DBObject(conn, "HR", "EMPLOYEES", null)).getRedactedColumnNames());

		// Naming a column narrows both lists to it: EMAIL is redacted, so the non-redacted list is
		// empty and therefore null.
		RedactModel column = new RedactModel(new DBObject(conn, "HR", "CUSTOMERS", "EMAIL"));
		assertArrayEquals(new String[] { "EMAIL" }, column.getRedactedColumnNames());
		assertNull(column.getNonRedactedColumnNames());
	}
}
