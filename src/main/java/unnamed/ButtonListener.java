/*
 * Receives the icon button whose menu command is to be handled.
 */
package unnamed;

/**
 * 菜单按钮选中监听
 */
public interface ButtonListener {

	public abstract void handleMenuCommand(IconButton button);
}
