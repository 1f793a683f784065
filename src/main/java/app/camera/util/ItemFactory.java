package app.camera.util;

import java.util.ArrayList;
import java.util.List;

import freelayout.FreeLayout;
import gridlayout.GridLayoutModel;
import puzzle.Item;
import slantlayout.SlantLayoutModel;

/**
 * The collage layouts offered in the photo grid's picker. A layout is found again by its style
 * (0 for a FreeLayout, 1 for a grid or slant layout), its piece count and its theme, the layout's
 * number among the grid and slant layouts with that piece count. Cell 0 of each layout holds the
 * map image.
 */
public class ItemFactory {

    private static final float THIRD = 1f / 3, TWO_THIRDS = 2f / 3;

    /** Every layout of the picker; the first is the default. */
    public static List<Item> loadAllItems() {
        List<Item> items = new ArrayList<>();

        // Two pieces: the map and the photo.
        items.add(new GridLayoutModel(0, new float[][]{{0, 0, 1, 0.5f}, {0, 0.5f, 1, 1}}));
        items.add(new GridLayoutModel(1, new float[][]{{0, 0, 0.5f, 1}, {0.5f, 0, 1, 1}}));
        items.add(new GridLayoutModel(2, new float[][]{{0, 0, 1, TWO_THIRDS}, {0, TWO_THIRDS, 1, 1}}));
        items.add(new SlantLayoutModel(3, new float[][]{
                {0, 0, 0.65f, 0, 0.35f, 1, 0, 1},
                {0.65f, 0, 1, 0, 1, 1, 0.35f, 1}}));
        items.add(new SlantLayoutModel(4, new float[][]{
                {0, 0, 1, 0, 1, 0.35f, 0, 0.65f},
                {0, 0.65f, 1, 0.35f, 1, 1, 0, 1}}));
        items.add(new FreeLayout(new float[][]{{0, 0, 1, 1}, {0.5f, 0.5f, 0.95f, 0.95f}}));

        // Three pieces.
        items.add(new GridLayoutModel(0, new float[][]{{0, 0, 1, 0.5f}, {0, 0.5f, 0.5f, 1}, {0.5f, 0.5f, 1, 1}}));
        items.add(new GridLayoutModel(1, new float[][]{{0, 0, 0.5f, 1}, {0.5f, 0, 1, 0.5f}, {0.5f, 0.5f, 1, 1}}));
        items.add(new GridLayoutModel(2, new float[][]{{0, 0, 1, THIRD}, {0, THIRD, 1, TWO_THIRDS}, {0, TWO_THIRDS, 1, 1}}));
        // The slanted line runs from (0, 0.6) to (1, 0.4) and meets the lower one at (0.55, 0.49).
        items.add(new SlantLayoutModel(3, new float[][]{
                {0, 0, 1, 0, 1, 0.4f, 0, 0.6f},
                {0, 0.6f, 0.55f, 0.49f, 0.45f, 1, 0, 1},
                {0.55f, 0.49f, 1, 0.4f, 1, 1, 0.45f, 1}}));
        items.add(new FreeLayout(new float[][]{{0, 0, 1, 1}, {0.05f, 0.6f, 0.475f, 0.95f}, {0.525f, 0.6f, 0.95f, 0.95f}}));

        // Four pieces.
        items.add(new GridLayoutModel(0, new float[][]{
                {0, 0, 0.5f, 0.5f}, {0.5f, 0, 1, 0.5f}, {0, 0.5f, 0.5f, 1}, {0.5f, 0.5f, 1, 1}}));
        items.add(new GridLayoutModel(1, new float[][]{
                {0, 0, 1, 0.6f}, {0, 0.6f, THIRD, 1}, {THIRD, 0.6f, TWO_THIRDS, 1}, {TWO_THIRDS, 0.6f, 1, 1}}));
        items.add(new GridLayoutModel(2, new float[][]{
                {0, 0, 0.6f, 1}, {0.6f, 0, 1, THIRD}, {0.6f, THIRD, 1, TWO_THIRDS}, {0.6f, TWO_THIRDS, 1, 1}}));
        // Lines from (0.6, 0) to (0.4, 1) and from (0, 0.4) to (1, 0.6), crossing at the centre.
        items.add(new SlantLayoutModel(3, new float[][]{
                {0, 0, 0.6f, 0, 0.5f, 0.5f, 0, 0.4f},
                {0.6f, 0, 1, 0, 1, 0.6f, 0.5f, 0.5f},
                {0, 0.4f, 0.5f, 0.5f, 0.4f, 1, 0, 1},
                {0.5f, 0.5f, 1, 0.6f, 1, 1, 0.4f, 1}}));
        return items;
    }

    /**
     * The picker's layout with this style, piece count and theme (a FreeLayout ignores the theme).
     * Failing that, the first with that piece count, and failing that the default layout, so that
     * (0, 0, 0) from an intent without extras still gives a layout.
     */
    public static Item createItem(int style, int pieceCount, int theme) {
        List<Item> items = loadAllItems();
        Item sameCount = null;
        for (Item item : items) {
            if (item.getPieceCount() != pieceCount) {
                continue;
            }
            if (sameCount == null) {
                sameCount = item;
            }
            boolean free = item instanceof FreeLayout;
            if (style == 0 && free || style != 0 && !free && themeOf(item) == theme) {
                return item;
            }
        }
        return sameCount != null ? sameCount : items.get(0);
    }

    private static int themeOf(Item item) {
        if (item instanceof GridLayoutModel) {
            return ((GridLayoutModel) item).getThemeId();
        }
        return ((SlantLayoutModel) item).getThemeId();
    }
}
