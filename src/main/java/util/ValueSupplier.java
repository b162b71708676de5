/*
 * Produces one untyped value on each call to get().
 */
package util;

public interface ValueSupplier {
    Object get();
}
