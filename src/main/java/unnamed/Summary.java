/*
 * Declares nine int color getters: background, outer and inner border, button and selected fills
 * with their lower shades, and normal and highlighted text.
 */
package unnamed;

public interface Summary {

	public abstract int getBackColor();

	public abstract int getOuterBorderColor();

	public abstract int getInnerBorderColor();

	public abstract int getButtonLowerColor();

	public abstract int getButtonColor();

	public abstract int getSelectedLowerColor();

	public abstract int getSelectedColor();

	public abstract int getTextColor();

	public abstract int getHighlightTextColor();
}
