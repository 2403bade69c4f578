/*
 * Checks that dropping takes only the object's three parameters from either node. Also checks that
 * the enable box starts at the stored state, while its final value picks ENABLE_POLICY or
 * DISABLE_POLICY.
 */
package oracle.dbtools.security.redaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DropEnableDisableTest {

	@Test
	void dropPolicy() throws Exception {
		String expected = "BEGIN DBMS_REDACT.DROP_POLICY( object_schema => 'HR', object_name => 'CUSTOMERS', "
				+ "policy_name => 'CUST_POL'); END;";
		assertEquals(expected, HostRun.script("TABLE HR CUSTOMERS", "DROP,TABLE", "ok"));
		// A column node yields the same call, since DROP_POLICY names no column.
		assertEquals(expected, HostRun.script("COLUMN HR CUSTOMERS NAME", "DROP,COLUMN", "ok"));
	}

	@Test
	void theBoxStartsAtTheStoredStateAndChoosesTheProcedure() throws Exception {
		String disable = HostRun.run("TABLE HR CUSTOMERS", "ENABLE_DISABLE,TABLE", "redaction_policy_enabled=false", "ok");
		// CUST_POL is stored enabled, so the box opens checked, and clearing it gives
		// DISABLE_POLICY.
		assertTrue(disable.contains("redaction_policy_enabled [Enabled] = true"), disable);
		assertEquals("BEGIN DBMS_REDACT.DISABLE_POLICY( object_schema => 'HR', object_name => 'CUSTOMERS', "
				+ "policy_name => 'CUST_POL'); END;", HostRun.scriptOf(disable));

		String enable = HostRun.run("COLUMN HR ORDERS AMOUNT", "ENABLE_DISABLE,COLUMN", "redaction_policy_enabled=true", "ok");
		// ORD_POL is stored disabled, which tests the reverse case.
		assertTrue(enable.contains("redaction_policy_enabled [Enabled] = false"), enable);
		assertEquals("BEGIN DBMS_REDACT.ENABLE_POLICY( object_schema => 'HR', object_name => 'ORDERS', "
				+ "policy_name => 'ORD_POL'); END;", HostRun.scriptOf(enable));
	}
}
