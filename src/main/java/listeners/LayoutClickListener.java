/*
 * Tells the listener the list position of the tapped layout.
 */
package listeners;

public interface LayoutClickListener {
    void onLayoutClick(int position);
}
