/*
 * Shows one category's AccountRecord entries on a Canvas, each as an amount line and a
 * word-wrapped name, with a box around the selected entry. show loads the data. paint lays entries
 * out downward from topIndex or upward from bottomIndex, depending on paintMode, and records which
 * entries reached the edges and whether the edge entry was cut off. keyPressed reads those results
 * to choose the next layout. The commands edit the entry, delete it after confirmation on a
 * SyncTask behind the shared progress dialog, or go back to the list screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * 流水展示页
 *
 */
public final class RecordListCanvas extends Canvas implements CommandListener {

	/**
	 * Width of the label prefix, kept free on the first wrapped line of each name.
	 */
	private static final int labelWidth = AppSession.defaultFont.charsWidth("名称:".toCharArray(), 0, "名称:".length());
	private Display display;
	private Vector records;
	private Category category;
	private ListScreen listener;
	private int selectedIndex = 0;
	/**
	 * topIndex and bottomIndex are the first and last entries drawn by the latest paint, and the
	 * layout direction sets one of them for the next paint.
	 */
	private int topIndex = 0;
	private int bottomIndex = 0;
	/**
	 * Set by paint when the entry at the layout edge was cut off; keyPressed uses it to choose the
	 * layout direction.
	 */
	private boolean moreBelow = false;
	/**
	 * 1 lays entries out downward from topIndex; 0 lays them out upward from bottomIndex.
	 */
	private int paintMode = 1;

	public RecordListCanvas() {
		this.addCommand(AppResources.editCommand);
		this.addCommand(AppResources.backCommand);
		this.addCommand(AppResources.deleteCommand);
		this.setCommandListener(this);
	}

	/**
	 * Resets selection and scrolling to the top and uses downward layout. The title is the given
	 * prefix plus the category name.
	 */
	public final void show(String title, Category category, Display display, ListScreen listener, Vector records) {
		// Nothing here makes the canvas current or repaints it.
		this.selectedIndex = 0;
		this.topIndex = 0;
		this.bottomIndex = 0;
		this.paintMode = 1;
		this.category = category;
		this.setTitle(title + category.getTitle());
		this.records = records;
		this.display = display;
		this.listener = listener;
	}

