/*
 * All three hooks default to empty bodies, so implementers override only what they need.
 */
package app.div;

public interface DefaultCallbacks {
  public default void onReset() { }

  public default void onRefresh() { }

  public default void onClear() { }
}
