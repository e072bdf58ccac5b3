package com.prinevia.drumsheroes.activities;

import android.content.Intent;

import com.prinevia.drumsheroes.R;

/** The right-handed jazz kit: JazzLeftActivity's pads, samples and menu on the mirrored layout. */
public class JazzActivity extends JazzLeftActivity {
	@Override
	public void setContentView(int layoutResID) {
		// The layout id passed in is ignored. The right-handed layout is always used.
		super.setContentView(R.layout.drumset_3);
	}

	@Override
	public void onSwitchHandClicked() {
		// This screen finishes once the left-handed one is started.
		startActivityForResult(new Intent(getApplicationContext(), JazzLeftActivity.class), 0);
		finish();
	}
}
