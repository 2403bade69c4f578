// Stand-in for the IDE's add-in interface: the host creates the add-in named in extension.xml and calls initialize().
package oracle.ide;

public interface Addin {
    void initialize();
}
