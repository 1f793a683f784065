/*
 * Lends reusable objects through acquire and takes them back through release. It also adds dispose
 * alongside the Closeable contract.
 */
package app.buffer;

import java.io.Closeable;

import org.jetbrains.annotations.NotNull;

public interface Recyclable<T> extends Closeable {
  @NotNull
  T acquire();

  void release(@NotNull T obj);

  void dispose();

  public static final class RecyclableUtils {
    public static <T> void disposeOf(@NotNull Recyclable<T> recyclable) {
      recyclable.dispose();
    }
  }
}
