/*
 * A bridge array that can be appended to, with add returning the same array so calls chain.
 */
package unnamed;

public interface WritableArray extends BridgeArray {

    WritableArray add(Object value);
}
