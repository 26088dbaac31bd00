/*
 * Lays out icon buttons in a grid of columns and rows, moves the selection with game actions and
 * reports the selected button to listeners on fire. There is no separate selection field: the
 * selection is the button whose pressed flag is set, found by scanning items. The constructor
 * reads colours from the StorageProvider singleton. Each added button gets this grid as its colour
 * source, and the grid then grows so that every button has a cell. Two static helpers load an
 * image resource and scale an image by nearest neighbour.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of selectable icon buttons.
 */
public class PageGrid implements Summary {

    /**
     * IconButtons in row-major order; addItem locks this Vector while it adds and resizes.
     */
    private Vector items;
    private Vector listeners;
    private int backColor;
    private int buttonColor;
    private int buttonLowerColor;
    private int selectedColor;
    private int selectedLowerColor;
    private int outerBorderColor;
    private int innerBorderColor;
    private int highlightTextColor;
    private int textColor;
    private int columns;
    private int rows;
    private int width;
    private int height;
    private boolean showIcons;
    private int buttonStyle;

    /**
     * Starts as a single cell; addItem enlarges the grid as buttons arrive.
     */
    public PageGrid(final int width, final int height) {
        this(1, 1, width, height);
    }

    public PageGrid(final int columns, final int rows, final int width, final int height) {
        this.showIcons = true;
        this.buttonStyle = 1;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
        this.items = new Vector();
        this.listeners = new Vector();
        // Colour codes come from StorageProvider.resolve with fixed keys. refreshItems and
        // setBackColor run here while items is still empty.
        final StorageProvider singleton = StorageProvider.getInstance();
        this.refreshItems(singleton.resolve(1));
        this.setBackColor(singleton.resolve(0));
        this.buttonColor = singleton.resolve(125);
        this.buttonLowerColor = singleton.resolve(126);
        this.selectedColor = singleton.resolve(127);
        this.selectedLowerColor = singleton.resolve(128);
        this.outerBorderColor = singleton.resolve(4);
        this.innerBorderColor = singleton.resolve(5);
        this.highlightTextColor = singleton.resolve(124);
        this.textColor = singleton.resolve(123);
    }

    public final void addListener(final ButtonListener l) {
        this.listeners.addElement(l);
    }

    public final IconButton addItem(final IconButton button) {
        synchronized (this.items) {
            // Style and icon flag are copied onto the button at this point, so every button gets
            // the grid's current look.
            button.setColors(this);
            button.setStyle(this.buttonStyle);
            button.setShowIcon(this.showIcons);
            this.items.addElement(button);
            // Resizes only when the cells can no longer hold every button. Each cell is taken as a
            // square of area width*height/count. With 240x320 and five buttons the side is about
            // 123.9, which gives 2 columns and 3 rows, or six cells. The loop then adds a column
            // when the grid is wider than tall, or a row otherwise, until there are enough cells.
            if (this.columns * this.rows < this.items.size()) {
                final double cellSide = Math.sqrt((double) (this.width * this.height) / this.items.size());
                int gridColumns = (int) Math.ceil(this.width / cellSide);
                int gridRows = (int) Math.ceil(this.height / cellSide);
                // A zero width or height would give zero here, so one column and one row are the
                // minimum.
                if (gridColumns <= 0) {
                    gridColumns = 1;
                }
                if (gridRows <= 0) {
                    gridRows = 1;
                }
                while (gridColumns * gridRows < this.items.size()) {
                    if (this.width > this.height) {
                        ++gridColumns;
                    } else {
                        ++gridRows;
                    }
                }
                this.rows = gridRows;
                this.columns = gridColumns;
            }
        }
        // Every add moves the selection back to the first button.
        this.selectItem(0);
        return button;
    }

