/*
 * Shows a settings screen for the waiting reminder: how many stops early to alert, and which
 * ringtone to play. The early count is picked from a slide-up wheel and saved as a number through
 * SharePrefUtil. The ringtone is picked from a list filled by GetRingStore, previewed through one
 * shared MediaPlayer, and saved as a "title,path" string. A reset row puts back the default sound
 * label and clears the saved path. refreshRemindText shows the saved values at setup, and playback
 * is stopped on pause and the player released on destroy.
 */
package com.fenvolin.bus.homemodule.ui;

import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvolin.bus.homemodule.R;
import com.fenvolin.bus.homemodule.adapter.RingstoreAdapter;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.RingEneity;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.GetRingStore;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class RemindSettingsActivity extends BaseActivity {

	private SettingPreference settingPreference4;

	private TextView earlyCountView;
	private ListView soundListView;
	private RingstoreAdapter ringstoreAdapter;
	private MediaPlayer mediaPlayer;
	private TextView soundNameView, defaultRingNameView;

	private SlideUpWheelPicker wheelPicker;
	private View dialogView, bottomFlag;
	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_remind_set, false);
        showTitleWithRightText("候车设置", "确定");
		settingPreference4 = new SettingPreference(databaseHelper);
		// Must run after setContentLayout, since initViews looks up every view in that layout.
		initViews();
	}

	public void initViews() {

		findViewById(R.id.set_earliy_count_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stops any ringtone preview and hides the ringtone list and reset row before the
				// wheel appears.
				stopRingPlayback();
				soundListView.setVisibility(View.GONE);
				defaultRingNameView.setVisibility(View.GONE);
				// A new picker is built on each tap, so no picker state is carried between taps.
				wheelPicker = new SlideUpWheelPicker(RemindSettingsActivity.this);
				wheelPicker.setWheelPickerData(getEarlyCountOptions());
				wheelPicker.setShow();
				wheelPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
					@Override
					public void onFinished(String data, int pos) {
						earlyCountView.setText(data);
						// Stores the count rather than the label; for example "提前二站" is saved as
						// 2, and "不提前" as 0.
						SharePrefUtil.setRingAhead(getEarlyCountIndex(data));
					}

					@Override
					public void onItemSelected(int pos) {

					}

					@Override
					public void onCancel() {
					}
				});


			}
		});
		earlyCountView = (TextView) findViewById(R.id.set_earliy_count);
		findViewById(R.id.set_sound_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles the list first; the checks below then read the new visibility.
				soundListView.setVisibility(soundListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				// The reset row stays hidden when the list closes or when the default label is
				// already showing. For example, with the list now open and a chosen ring title
				// showing, only the second check matches and the row appears.
				if (soundListView.getVisibility() == View.GONE
						|| (soundListView.getVisibility() == View.VISIBLE && "默认提示音".equals(soundNameView.getText()))) {
					defaultRingNameView.setVisibility(View.GONE);
				}
				if (soundListView.getVisibility() == View.VISIBLE
						&& !"默认提示音".equals(soundNameView.getText())) {
					defaultRingNameView.setVisibility(View.VISIBLE);
				}
			}
		});
		soundNameView = (TextView) findViewById(R.id.set_sound_name);
		defaultRingNameView = (TextView) findViewById(R.id.defult_ringname);
		defaultRingNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the label and clears the stored ring path so the default is used.
				soundNameView.setText("默认提示音");
				SharePrefUtil.setRingPath("");
				// Hidden because the default sound is now selected, so there is nothing to reset.
				defaultRingNameView.setVisibility(View.GONE);
				stopRingPlayback();
			}
		});
		soundListView = (ListView) findViewById(R.id.sound_listview);
		ringstoreAdapter = new RingstoreAdapter(this);
		soundListView.setAdapter(ringstoreAdapter);
		// The ringtone list is loaded once here, and notifyDataSetChanged makes the adapter draw
		// it.
		List<RingEneity> ls = GetRingStore.queryRingtones(this);
		ringstoreAdapter.setRingList(ls);
		ringstoreAdapter.notifyDataSetChanged();
		// The list starts closed and is opened by tapping the sound row.
		soundListView.setVisibility(View.GONE);
		// One player is reused for every preview and released in onDestroy.
		mediaPlayer = new MediaPlayer();
		soundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// A specific ring is now chosen, so the way back to the default is offered.
				defaultRingNameView.setVisibility(View.VISIBLE);
				RingEneity temp = ringstoreAdapter.getRing(position);
				ringstoreAdapter.setSelectedPosition(position);
				soundNameView.setText(temp.getTitle());
				stopRingPlayback();
				// reset returns the player to its idle state, so setDataSource can be called again
				// for the new ring.
				mediaPlayer.reset();
				try {
					String path = temp.getData();
					if (path != null) {
						mediaPlayer.setDataSource(path);
					}
					/* 提示音路径 */
					SharePrefUtil.setRingPath(temp.getTitle() + "," + path);
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bottomFlag = findViewById(R.id.bottom_flag);
		LayoutInflater inflater = LayoutInflater.from(this);
		dialogView = inflater.inflate(R.layout.dialog_wheel_layout, null);
		// The button in the wheel dialog layout only closes the popup.
		dialogView.findViewById(R.id.selected_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// Built once, as wide as the screen in pixels and as tall as its content.
		if (popupWindow == null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			popupWindow = new PopupWindow(dialogView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 设置popWindow的显示和消失动画
			popupWindow.setAnimationStyle(R.style.wheel_style);
		}

		refreshRemindText();
	}

	private void refreshRemindText() {
		// A stored 0 shows "不提前"; any other count n shows n followed by "站", for example 2 shows
		// "2站".
		if (SharePrefUtil.getRingAhead() != 0) {
			earlyCountView.setText(SharePrefUtil.getRingAhead() + "站");
		} else {
			earlyCountView.setText("不提前");
		}
		// With no saved path, the label keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(SharePrefUtil.getRingPath())) {
			String ringPath = SharePrefUtil.getRingPath();
			String[] temp = ringPath.split(",");
			soundNameView.setText(temp[0]);
		}
	}


	/**
	 * The order matches getEarlyCountIndex: position 0 is no advance, and positions 1 to 3 are one
	 * to three stops.
	 */
	public List<String> getEarlyCountOptions() {
		List<String> options = new ArrayList<>();
		options.add("不提前");
		options.add("提前一站");
		options.add("提前二站");
		options.add("提前三站");
		return options;
	}

	@Override
	protected void onPause() {
		// Stops the preview when the screen leaves the foreground.
		stopRingPlayback();
		super.onPause();
	}


	private void stopRingPlayback() {
		try {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// After release the player must not be used again.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onRightAction() {
		// The confirm button only closes the screen, because each choice is already saved as it is
		// made.
		finish();
		super.onRightAction();
	}

	/**
	 * Maps a wheel label to a stop count by exact text match. Labels up to five stops are handled,
	 * and null or any unmatched text gives 0.
	 */
	public int getEarlyCountIndex(String countStr) {
		int pos = 0;
		if ("提前一站".equals(countStr)) {
			pos = 1;
		} else if ("提前二站".equals(countStr)) {
			pos = 2;
		} else if ("提前三站".equals(countStr)) {
			pos = 3;
		} else if ("提前四站".equals(countStr)) {
			pos = 4;
		} else if ("提前五站".equals(countStr)) {
			pos = 5;
		}
		return pos;
	}

}
