/*
 * Supplies a g_2 instance, with an unspecified type argument, through get().
 */
package app.provider;

import gd.g_2;

import org.jetbrains.annotations.NotNull;

public interface FlowProvider {
  @NotNull
  g_2<?> get();
}
