/*
 * Gives callers a CameraControllerImpl bound to the given host, so they never name the concrete
 * class.
 */
package app.camera;

public class CameraControllerFactory {
  public static CameraController create(CameraHost host) {
    return new CameraControllerImpl(host);
  }
}
