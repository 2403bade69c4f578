/*
 * Registers data-redaction context-menu actions for tables, table columns, views and materialized
 * views when the IDE initializes the add-in, reading each menu definition from an XML resource
 * beside this class.
 */
package oracle.dbtools.security;

import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.ide.Addin;
import oracle.ide.docking.Dockable;
import oracle.ide.docking.DockableFactory;
import oracle.ide.layout.ViewId;

public class SecurityAddin implements Addin, DockableFactory {
    private int _viewActionId;

    /**
     * Returns null for every view id, so this factory supplies no dockable windows.
     */
    public Dockable getDockable(ViewId id) {
        // factory method for DockableFactory interface
        return null;
    }

    public void install() {
    }

    /**
     * Each of the four registrations below is independent and runs once, during add-in
     * initialization.
     */
    public void initialize() {
        initializeRedActionTableMenu();
        initializeRedActionTableColumnMenu();
        initializeRedActionViewMenu();
        initializeRedActionMatViewMenu();
    
    }

    /**
     * Register redaction table menu actions.
     */
    private void initializeRedActionTableMenu() {
        // The relative name resolves against this class's package, giving
        // oracle/dbtools/security/redaction/tablemenu.xml on the classpath.
        XMLBasedObjectAction.registerContextMenus(getClass().getResource("redaction/tablemenu.xml"));
    }
    
    /**
     * Register redaction table columns menu actions.
     */
    private void initializeRedActionTableColumnMenu() {
        XMLBasedObjectAction.registerContextMenus(getClass().getResource("redaction/columnmenu.xml"));
    }
    
    /**
     * Register redaction views menu actions.
     */
    private void initializeRedActionViewMenu() {
        // Resource names are case-sensitive inside jars, so viewMenu.xml must keep its exact
        // capitalization.
        XMLBasedObjectAction.registerContextMenus(getClass().getResource("redaction/viewMenu.xml"));
    }
    
    /**
     * Register redaction materialized views menu actions.
     */
    private void initializeRedActionMatViewMenu() {
        XMLBasedObjectAction.registerContextMenus(getClass().getResource("redaction/matViewMenu.xml"));
    }

    
}
