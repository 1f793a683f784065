/*
 * Stand-in for the collage (puzzle) library's piece, as the app uses it (puzzle.PuzzlePiece):
 * an image for one cell and whether it is a real photo (filled) or a placeholder.
 */
package puzzle;

import android.graphics.Bitmap;

public class PuzzlePiece {

    private final Bitmap bitmap;
    private final boolean filled;

    public PuzzlePiece(Bitmap bitmap, boolean filled) {
        this.bitmap = bitmap;
        this.filled = filled;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    boolean isFilled() {
        return filled;
    }
}
