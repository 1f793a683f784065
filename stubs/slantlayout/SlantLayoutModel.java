/*
 * Stand-in for the collage (puzzle) library's slant layout, as the app names it
 * (slantlayout.SlantLayoutModel; PuzzleAdapter's slant.SlantLayoutModel is the same class): cells
 * are convex outlines with slanted edges, given as x,y corner pairs in fractions of the view.
 */
package slantlayout;

import puzzle.Item;

public class SlantLayoutModel extends Item {

    private final int themeId;

    public SlantLayoutModel(int themeId, float[][] outlines) {
        super(outlines);
        this.themeId = themeId;
    }

    /** The layout's number among the grid and slant layouts with the same piece count. */
    public int getThemeId() {
        return themeId;
    }
}
