// Stand-in for the IDE's view identifier; the add-in only receives it.
package oracle.ide.layout;

public class ViewId {
}
