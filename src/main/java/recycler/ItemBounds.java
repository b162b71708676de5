/*
 * Declares no members; LayoutRecord holds instances as pre- and post-layout info.
 */
package recycler;

public class ItemBounds {
}
