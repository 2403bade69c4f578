// Stand-in for the IDE's dockable view type; the add-in supplies none.
package oracle.ide.docking;

public interface Dockable {
}
