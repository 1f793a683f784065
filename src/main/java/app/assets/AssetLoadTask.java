/*
 * Opens the named asset and builds a c_2 from its stream, closing the stream afterward. Only then
 * does it pass the c_2 to h_2.e.
 */
package app.assets;

import android.content.Context;

import gh.c_2;
import gh.g_2;
import gh.h_2;

import java.io.IOException;
import java.io.InputStream;

final class AssetLoadTask extends g_2 {

  private final Context context;
  private final String fileName;

  AssetLoadTask(Context context, String fileName) {
    this.context = context;
    this.fileName = fileName;
  }

  @Override
  protected void b() {
    InputStream in = null;
    c_2 listener;
    try {
      in = context.getAssets().open(fileName);
      listener = new c_2(in);
    } catch (IOException ioe) {
      // A missing or unreadable asset stops the task with an unchecked exception that names the
      // file and wraps the cause.
      throw new IllegalStateException(fileName + " missing from assets", ioe);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException ignored) {
          // ignored
        }
      }
    }
    h_2.e(listener);
  }

}