	/**
	 * Splits text into lines no wider than width pixels, using the default font's character
	 * widths. The first line's budget starts at labelWidth so it fits after the label. With width
	 * 100, labelWidth 30 and 10-pixel characters, line one holds 7 characters and each later line
	 * holds 10. Null text gives an empty vector.
	 */
	private static Vector wrapText(String text, int width) {
		Vector v = new Vector();
		if (text != null) {
			int allWidth = labelWidth;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char ch = text.charAt(i);
				int charWidth = AppSession.defaultFont.charWidth(ch);
				if (allWidth + charWidth <= width) {
					allWidth += charWidth;
				} else {
					v.addElement(sb.toString());
					sb = new StringBuffer();
					allWidth = charWidth;
				}
				sb.append(ch);
			}
			if (sb.length() > 0) {
				v.addElement(sb.toString());
			}
		}
		return v;
	}

	protected final void paint(Graphics g) {
		g.setFont(AppSession.defaultFont);
		// The size comes from whichever Displayable is current, not from this canvas.
		int width = display.getCurrent().getWidth();
		int height = display.getCurrent().getHeight();
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, width, height);
		if (this.records != null) {
			if (this.paintMode == 1) {
				// lay out downwards starting at topIndex
				int y = 0;
				int index = this.topIndex;
				while (index < this.records.size()) {
					g.setColor(0, 0, 0);
					AccountRecord record = (AccountRecord) this.records.elementAt(index);
					Vector items = wrapText(record.getName(), width);
					// top and bottom bracket the entry's lines so the selection box surrounds its
					// amount and name.
					int top = y + 1;
					y += AppSession.defaultFont.getHeight() + 3;
					g.drawString("金额:" + record.getAmount(), 1, y, Graphics.BOTTOM | Graphics.LEFT);
					for (int i = 0; i < items.size(); i++) {
						y += AppSession.defaultFont.getHeight() + 2;
						if (i == 0) {
							g.drawString("描述:" + items.elementAt(i), 1, y, Graphics.BOTTOM | Graphics.LEFT);
						} else {
							g.drawString(items.elementAt(i).toString(), 1, y, Graphics.BOTTOM | Graphics.LEFT);
						}
					}
					int bottom = y + 1;
					if (index == this.selectedIndex) {
						g.setColor(30, 200, 200);
						g.drawRect(0, top, width, bottom - top);
					}
					// An entry that runs past the bottom edge is still drawn in part, becomes
					// bottomIndex, sets moreBelow and stops the loop. An entry that fits gets a
					// separator line, and the loop moves on.
					if (y > height) {
						this.bottomIndex = index;
						this.moreBelow = true;
					} else {
						g.setColor(200, 200, 200);
						y += 2;
						g.drawLine(1, y, width, y);
						this.bottomIndex = index;
						this.moreBelow = false;
						index++;
						continue;
					}
					break;
				}
			} else {
				// lay out upwards starting at bottomIndex
				int y = height;
				int index = this.bottomIndex;
				while (index >= 0) {
					g.setColor(0, 0, 0);
					AccountRecord record = (AccountRecord) this.records.elementAt(index);
					Vector items = wrapText(record.getName(), width);
					// Line offsets are first worked out upward to find the entry's top y; the
					// strings are then drawn downward from there so they read in normal order.
					int bottom = y;
					y -= AppSession.defaultFont.getHeight() + 1;
					Vector strings = new Vector();
					strings.addElement("金额:" + record.getAmount());
					for (int j = 0; j < items.size(); j++) {
						y -= AppSession.defaultFont.getHeight() + 2;
						if (j == 0) {
							strings.addElement("名称:" + items.elementAt(j));
						} else {
							strings.addElement(items.elementAt(j).toString());
						}
					}
					int top = y - 1;
					int offset = y;
					for (int ii = 0; ii < strings.size(); ii++) {
						g.drawString((String) strings.elementAt(ii), 1, offset, Graphics.TOP | Graphics.LEFT);
						offset += AppSession.defaultFont.getHeight() + 2;
					}
					if (index == this.selectedIndex) {
						g.setColor(30, 200, 200);
						g.drawRect(0, top, width, bottom - top - 1);
					}
					// An entry that crosses the top edge becomes topIndex, sets moreBelow and ends
					// the upward loop.
					if (y < 0) {
						this.topIndex = index;
						this.moreBelow = true;
					} else {
						g.setColor(200, 200, 200);
						y -= 2;
						g.drawLine(1, y, width, y);
						this.topIndex = index;
						this.moreBelow = false;
						if (this.bottomIndex < this.records.size()) {
							this.moreBelow = true;
						}
						index--;
						continue;
					}
					break;
				}
			}
		}
	}

	/**
	 * Delete asks first: the alert stays until answered and sends its OK and Cancel back to this
	 * listener.
	 */
	public final void commandAction(final Command command, final Displayable s) {
		if (command == AppResources.deleteCommand) {
			// Delete and edit do nothing on an empty list, because selectedIndex would not name a
			// record.
			if (this.records.size() <= 0) {
				return;
			}
			final Alert alert = new Alert("提示", "删除本条账目后不可恢复,确认删除?", null, AlertType.CONFIRMATION);
			alert.addCommand(AppResources.okCommand);
			alert.addCommand(AppResources.cancelCommand);
			alert.setTimeout(Alert.FOREVER);
			alert.setCommandListener(this);
			this.display.setCurrent(alert);
			return;
		} else {
			if (command == AppResources.editCommand) {
				if (this.records.size() <= 0) {
					return;
				}
				final AccountRecord record = (AccountRecord) this.records.elementAt(this.selectedIndex);
				AppResources.entryForm.showEdit(this.display, this, this.category, record);
				return;
			} else {
				if (command == AppResources.backCommand) {
					this.display.setCurrent(AppResources.listScreen);
					return;
				}
				// OK comes from the confirmation alert. The selected record is deleted on a
				// SyncTask only if the progress dialog was not already showing, so a second
				// confirmation during a running delete starts nothing.
				if (command == AppResources.okCommand) {
					final AccountRecord record = (AccountRecord) this.records.elementAt(this.selectedIndex);
					if (AppSession.progress.show(this.display, "删除中")) {
						new SyncTask(this, record).start();
					}
					return;
				}
				// Cancel dismisses the alert by returning to this canvas.
				if (command == AppResources.cancelCommand) {
					this.display.setCurrent(this);
					return;
				}
			}
		}
	}

	/**
	 * Moving down onto bottomIndex switches to upward layout if that item overflowed, so it ends at
	 * the bottom edge. Moving up above topIndex scrolls back one item.
	 */
	protected final void keyPressed(final int keyCode) {
		int gameAction;
		if ((gameAction = this.getGameAction(keyCode)) == DOWN) {
			if (this.selectedIndex < this.records.size() - 1) {
				++this.selectedIndex;
				// Example: entries 0 to 3 are drawn and 3 is cut off (bottomIndex 3, moreBelow
				// true). Moving from 2 to 3 switches to upward layout from 3, so that entry ends
				// at the bottom edge. Moving on to 4 raises bottomIndex to 4 as the new anchor.
				if (this.selectedIndex >= this.bottomIndex && this.bottomIndex <= this.records.size() - 1) {
					if (this.moreBelow) {
						this.paintMode = 0;
					} else {
						this.paintMode = 1;
					}
					if (this.selectedIndex > this.bottomIndex) {
						++this.bottomIndex;
					}
				}
			}
		} else if (gameAction == UP && this.selectedIndex > 0) {
			--this.selectedIndex;
			// Moving above topIndex shifts topIndex up by one. Landing on topIndex itself only
			// switches back to downward layout, so that entry starts at the top.
			if (this.selectedIndex < this.topIndex && this.topIndex > 0) {
				this.paintMode = 1;
				--this.topIndex;
			} else if (this.selectedIndex == this.topIndex) {
				this.paintMode = 1;
			}
		}
		this.repaint();
	}

	/**
	 * These accessors expose the category and ListScreen the canvas was last shown with.
	 */
	static Category getCategory(RecordListCanvas canvas) {
		return canvas.category;
	}

	static ListScreen getListener(RecordListCanvas canvas) {
		return canvas.listener;
	}

}
