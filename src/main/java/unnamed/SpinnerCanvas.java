/*
 * Draws a full-screen busy indicator: eight dots on a circle whose shades rotate by one position
 * each time nextFrame advances the frame counter, with optional text below.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class SpinnerCanvas extends Canvas {
    private int frame = 0;
    private char[] textChars;
    private String text;
    private long startTime = 0L;

    public final void resetClock() {
        startTime = (new Date()).getTime();
    }

    public final void nextFrame() {
        ++startTime;
        // frame cycles from 0 to 7, one step per dot.
        frame = (frame + 1) % 8;
    }

    public final void setText(String value) {
        text = value;
        if (value != null) {
            // Keeping the char array lets paint measure the text width with charsWidth.
            textChars = value.toCharArray();
        } else {
            textChars = null;
        }
    }

    protected final void paint(Graphics g) {
        super.setFullScreenMode(true);
        g.setFont(AppSession.defaultFont);
        g.setColor(135, 145, 125);
        g.fillRect(0, 0, super.getWidth(), super.getHeight());
        // offset of the diagonal dots on a circle of radius 20
        int offset = (int) Math.sqrt(200.0D);
        // Each shade is 0xFFFFFF minus k times 0x222222 for k from 0 to 7, so k 0 is white and k 7
        // is 0x111111, near black. Each dot offsets k by its position, so the darkest dot moves
        // around the circle as frame grows.
        g.setColor(16777215 - 2236962 * ((frame + 7) % 8));
        // Each dot is 5 by 5 with its top-left corner on the circle point, so the ring sits
        // slightly right of and below the exact center.
        g.fillArc(super.getWidth() / 2 - 20, super.getHeight() / 2, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * ((frame + 6) % 8));
        g.fillArc(super.getWidth() / 2 - offset, super.getHeight() / 2 - offset, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * ((frame + 5) % 8));
        g.fillArc(super.getWidth() / 2, super.getHeight() / 2 - 20, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * ((frame + 4) % 8));
        g.fillArc(super.getWidth() / 2 + offset, super.getHeight() / 2 - offset, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * ((frame + 3) % 8));
        g.fillArc(super.getWidth() / 2 + 20, super.getHeight() / 2, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * ((frame + 2) % 8));
        g.fillArc(super.getWidth() / 2 + offset, super.getHeight() / 2 + offset, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * ((frame + 1) % 8));
        g.fillArc(super.getWidth() / 2, super.getHeight() / 2 + 20, 5, 5, 0, 360);
        g.setColor(16777215 - 2236962 * (frame % 8));
        g.fillArc(super.getWidth() / 2 - offset, super.getHeight() / 2 + offset, 5, 5, 0, 360);
        if (textChars != null) {
            g.setColor(8, 200, 200);
            // The text is centered horizontally, and its bottom edge sits 30 pixels plus one font
            // height below the center.
            g.drawString(text, super.getWidth() / 2 - AppSession.defaultFont.charsWidth(textChars, 0, textChars.length) / 2, super.getHeight() / 2 + 30 + AppSession.defaultFont.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }

    }
}
