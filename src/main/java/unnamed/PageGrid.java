package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Grid of selectable icon buttons.
 */
public class PageGrid implements Summary {

    private Vector items;
    private Vector listeners;
    private int backColor;
    private int textColor;
    private int selectedColor;
    private int borderColor;
    private int highlightColor;
    private int padding;
    private int spacing;
    private int fontSize;
    private int iconSize;
    private int columns;
    private int rows;
    private int width;
    private int height;
    private boolean wrapEnabled;
    private int selectMode;

    public PageGrid(final int width, final int height) {
        this(1, 1, width, height);
    }

    public PageGrid(final int columns, final int rows, final int width, final int height) {
        this.wrapEnabled = true;
        this.selectMode = 1;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
        this.items = new Vector();
        this.listeners = new Vector();
        final StorageProvider singleton = StorageProvider.getInstance();
        this.refreshItems(singleton.resolve(1));
        this.setBackColor(singleton.resolve(0));
        this.textColor = singleton.resolve(125);
        this.selectedColor = singleton.resolve(126);
        this.borderColor = singleton.resolve(127);
        this.highlightColor = singleton.resolve(128);
        this.padding = singleton.resolve(4);
        this.spacing = singleton.resolve(5);
        this.fontSize = singleton.resolve(124);
        this.iconSize = singleton.resolve(123);
    }

    public final void addListener(final ButtonListener l) {
        this.listeners.addElement(l);
    }

    public final IconButton addItem(final IconButton button) {
        synchronized (this.items) {
            button.setColors(this);
            button.setStyle(this.selectMode);
            button.setShowIcon(this.wrapEnabled);
            this.items.addElement(button);
            if (this.columns * this.rows < this.items.size()) {
                final double n = Math.sqrt((double) (this.width * this.height) / this.items.size());
                int ceil = (int) Math.ceil(this.width / n);
                int ceil2 = (int) Math.ceil(this.height / n);
                if (ceil <= 0) {
                    ceil = 1;
                }
                if (ceil2 <= 0) {
                    ceil2 = 1;
                }
                while (ceil * ceil2 < this.items.size()) {
                    if (this.width > this.height) {
                        ++ceil;
                    } else {
                        ++ceil2;
                    }
                }
                this.rows = ceil2;
                final double n2 = Math.sqrt((double) (this.width * this.height) / this.items.size());
                int ceil3 = (int) Math.ceil(this.width / n2);
                int ceil4 = (int) Math.ceil(this.height / n2);
                if (ceil3 <= 0) {
                    ceil3 = 1;
                }
                if (ceil4 <= 0) {
                    ceil4 = 1;
                }
                while (ceil3 * ceil4 < this.items.size()) {
                    if (this.width > this.height) {
                        ++ceil3;
                    } else {
                        ++ceil4;
                    }
                }
                this.columns = ceil3;
            }
        }
        this.selectItem(0);
        return button;
    }

    private int findSelectedIndex() {
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            if (button.isPressed()) {
                return i;
            }
        }
        return -1;
    }

    public final IconButton getSelected() {
        return (IconButton) this.items.elementAt(this.findSelectedIndex());
    }

    private void selectItem(final int index) {
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            if (button.isPressed()) {
                button.setPressed(false);
                break;
            }
        }
        final IconButton button2 = (IconButton) this.items.elementAt(index);
        button2.setPressed(true);
    }

    public final void handleKey(final int n) {
        final int index = this.findSelectedIndex();
        switch (n) {
        case 1: {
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
        case 2: {
            if (index > 0) {
                this.selectItem(index - 1);
                break;
            }
            this.selectItem(this.items.size() - 1);
            break;
        }
        case 5: {
            if (index < this.items.size() - 1) {
                this.selectItem(index + 1);
                break;
            }
            this.selectItem(0);
            break;
        }
        case 6: {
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
        case 8: {
            for (int i = 0; i < this.listeners.size(); ++i) {
                final ButtonListener l = (ButtonListener) this.listeners.elementAt(i);
                l.handleMenuCommand(this.getSelected());
            }
            break;
        }
        }
    }

    private void refreshItems(final int font) {
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            button.setPressed(button.isPressed());
        }
    }

    public final int getIncome() {
        return this.backColor;
    }

    private void setBackColor(final int income) {
        this.backColor = income;
        for (int i = 0; i < this.items.size(); ++i) {
            final IconButton button = (IconButton) this.items.elementAt(i);
            button.setPressed(button.isPressed());
        }
    }

    public final void paintGrid(final Graphics g, final int width, final int height) {
        final int n = width / this.columns;
        final int n2 = height / this.rows;
        int index = 0;
        g.setColor(this.backColor);
        g.fillRect(0, 0, width, height);
        final int n3 = (this.width - this.columns * n) / 2;
        for (int i = 0; i < this.rows; ++i) {
            for (int j = 0; j < this.columns; ++j) {
                if (index < this.items.size()) {
                    ((IconButton) this.items.elementAt(index++)).draw(g, n3 + j * n, i * n2 + 5, n, n2);
                }
            }
        }
    }

    public final int getYear() {
        return this.textColor;
    }

    public final int getCount() {
        return this.selectedColor;
    }

    public final int getDay() {
        return this.borderColor;
    }

    public final int getMonth() {
        return this.highlightColor;
    }

    public final int getExpense() {
        return this.padding;
    }

    public final int getBalance() {
        return this.spacing;
    }

    public final int getMaxDay() {
        return this.fontSize;
    }

    public final int getWeekCount() {
        return this.iconSize;
    }

    public PageGrid() {
    }

    public static Image loadImage(final String name) {
        try {
            return Image.createImage(name);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Image scaleImage(final Image image, final int dstW, final int dstH) {
        final int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        final int width = image.getWidth();
        final int height = image.getHeight();
        final int[] src = rgb;
        final int n = dstW;
        final int n2 = dstH;
        final int n3 = dstW;
        final int n4 = dstH;
        final int[] rgb2 = src;
        final int n5 = width;
        final int n6 = height;
        final int[] dest = new int[n * n2];
        for (int i = 0; i < n4; ++i) {
            final int n7 = i * n6 / n4;
            for (int j = 0; j < n3; ++j) {
                final int n8 = j * n5 / n3;
                dest[n * i + j] = rgb2[n5 * n7 + n8];
            }
        }
        return Image.createRGBImage(dest, dstW, dstH, true);
    }
}
