/*
 * Stand-in for the collage (puzzle) library's free layout (freelayout.FreeLayout): rectangles at
 * any place, which may overlap; a later cell lies over an earlier one.
 */
package freelayout;

import puzzle.Item;

public class FreeLayout extends Item {

    public FreeLayout(float[][] rects) {
        super(rectOutlines(rects));
    }
}