    /**
     * Returns the position of the first pressed button, or -1 when no button is pressed.
     */
    private int findSelectedIndex() {
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            if (button.isPressed()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Expects a pressed button; after any addItem the first button is pressed.
     */
    public final IconButton getSelected() {
        return (IconButton) this.items.elementAt(this.findSelectedIndex());
    }

    /**
     * Clears the first pressed button before pressing the new one, so while selection goes only
     * through here at most one button stays pressed.
     */
    private void selectItem(final int index) {
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            if (button.isPressed()) {
                button.setPressed(false);
                break;
            }
        }
        final IconButton selected = (IconButton) this.items.elementAt(index);
        selected.setPressed(true);
    }

    /**
     * UP and DOWN move by one row, LEFT and RIGHT by one item, and moves wrap at the ends. With 3
     * columns, UP from index 4 goes to 1. UP from index 2, already in the top row, also goes to 1.
     * UP from 0 jumps to the last button.
     */
    public final void handleKey(final int gameAction) {
        final int index = this.findSelectedIndex();
        switch (gameAction) {
        case Canvas.UP: {
            if (index > 0) {
                if (index >= this.columns) {
                    this.selectItem(index - this.columns);
                    break;
                }
                this.selectItem(index - 1);
                break;
            }
            else {
                this.selectItem(this.items.size() - 1);
                break;
            }
        }
        case Canvas.LEFT: {
            if (index > 0) {
                this.selectItem(index - 1);
                break;
            }
            this.selectItem(this.items.size() - 1);
            break;
        }
        case Canvas.RIGHT: {
            if (index < this.items.size() - 1) {
                this.selectItem(index + 1);
                break;
            }
            this.selectItem(0);
            break;
        }
        // When no button sits one row below, DOWN lands on the last button; from the last button
        // it wraps to the first.
        case Canvas.DOWN: {
            if (index < this.items.size() - 1) {
                if (index + this.columns < this.items.size()) {
                    this.selectItem(index + this.columns);
                    break;
                }
                this.selectItem(this.items.size() - 1);
                break;
            }
            else {
                this.selectItem(0);
                break;
            }
        }
        // Every registered listener gets the same selected button, in the order the listeners were
        // added.
        case Canvas.FIRE: {
            for (int i = 0; i < this.listeners.size(); ++i) {
                final ButtonListener l = (ButtonListener) this.listeners.elementAt(i);
                l.handleMenuCommand(this.getSelected());
            }
            break;
        }
        }
    }

    private void refreshItems(final int color) {
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            button.setPressed(button.isPressed());
        }
    }

    public final int getBackColor() {
        return this.backColor;
    }

    private void setBackColor(final int color) {
        this.backColor = color;
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            button.setPressed(button.isPressed());
        }
    }

    public final void paintGrid(final Graphics g, final int width, final int height) {
        // The given width and height are split evenly into cells. The pixels left over from the
        // division are shared on both sides using the width given to the constructor, and rows
        // start 5 pixels down. With width 240 and 7 columns, each cell is 34 wide and the offset
        // is (240 - 238) / 2 = 1.
        final int cellWidth = width / this.columns;
        final int cellHeight = height / this.rows;
        int index = 0;
        g.setColor(this.backColor);
        g.fillRect(0, 0, width, height);
        final int left = (this.width - this.columns * cellWidth) / 2;
        for (int i = 0; i < this.rows; ++i) {
            for (int j = 0; j < this.columns; ++j) {
                // Cells after the last button show only the background.
                if (index < this.items.size()) {
                    ((IconButton) this.items.elementAt(index++)).draw(g, left + j * cellWidth, i * cellHeight + 5, cellWidth, cellHeight);
                }
            }
        }
    }

    public final int getButtonColor() {
        return this.buttonColor;
    }

    public final int getButtonLowerColor() {
        return this.buttonLowerColor;
    }

    public final int getSelectedColor() {
        return this.selectedColor;
    }

    public final int getSelectedLowerColor() {
        return this.selectedLowerColor;
    }

    public final int getOuterBorderColor() {
        return this.outerBorderColor;
    }

    public final int getInnerBorderColor() {
        return this.innerBorderColor;
    }

    public final int getHighlightTextColor() {
        return this.highlightTextColor;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    /**
     * Leaves items and listeners null, so the other methods need one of the sizing constructors.
     */
    public PageGrid() {
    }

    /**
     * Prints the error and returns null when the resource cannot be read.
     */
    public static Image loadImage(final String name) {
        try {
            return Image.createImage(name);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Nearest-neighbour scaling: each target pixel copies the source pixel at j*width/dstW,
     * i*height/dstH. When 100 columns shrink to 50, target column 10 reads source column 20. The
     * result keeps alpha.
     */
    public static Image scaleImage(final Image image, final int dstW, final int dstH) {
        final int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int[] dest = new int[dstW * dstH];
        for (int i = 0; i < dstH; ++i) {
            final int srcY = i * height / dstH;
            for (int j = 0; j < dstW; ++j) {
                final int srcX = j * width / dstW;
                dest[dstW * i + j] = rgb[width * srcY + srcX];
            }
        }
        return Image.createRGBImage(dest, dstW, dstH, true);
    }
}
