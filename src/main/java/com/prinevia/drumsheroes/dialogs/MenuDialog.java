package com.prinevia.drumsheroes.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.prinevia.drumsheroes.R;

/** The kit screens' menu: loops, options, switch hand and main menu, each handled by the screen. */
public class MenuDialog {
	private MenuDialog() {
	}

	/** Opens the menu over the activity, which must be a MenuListener, at the given width. */
	public static void show(Activity activity, int width) {
		// An activity that is not a MenuListener fails here, when the menu opens.
		final MenuListener listener = (MenuListener) activity;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.menu_dialog);
		View.OnClickListener onClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the action runs, so screens that open a popup or
				// start another screen don't leave the menu showing.
				dialog.dismiss();
				switch (v.getId()) {
				case R.id.menu_loops:
					listener.onPlayClicked();
					break;
				case R.id.menu_options:
					listener.onOptionsMenuClicked();
					break;
				case R.id.menu_switch_hand:
					listener.onSwitchHandClicked();
					break;
				case R.id.menu_main_menu:
					listener.onMainMenuClicked();
					break;
				}
			}
		};
		for (int id : new int[] { R.id.menu_loops, R.id.menu_options, R.id.menu_switch_hand, R.id.menu_main_menu }) {
			dialog.findViewById(id).setOnClickListener(onClick);
		}
		dialog.show();
		// The width is set on the shown window, and the height follows the content.
		dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
