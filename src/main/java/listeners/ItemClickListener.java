/*
 * Tells the listener the adapter position of a tapped item.
 */
package listeners;

public interface ItemClickListener {
    void onItemClick(int position);
}
