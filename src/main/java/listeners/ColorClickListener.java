/*
 * Tells the listener which colour position in a list was tapped.
 */
package listeners;

public interface ColorClickListener {
    void onColorClick(int position);
}
