/*
 * Declares no members of its own.
 */
package recycler;

public class ItemHolder {
}
