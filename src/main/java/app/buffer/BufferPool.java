/*
 * Keeps one process-wide pool of 4096-byte arrays; the base class calls newInstance when it needs
 * a new array.
 */
package app.buffer;

import org.jetbrains.annotations.NotNull;

public final class BufferPool {
  @NotNull
  private static final Recyclable<byte[]> POOL =
    new RecyclableBase<byte[]>(128) {
    @Override
    @NotNull
    protected byte[] newInstance() {
      return new byte[4096];
    }
  };
  @NotNull
  public static final Recyclable<byte[]> getPool() {
    return POOL;
  }
}
