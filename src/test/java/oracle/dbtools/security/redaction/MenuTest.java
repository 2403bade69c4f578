/*
 * Drives the host through HostRun on objects set up by hr.sql and checks only its printed text:
 * which redaction menu items are enabled for each object type, that a disabled item is refused
 * while input reading goes on, and that the create dialog shows labelled, locked schema and object
 * fields.
 */
package oracle.dbtools.security.redaction;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MenuTest {

	@Test
	void addAndTheOtherItemsSwapWhenAPolicyExists() throws Exception {
		String none = HostRun.run("TABLE HR EMPLOYEES");
		assertTrue(none.contains("item ADD,TABLE \"Add Redaction Policy...\" enabled"), none);
		for (String item : new String[] { "ALTER,TABLE", "DROP,TABLE", "ENABLE_DISABLE,TABLE" }) {
			// (?s) lets . cross line breaks, so matches() can span the whole output; [^"]+ accepts
			// any title, so only the state word after it is pinned.
			assertTrue(none.matches("(?s).*item " + item + " \"[^\"]+\" disabled.*"), item);
		}

		// COLUMN takes a fourth argument, and the object argument names the column's table.
		String policy = HostRun.run("COLUMN HR CUSTOMERS PHONE");
		assertTrue(policy.contains("item ADD,COLUMN \"Add Redaction Policy...\" disabled"), policy);
		for (String item : new String[] { "ALTER,COLUMN", "DROP,COLUMN", "ENABLE_DISABLE,COLUMN" }) {
			assertTrue(policy.matches("(?s).*item " + item + " \"[^\"]+\" enabled.*"), item);
		}
	}

	@Test
	void viewsOfferAddAlterAndDropOnly() throws Exception {
		String view = HostRun.run("VIEW HR CUSTOMER_CONTACTS");
		assertTrue(view.contains("item ADD,VIEW \"Add Redaction Policy...\" disabled"), view);
		assertTrue(view.contains("item DROP,VIEW \"Drop Redaction Policy...\" enabled"), view);
		assertFalse(view.contains("ENABLE_DISABLE"), view);

		String matView = HostRun.run("MATERIALIZED_VIEW HR ORDER_TOTALS");
		assertTrue(matView.contains("item ADD,MATERIALIZED_VIEW \"Add Redaction Policy...\" enabled"), matView);
		assertTrue(matView.contains("item ALTER,MATERIALIZED_VIEW \"Alter Redaction Policy...\" disabled"), matView);
		assertFalse(matView.contains("ENABLE_DISABLE"), matView);
	}

	@Test
	void aDisabledItemIsRefusedAndTheNextLineRead() throws Exception {
		// The host prints a refusal for ADD,TABLE and reads on; DROP,TABLE launches its dialog,
		// and ok makes it print its script, which must call DBMS_REDACT.DROP_POLICY.
		String output = HostRun.run("TABLE HR CUSTOMERS", "ADD,TABLE", "DROP,TABLE", "ok");
		assertTrue(output.contains("refused: item ADD,TABLE is not enabled"), output);
		assertTrue(output.contains("DBMS_REDACT.DROP_POLICY"), output);
	}

	@Test
	void theCreateDialogShowsBundleLabelsAndLocksTheNames() throws Exception {
		String output = HostRun.run("TABLE HR EMPLOYEES", "ADD,TABLE", "redaction_schema_name=SCOTT", "cancel");
		assertTrue(output.contains("== Add Redaction Policy"), output);
		assertTrue(output.contains("redaction_schema_name [Schema] = HR (read-only)"), output);
		assertTrue(output.contains("redaction_object_name [Object] = EMPLOYEES (read-only)"), output);
		assertTrue(output.contains("refused: redaction_schema_name is read-only"), output);
		// Checks that no label, which the host prints in brackets, starts with SECURITY_ or
		// REDACTION_.
		assertFalse(output.contains("[SECURITY_") || output.contains("[REDACTION_"), output);
	}
}
