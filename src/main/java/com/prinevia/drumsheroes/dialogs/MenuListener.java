package com.prinevia.drumsheroes.dialogs;

/** What a kit screen does for each button of the MenuDialog. */
public interface MenuListener {
	/**
	 * Bound to the menu's loops button.
	 */
	void onPlayClicked();

	void onOptionsMenuClicked();

	void onSwitchHandClicked();

	void onMainMenuClicked();
}
