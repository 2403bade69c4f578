// Stand-in for the IDE's ordered map: entries keep the order they were put in.
package oracle.javatools.util;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
}
