/*
 * A plain mutable holder of seven settings: each setter stores its argument unchanged with no
 * checks, and each getter returns what was stored.
 */
package com.bravavex.jpdf.navtree.shapes;

import java.awt.Color;

/**
 * The appearance settings the setup sections load and save: orientation, paper size
 * (a font name), copies (a size, 0 for automatic), index, and the colours.
 */
public class PrintSettings {

    /**
     * The int fields start at 0 and the string and colours at null until they are set; nothing
     * here fills in defaults.
     */
    private int orientation;

    private String paperSize;

    private int copies;

    /**
     * Like the other ints, index accepts any value, negatives included.
     */
    private int index;

    /**
     * The three colours are separate fields: setting one leaves the others as they were, and each
     * stores the very Color object passed in.
     */
    private Color color;

    private Color fillColor;

    private Color strokeColor;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }
}
