/*
 * Feeds a RecyclerView one row per entry of R.array.pad_names, each a label and a SeekBar bounded
 * by maxVolume. Binding reads the stored value through Preferences, defaulting to maxVolume, and
 * every move writes straight back, so the kit screens see new volumes while the popup is still
 * open. The context must be the owning Activity, because its local class name builds each key.
 */
package com.prinevia.drumsheroes.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinevia.drumsheroes.R;
import com.prinevia.drumsheroes.media.Preferences;

/**
 * The options popup's volume sliders, one row per pad in the kits' order (index 1 snare to 16
 * chinese). Each slider stores its value under "<local class name>_SeekBar_<index>", the key the
 * kit screens read their pad volumes from.
 */
public class SeekBarAdapter extends RecyclerView.Adapter<SeekBarAdapter.ViewHolder> {
	private final Context context;
	private final int maxVolume;
	private final String[] padNames;

	public SeekBarAdapter(Context context, int maxVolume) {
		this.context = context;
		this.maxVolume = maxVolume;
		padNames = context.getResources().getStringArray(R.array.pad_names);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.seekbar_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Row position 0 maps to slider index 1; getLocalClassName is relative to the package, so
		// on RockActivity the first row's key is "activities.RockActivity_SeekBar_1".
		final String key = ((Activity) context).getLocalClassName() + "_SeekBar_" + (position + 1);
		holder.name.setText(padNames[position]);
		// The old listener is cleared first: on a recycled row it still holds the previous row's
		// key, and setProgress below would otherwise write this row's value under that key. setMax
		// also comes before setProgress so the stored value is not clamped to an older maximum.
		holder.seekBar.setOnSeekBarChangeListener(null);
		holder.seekBar.setMax(maxVolume);
		holder.seekBar.setProgress(Preferences.getInstance(context).getInt(key, maxVolume));
		holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Preferences.getInstance(context).putInt(key, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	@Override
	public int getItemCount() {
		return padNames.length;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView name;
		final SeekBar seekBar;

		ViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.padName);
			seekBar = (SeekBar) itemView.findViewById(R.id.padVolume);
		}
	}
}
