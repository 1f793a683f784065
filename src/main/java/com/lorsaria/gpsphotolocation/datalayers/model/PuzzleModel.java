package com.lorsaria.gpsphotolocation.datalayers.model;

import puzzle.Item;

/**
 * One entry of the photo grid's layout picker: a layout and whether it is the chosen one.
 */
public class PuzzleModel {

    private final Item puzzleLayout;
    private boolean selected;

    public PuzzleModel(Item puzzleLayout, boolean selected) {
        this.puzzleLayout = puzzleLayout;
        this.selected = selected;
    }

    public Item getPuzzleLayout() {
        return puzzleLayout;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
