package javax.microedition.lcdui;

/** Presses soft keys and keys on the host's screens as a user does; the members it needs are package-private. */
public final class Keys {
	private static final Canvas CODES = new Canvas() {
		protected void paint(Graphics g) {
		}
	};

	public static void press(Displayable screen, String label) {
		for (int i = 0; i < screen.getCommands().size(); i++) {
			Command c = (Command) screen.getCommands().elementAt(i);
			if (c.getLabel().equals(label)) {
				// an alert without a listener of the app's is dismissed by the host's own
				CommandListener listener = screen.getCommandListener();
				(listener == null ? Alert.defaultListener : listener).commandAction(c, screen);
				return;
			}
		}
		throw new AssertionError("no soft key " + label + " on " + screen.getTitle());
	}

	/** Opens the entry at this index of an IMPLICIT list, as FIRE on it does. */
	public static void select(List list, int index) {
		list.setSelectedIndex(index, true);
		list.getCommandListener().commandAction(List.SELECT_COMMAND, list);
	}

	public static void key(Displayable screen, int gameAction) {
		screen.keyPressed(CODES.getKeyCode(gameAction));
	}
}
