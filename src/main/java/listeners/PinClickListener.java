/*
 * Tells the listener the list position of the tapped pin.
 */
package listeners;

public interface PinClickListener {
    void onPinClick(int position);
}
