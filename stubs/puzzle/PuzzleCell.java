/*
 * Stand-in for the collage (puzzle) library's cell, as the app uses it (puzzle.PuzzleCell): one
 * cell of a PuzzleView with its outline and bounds in pixels, its piece, and its selected, filled
 * and map flags.
 */
package puzzle;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class PuzzleCell {

    private final Path path = new Path();
    private final Rect bounds = new Rect();
    private final boolean mapEditable;
    private float[] outline = new float[0];
    private PuzzlePiece piece;
    private boolean selected;
    private boolean filled;

    PuzzleCell(boolean mapEditable) {
        this.mapEditable = mapEditable;
    }

    /** The bounding rectangle of the cell's outline, in the view's pixels. */
    public Rect getBounds() {
        return bounds;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** True once the cell holds a real photo rather than a placeholder or nothing. */
    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    /** True for the cell that holds the map image, which is edited in the map editor. */
    public boolean isMapEditable() {
        return mapEditable;
    }

    PuzzlePiece getPiece() {
        return piece;
    }

    /** A null piece empties the cell. */
    void setPiece(PuzzlePiece piece) {
        this.piece = piece;
        filled = piece != null && piece.isFilled();
    }

    Path getPath() {
        return path;
    }

    void setOutline(float[] outline) {
        this.outline = outline;
        path.reset();
        for (int i = 0; i < outline.length; i += 2) {
            if (i == 0) {
                path.moveTo(outline[0], outline[1]);
            } else {
                path.lineTo(outline[i], outline[i + 1]);
            }
        }
        path.close();
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i < outline.length; i += 2) {
            left = Math.min(left, outline[i]);
            right = Math.max(right, outline[i]);
            top = Math.min(top, outline[i + 1]);
            bottom = Math.max(bottom, outline[i + 1]);
        }
        if (outline.length == 0) {
            bounds.setEmpty();
        } else {
            new RectF(left, top, right, bottom).round(bounds);
        }
    }

    /** Whether the point lies inside the outline (even-odd ray casting). */
    boolean contains(float x, float y) {
        boolean inside = false;
        int n = outline.length / 2;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            float xi = outline[2 * i], yi = outline[2 * i + 1];
            float xj = outline[2 * j], yj = outline[2 * j + 1];
            if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }
}
