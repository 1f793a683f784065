/*
 * Flash settings cycled by toggleFlash; NONE turns the flash off.
 */
package app.camera;

public enum FlashMode {
  NONE, AUTOMATIC, ALWAYS
}
