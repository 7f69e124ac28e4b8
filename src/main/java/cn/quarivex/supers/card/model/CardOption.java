/*
 * Pairs a text label with an enabled flag; the flag stays false until setEnabled is called.
 */
package cn.quarivex.supers.card.model;

public class CardOption {
	private String label;
	private boolean enabled;
	public void setLabel(String label) {
		this.label = label;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public String getLabel() {
		return label;
	}
}
