// Stand-in for the IDE's message-bundle base class: it reads the named properties bundle with the given class loader.
package oracle.dbtools.raptor.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class MessagesBase {
    private final ResourceBundle bundle;
    private final ClassLoader loader;

    protected MessagesBase(String bundleName, ClassLoader loader) {
        this.bundle = ResourceBundle.getBundle(bundleName, java.util.Locale.getDefault(), loader);
        this.loader = loader;
    }

    protected String getStringImpl(String key) {
        return bundle.getString(key);
    }

    protected String formatImpl(String key, Object... args) {
        return MessageFormat.format(getStringImpl(key), args);
    }

    protected Integer getIntegerImpl(String key) {
        return Integer.valueOf(getStringImpl(key).trim());
    }

    /** The bundle value is the resource path of the image. */
    protected Image getImageImpl(String key) {
        return Toolkit.getDefaultToolkit().getImage(loader.getResource(getStringImpl(key)));
    }

    protected Icon getIconImpl(String key) {
        return new ImageIcon(getImageImpl(key));
    }
}
