package com.prinevia.drumsheroes.activities;

import android.content.Intent;

import com.prinevia.drumsheroes.R;

/** The left-handed hip-hop double bass kit: HiphopDbActivity's pads, samples and menu, mirrored. */
public class HiphopDbLeftActivity extends HiphopDbActivity {
	@Override
	public void setContentView(int layoutResID) {
		// The layout id passed in is ignored. The superclass's call always gets the left-handed
		// layout.
		super.setContentView(R.layout.drumleft_6);
	}

	@Override
	public void onSwitchHandClicked() {
		// This screen finishes, so it is not left under the mirrored one.
		startActivityForResult(new Intent(getApplicationContext(), HiphopDbActivity.class), 0);
		finish();
	}
}
