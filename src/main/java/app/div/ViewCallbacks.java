/*
 * Combines several callback contracts and adds onAttach and onDetach. It exposes a shared no-op
 * instance through holder.getNoOp().
 */
package app.div;

import org.jetbrains.annotations.NotNull;

public interface ViewCallbacks extends s9.c_2, com.yandex.div.core.view2.reuse.a_2, ViewLifecycle, DefaultCallbacks {

  void onAttach();

  void onDetach();

  @NotNull
  public static final NoOpHolder holder = NoOpHolder.INSTANCE;

  /**
   * Provides an implementation that does nothing.
   */
  final class NoOpHolder {
    static final NoOpHolder INSTANCE = new NoOpHolder();

    private NoOpHolder() {
    }

    @NotNull
    public final ViewCallbacks getNoOp() {
      return ViewCallbacks.NoOpHolder.NO_OP;
    }

    @NotNull
    private static final ViewCallbacks NO_OP = new ViewCallbacks() {
      @Override
      public void onAttach() {
      }

      @Override
      public void onDetach() {
      }
    };
  }
}
