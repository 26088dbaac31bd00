/*
 * Draws a two-tone button with an icon, as a square of side h-1 centered in the given area, styled
 * as a bordered rounded square or a circle. draw renders the current state once into an offscreen
 * image of the requested size and afterwards just copies it, keeping one image for pressed and one
 * for normal, so colors, style or size set after a state's first draw do not change that state.
 * setColors must be called before the first draw, because rendering reads every color from it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconButton {

    public static int defaultSize =
            PlatformInfo.isRimPlatform() ? 10 : 6;

    private Image normalImage;
    private Image pressedImage;
    private String iconName;
    private boolean pressed = false;
    private Command command;
    private Summary colors;
    /**
     * 1 draws a double rounded-square border, 0 a double circle with the corners painted over, any
     * other value no border.
     */
    private int style = 0;
    private boolean showIcon = true;

    public final void setStyle(int style) {
        this.style = style;
    }

    public final boolean isPressed() {
        return pressed;
    }

    public final void setPressed(boolean isPressed) {
        pressed = isPressed;
    }

    public void draw(Graphics g, int x, int y, int w, int h) {
        if (pressed) {
            if (pressedImage == null) {
                pressedImage = Image.createImage(w, h);
                renderBody(pressedImage.getGraphics(), 0, 0, w, h);
            }
            g.drawImage(pressedImage, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            if (normalImage == null) {
                normalImage = Image.createImage(w, h);
                renderBody(normalImage.getGraphics(), 0, 0, w, h);
            }
            g.drawImage(normalImage, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Geometry for w=40, h=21: rs=20 is the square side, arc=5, horGap=4, cx=20, cy=10, so the
     * square starts at x 10 and the icon is scaled to 20-8=12 pixels and drawn at (14,4).
     */
    private void renderBody(Graphics g, int x, int y, int w, int h) {
        g.setColor(colors.getBackColor());
        g.fillRect(0, 0, w, h);
        final int rs = h - 1;
        final int arc = rs / 4;
        final int horGap = w / 10;
        final int cx = w / 2;
        final int cy = rs / 2;

        int arcX;
        int arcY;
        int arcW;
        int arcH;

        // Four overlapping fills build the two-tone face: the whole square, its lower half, then a
        // half-size square in each color.
        if (pressed) {
            g.setColor(colors.getSelectedColor());
            g.fillRoundRect(x + (cx - cy), y, rs, rs, arc, arc);

            g.setColor(colors.getSelectedLowerColor());
            g.fillRoundRect(x + (cx - cy), y + cy, rs, cy, arc, arc);

            g.setColor(colors.getSelectedLowerColor());
            g.fillRoundRect(x + (cx - cy) + cy, y + arc, cy, cy, arc, arc);

            g.setColor(colors.getSelectedColor());
            g.fillRoundRect(x + (cx - cy), y + cy - arc, cy, cy, arc, arc);

        } else {
            g.setColor(colors.getButtonColor());
            g.fillRoundRect(x + (cx - cy), y, rs, rs, arc, arc);

            g.setColor(colors.getButtonLowerColor());
            g.fillRoundRect(x + (cx - cy), y + cy, rs, cy, arc, arc);

            g.setColor(colors.getButtonLowerColor());
            g.fillRoundRect(x + (cx - cy) + cy, y + arc, cy, cy, arc, arc);

            g.setColor(colors.getButtonColor());
            g.fillRoundRect(x + (cx - cy), y + cy - arc, cy, cy, arc, arc);
        }

        switch (style) {
            case 1:
                g.setColor(colors.getOuterBorderColor());
                g.drawRoundRect(x + (cx - cy), y, rs, rs, arc, arc);
                g.setColor(colors.getInnerBorderColor());
                g.drawRoundRect(x + (cx - cy) + 1, y + 1, rs - 2, rs - 2, arc, arc);
                break;
            case 0:
                g.setColor(colors.getInnerBorderColor());
                g.drawArc(x + (cx - cy), y, rs - 2, rs - 2, 0, 360);
                g.setColor(colors.getOuterBorderColor());
                g.drawArc(x + (cx - cy) + 1, y + 1, rs - 4, rs - 4, 0, 360);

                // Cover the corners outside the circle with the background color
                arcX = x + (cx - cy) - 1;
                arcY = -1;
                arcW = rs;
                arcH = rs;

                // Concentric rings in the background color, each one pixel wider per side than the
                // last, paint over the square corners outside the circle; rs/4 rings are drawn.
                g.setColor(colors.getBackColor());
                g.setClip(0, 0, w, h);
                g.setStrokeStyle(Graphics.SOLID);

                for (int i = 0; i < (arcW / 4); ++i) {
                    g.drawArc(arcX - i, arcY - i, arcW + (i << 1), arcH + (i << 1), 0, 360);
                }
                break;
        }

        Image icon = PageGrid.loadImage(iconName);
        int iconW = rs - (horGap << 1);

        // When showIcon is false, or the scaled size would be 32 or more, the icon is drawn
        // unscaled and centered instead.
        if (showIcon && iconW < 32) {
            icon = PageGrid.scaleImage(icon, iconW, iconW);
            g.drawImage(icon, x + (cx - cy) + horGap, y + horGap, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(icon, x + cx - (icon.getWidth() / 2), y + cy - (icon.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Only reachable through the iconName constructor.
     */
    private IconButton() {
    }

    public IconButton(String iconName) {
        this();
        this.iconName = iconName;
    }

    public final Command getCommand() {
        return command;
    }

    public final void setCommand(Command command) {
        this.command = command;
    }

    public final void setColors(Summary colors) {
        this.colors = colors;
    }

    public final Summary getColors() {
        return colors;
    }

    public final void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
