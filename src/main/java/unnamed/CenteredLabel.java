/*
 * Draws an IconButton icon with a text label centered under it, and inverts the label colors while
 * the button is pressed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CenteredLabel extends IconButton {
    private String text;

    public CenteredLabel(String label, String iconName) {
        super(iconName);
        text = label;
    }

    public final void draw(Graphics g, int x, int y, int width, int height) {
        Font font = AppSession.defaultFont;
        int fontHeight = font.getHeight();
        int stringWidth = font.stringWidth(text);
        // the label is drawn below the icon
        height -= fontHeight + IconButton.defaultSize;
        // Shrinking height first gives the icon only the space above the label, and y + height
        // then becomes the label's top edge.
        super.draw(g, x, y, width, height);
        if (super.isPressed()) {
            g.setColor(super.getColors().getTextColor());
            // When pressed, a box in the text color and the size of the label is filled first, so
            // the highlight text color stands out against it.
            g.fillRect(x + width / 2 - stringWidth / 2, y + height, stringWidth, fontHeight);
            g.setColor(super.getColors().getHighlightTextColor());
        } else {
            g.setColor(super.getColors().getTextColor());
        }

        g.setFont(font);
        g.drawString(text, x + width / 2 - stringWidth / 2, y + height, Graphics.TOP | Graphics.LEFT);
    }
}
