package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

	/**
	 * Creates a canvas whose grid is built from the canvas size.
	 *
	 * @see #GameCanvas(int,int)
	 */
	public GameCanvas() {
		super();
		view = new PageGrid(getWidth(), getHeight());
	}

	/**
	 * Creates a canvas whose grid is built from the given coordinates and the
	 * canvas size.
	 *
	 * @param clientX the x-coordinate passed to the grid
	 * @param clientY the y-coordinate passed to the grid
	 */
	public GameCanvas(int clientX, int clientY) {
		super();
		view = new PageGrid(clientX, clientY, getWidth(), getHeight());
	}

	public final void addListener(ButtonListener listener) {
		view.addListener(listener);
	}

	public final CenteredLabel createEntry(String label, String iconName) {
		return (CenteredLabel)view.addItem(new CenteredLabel(label, iconName));
	}

	public final IconButton getSelected() {
		return view.getSelected();
	}

	protected final void paint(Graphics g) {
		view.paintGrid(g, this.getWidth(), this.getHeight());
	}

	protected final void keyPressed(int keyCode) {
		view.handleKey(this.getGameAction(keyCode));
		this.repaint();
	}

	/**
	 * The grid that holds the items and handles key input.
	 */
	private PageGrid view;
}
