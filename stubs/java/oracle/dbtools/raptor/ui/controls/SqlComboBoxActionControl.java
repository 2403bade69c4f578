// Stand-in for the IDE's query-filled drop-down list: the add-in declares a field of this type and creates none.
package oracle.dbtools.raptor.ui.controls;

public class SqlComboBoxActionControl {
}
