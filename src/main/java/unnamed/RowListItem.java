/*
 * Draws a two-column table as a form item. The row given to the constructor is the header at index
 * 0, and addRow appends data rows below it. Up and down keys arrive through traverse, which moves
 * selectedRow among the data rows and, past either end, asks the ListScreen listener for the
 * previous or next page. clearRows shrinks the table back to the header alone. Colors are resolved
 * from StorageProvider once, and the Summary getters expose some of them to other code.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RowListItem extends CustomItem implements Summary {
    private Display display;
    private boolean highlightEnabled;
    private int rowCount = 1;
    private int columnCount = 2;
    private int rowHeight = 25;
    private int padding = 0;
    /**
     * Table row of the highlight; it starts at 1, the first data row, because row 0 is the header.
     */
    private int selectedRow = 1;
    private String[][] rows;
    private int textColor;
    private int backgroundColor;
    private int lineColor;
    private int headerTextColor;
    private int headerColor;
    private int selectedColor;
    private int focusColor;
    private int width;
    private ListScreen listener;

    public RowListItem(Display display, String[] row, int rowTotal, int pageSize, int width, ListScreen listener) {
        super((String) null);
        this.listener = listener;
        this.display = display;
        this.width = width;
        highlightEnabled = true;
        StorageProvider storageProvider = StorageProvider.getInstance();
        focusColor = storageProvider.resolve(3);
        selectedColor = storageProvider.resolve(2);
        headerColor = storageProvider.resolve(123);
        headerTextColor = storageProvider.resolve(124);
        textColor = storageProvider.resolve(1);
        backgroundColor = storageProvider.resolve(0);
        lineColor = 4;
        columnCount = row.length;
        rowCount = 1;
        // The column count follows the header's length, but paint draws only columns 0 and 1.
        rows = new String[rowCount][columnCount];
        rows[rowCount - 1] = row;
    }

    public final void refresh() {
        try {
            super.repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void keyPressed(int keyCode) {
    }

    /**
     * Copies row references into an array one longer, so rows always has exactly rowCount entries;
     * invalidate asks the form to lay the item out again.
     */
    public final synchronized void addRow(String[] row) {
        String[][] newRows = new String[rowCount + 1][columnCount];

        int i;
        for (i = 0; i < rowCount; ++i) {
            newRows[i] = rows[i];
        }

        newRows[i] = row;
        rows = newRows;
        ++rowCount;
        super.invalidate();
    }

    // keeps the header row and drops the row after it
    private synchronized void removeRow(int index) {
        String[][] newRows = new String[rowCount - 1][columnCount];
        int headerIndex = 0;
        int i = 0;

        while (i < rowCount - 1) {
            if (i > headerIndex) {
                newRows[i] = rows[i + 1];
            } else if (i <= headerIndex) {
                newRows[i] = rows[i];
            }

            ++i;
        }

        rows = newRows;
        --rowCount;
        super.invalidate();
    }

    public final void clearRows() {
        // Example: with a header and three data rows, rowCount is 4 and the loop removes three
        // times, leaving rowCount 1.
        while (getLastIndex() > 0) {
            removeRow(0);
        }

    }

    protected final int getMinContentHeight() {
        // The item asks for the full size of the current displayable, so it fills the screen.
        return display.getCurrent().getHeight();
    }

    protected final int getMinContentWidth() {
        return display.getCurrent().getWidth();
    }

    protected final int getPrefContentHeight(int width) {
        return this.getMinContentHeight();
    }

    protected final int getPrefContentWidth(int height) {
        return this.getMinContentWidth();
    }

    protected final boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        switch (direction) {
            case Canvas.UP:
                // Selection never moves up onto the header row; from row 1 the listener shows the
                // previous page instead.
                if (selectedRow > 1) {
                    --selectedRow;
                    super.repaint();
                } else {
                    listener.showPreviousPage(display, listener);
                }
                break;

            case Canvas.DOWN:
                // Example: with rowCount 5, DOWN stops at row 4, and the next DOWN asks for the
                // next page.
                if (selectedRow < rowCount - 1) {
                    ++selectedRow;
                    super.repaint();
                } else {
                    listener.showNextPage(display, listener);
                }
        }

        // Returning true keeps focus inside this item for every direction.
        return true;
    }

    public final int getSelectedIndex() {
        // Converts the table row to a zero-based data-row index: selectedRow 1 gives 0.
        return selectedRow - 1;
    }

    public final void setSelectedIndex(int index) {
        this.selectedRow = index;
    }

    private synchronized int getLastIndex() {
        return rowCount - 1;
    }

    public final int getBackColor() {
        return backgroundColor;
    }

    public final int getButtonColor() {
        return 0;
    }

    public final int getButtonLowerColor() {
        return 0;
    }

    public final int getSelectedColor() {
        return 0;
    }

    public final int getSelectedLowerColor() {
        return 0;
    }

    public final int getOuterBorderColor() {
        return lineColor;
    }

    public final int getInnerBorderColor() {
        return 0;
    }

    public final int getHighlightTextColor() {
        return headerTextColor;
    }

    public final int getTextColor() {
        return headerColor;
    }

    protected final synchronized void paint(Graphics g, int contentWidth, int contentHeight) {
        // The first column is as wide as the date text plus one pixel, and its vertical divider
        // sits one pixel to the right of that.
        int firstColumnWidth = AppSession.dateWidth + 1;
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, display.getCurrent().getHeight());
        Font font = AppSession.defaultFont;
        rowHeight = font.getHeight();
        g.setFont(font);
        g.setColor(focusColor);
        if (highlightEnabled) {
            // Each row takes rowHeight + 3 pixels, where rowHeight is the font height. Example:
            // font height 12 gives a pitch of 15, so with selectedRow 1 the bar starts at y 16 and
            // is 14 pixels tall.
            g.fillRect(0, 1 + selectedRow * (rowHeight + 3), width - 1, rowHeight + 2);
        }

        g.setColor(lineColor);
        int i;
        int lineY;
        // Draws rowCount + 1 horizontal lines at multiples of the row pitch, so the last row is
        // closed at the bottom.
        for (i = 0; i <= rowCount; ++i) {
            lineY = i * rowHeight;
            if (i != 0) {
                lineY = i * rowHeight + i * 3;
            }

            g.drawLine(0, lineY, width - 1, lineY);
        }

        g.drawLine(0, 0, 0, rowCount * (rowHeight + 3));
        g.drawLine(firstColumnWidth + 1, 0, firstColumnWidth + 1, rowCount * (rowHeight + 3));
        g.setColor(lineColor);
        g.drawLine(contentWidth - 1, 0, contentWidth - 1, rowCount * (rowHeight + 3));

        for (i = 0; i < rowCount; ++i) {
            // the first row is the header
            if (i == 0) {
                g.setColor(headerColor);
                g.fillRect(1, 1, g.getClipWidth() - 2, rowHeight + 2);
                g.setColor(headerTextColor);
            }

            // The current clip is saved so that each cell can be clipped to its own box and then
            // restored.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            if (selectedRow == i) {
                g.setColor(selectedColor);
            } else {
                g.setColor(textColor);
            }

            // Data rows start 3 pixels into their band and the header 2. Example with rowHeight
            // 12: row 1 is clipped from y 18 for 12 pixels, and its text bottom sits at 2 * 15 - 1
            // = 29.
            int topOffset = 3;
            int baselineShift = 1;
            if (i == 0) {
                topOffset = 2;
                baselineShift = 0;
            }

            // Null cells are skipped, so a row may leave either column blank.
            if (rows[i][0] != null) {
                g.setClip(1, i * (rowHeight + 3) + topOffset, firstColumnWidth, rowHeight);
                g.drawString(rows[i][0], 2, (i + 1) * (rowHeight + topOffset) - baselineShift, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                clipX = g.getClipX();
                clipY = g.getClipY();
                clipWidth = g.getClipWidth();
                clipHeight = g.getClipHeight();
            }

            if (rows[i][1] != null) {
                g.setClip(firstColumnWidth + 2, i * (rowHeight + 3) + topOffset, width - firstColumnWidth, rowHeight);
                g.drawString(rows[i][1], firstColumnWidth + 3, (i + 1) * (rowHeight + topOffset) - baselineShift, Graphics.BOTTOM | Graphics.LEFT);
                g.setClip(clipX, clipY, clipWidth, clipHeight);
            }
        }
    }
}
