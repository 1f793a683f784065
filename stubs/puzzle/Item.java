/*
 * Stand-in for the collage (puzzle) library's layout type, which the app imports as puzzle.Item:
 * a collage layout given as one outline per cell, in fractions of the view's width and height.
 */
package puzzle;

public abstract class Item {

    /** Per cell, the corners as x,y pairs in 0..1, in order around the cell. */
    private final float[][] outlines;

    protected Item(float[][] outlines) {
        this.outlines = outlines;
    }

    public int getPieceCount() {
        return outlines.length;
    }

    /** The corners of cell {@code index} in pixels, for a view of the given size. */
    float[] getCellOutline(int index, int width, int height) {
        float[] unit = outlines[index];
        float[] outline = new float[unit.length];
        for (int i = 0; i < unit.length; i += 2) {
            outline[i] = unit[i] * width;
            outline[i + 1] = unit[i + 1] * height;
        }
        return outline;
    }

    /** Turns rectangles given as {left, top, right, bottom} fractions into four-corner outlines. */
    protected static float[][] rectOutlines(float[][] rects) {
        float[][] outlines = new float[rects.length][];
        for (int i = 0; i < rects.length; i++) {
            float l = rects[i][0], t = rects[i][1], r = rects[i][2], b = rects[i][3];
            outlines[i] = new float[]{l, t, r, t, r, b, l, b};
        }
        return outlines;
    }
}
