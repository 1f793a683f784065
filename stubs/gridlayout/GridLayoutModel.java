/*
 * Stand-in for the collage (puzzle) library's straight grid layout, as the app names it
 * (gridlayout.GridLayoutModel; PuzzleAdapter's grid.GridLayoutModel is the same class): cells are
 * rectangles given as {left, top, right, bottom} fractions of the view.
 */
package gridlayout;

import puzzle.Item;

public class GridLayoutModel extends Item {

    private final int themeId;

    public GridLayoutModel(int themeId, float[][] rects) {
        super(rectOutlines(rects));
        this.themeId = themeId;
    }

    /** The layout's number among the grid and slant layouts with the same piece count. */
    public int getThemeId() {
        return themeId;
    }
}
