/*
 * Builds the launcher screen and wires each kit button to open its kit screen. KIT_BUTTONS and
 * KITS are parallel arrays: the button at index i starts the activity at index i, so both must
 * keep the same length and order.
 */
package com.prinevia.drumsheroes.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinevia.drumsheroes.R;

/** The launcher screen: one button per kit, each opening that kit's right-handed screen. */
public class MainActivity extends Activity {
	private static final int[] KIT_BUTTONS = { R.id.rock, R.id.metal, R.id.jazz, R.id.rock_db, R.id.metal_db, R.id.hiphop_db };
	private static final Class<?>[] KITS = { RockActivity.class, MetalActivity.class, JazzActivity.class,
			RockDbActivity.class, MetalDBActivity.class, HiphopDbActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		for (int i = 0; i < KIT_BUTTONS.length; i++) {
			// Copied into a final local so that each anonymous listener captures this pass's kit,
			// not the changing loop index.
			final Class<?> kit = KITS[i];
			findViewById(KIT_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(MainActivity.this, kit));
				}
			});
		}
	}
}
