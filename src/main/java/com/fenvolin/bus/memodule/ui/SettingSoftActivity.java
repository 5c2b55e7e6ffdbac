/*
 * Lets the user view and change three settings: the auto-refresh interval, how many stations ahead
 * the arrival reminder fires, and the reminder ringtone. onCreate binds three labels and fills
 * them from storage through loadSettings, then wires each row to its picker method. The refresh
 * interval is stored through SettingPreference as 0, 10 or 15. The station count and the ringtone
 * are stored through SharePrefUtil, the ringtone as a "title,path" string. The ring picker
 * previews sounds through the shared mediaPlayer field, which loadSettings creates, so
 * loadSettings must run before that picker opens.
 */
package com.fenvolin.bus.memodule.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.bus.memodule.R;
import com.zt.publicmodule.core.database.DatabaseHelper;
import com.zt.publicmodule.core.database.SettingPreference;
import com.zt.publicmodule.core.model.RingEneity;
import com.zt.publicmodule.core.ui.BaseActivity;
import com.zt.publicmodule.core.util.GetRingStore;
import com.zt.publicmodule.core.util.SharePrefUtil;
import com.zt.publicmodule.core.widget.wheelpicker.ISlideUpWheelPickerListener;
import com.zt.publicmodule.core.widget.wheelpicker.SlideUpWheelPicker;

import java.util.ArrayList;
import java.util.List;

public class SettingSoftActivity extends BaseActivity {
    private TextView refreshText;
    private TextView remindText;
    private TextView remindRingText;
    /**
     * Preview player shared by loadSettings, the ring picker, stopPlaying and both back handlers;
     * previewing the default sound swaps in a new instance, so code must always read the field
     * rather than keep a reference.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_softset, false);
        showTitle("设置");
        refreshText = (TextView) findViewById(R.id.refres_text);
        remindText = (TextView) findViewById(R.id.remind_text);
        remindRingText = (TextView) findViewById(R.id.remind_ring_text);
        loadSettings();

        findViewById(R.id.toRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshPicker();
            }
        });
        findViewById(R.id.toRemind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindPicker();
            }
        });
        findViewById(R.id.toRemindRing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRingPicker();
            }
        });
    }

    /**
     * A stored value outside the known sets (0, 10 or 15 for refresh, 0 to 3 for stations) matches
     * no branch and leaves the label with the text the layout gave it.
     */
    void loadSettings() {
        SettingPreference setting = new SettingPreference(DatabaseHelper.getInstance(this));
        int refresh = setting.getAutoSetting();
        if (refresh == 0) {
            refreshText.setText("手动刷新");
        } else if (refresh == 10) {
            refreshText.setText("自动刷新（10秒）");
        } else if (refresh == 15) {
            refreshText.setText("自动刷新（15秒）");
        }

        int ringAdvance = SharePrefUtil.getRingAhead();
        if (ringAdvance == 0) {
            remindText.setText("不提前");
        } else if (ringAdvance == 1) {
            remindText.setText("提前一站");
        } else if (ringAdvance == 2) {
            remindText.setText("提前两站");
        } else if (ringAdvance == 3) {
            remindText.setText("提前三站");
        }

        String ringDetail = SharePrefUtil.getRingPath();
        if (TextUtils.isEmpty(ringDetail)) {
            remindRingText.setText("默认提示音");
        } else {
            // The stored ring is "title,path" and index 0 is the title, so a stored "Chime,<path>"
            // shows "Chime".
            String[] str = ringDetail.split(",");
            remindRingText.setText(str[0]);
        }
        // Created here, before any picker can open, so onItemSelected in showRingPicker and
        // stopPlaying can use it without a null check.
        mediaPlayer = new MediaPlayer();
    }

    public void showRefreshPicker() {
        List<String> data = new ArrayList<String>();
        data.add("手动刷新");
        data.add("自动刷新（10秒）");
        data.add("自动刷新（15秒）");
        SlideUpWheelPicker slideUpWheelPicker = new SlideUpWheelPicker(this);
        slideUpWheelPicker.setWheelPickerData(data);
        slideUpWheelPicker.setShow();
        slideUpWheelPicker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String result, int position) {
                // Wheel position maps to seconds: 0 gives 0 (manual), 1 gives 10 and 2 gives 15;
                // any other position falls through and saves 0.
                int refresh = 0;
                switch (position) {
                    case 0:
                        refresh = 0;
                        refreshText.setText("手动刷新");
                        break;
                    case 1:
                        refresh = 10;
                        refreshText.setText("自动刷新（10秒）");
                        break;
                    case 2:
                        refresh = 15;
                        refreshText.setText("自动刷新（15秒）");
                        break;
                    default:
                        break;
                }
                SettingPreference setting = new SettingPreference(DatabaseHelper.getInstance(SettingSoftActivity.this));
                setting.setAutoSetting(refresh);

            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onCancel() {

            }
        });
        // Preselects the wheel from the stored interval through refreshIntervalToIndex, so a
        // stored 15 opens on index 2.
        SettingPreference setting = new SettingPreference(DatabaseHelper.getInstance(this));
        int refresh = setting.getAutoSetting();
        int index = refreshIntervalToIndex(refresh);
        slideUpWheelPicker.setSelectedItemPosition(index);
    }

    public void showRemindPicker() {
        List<String> data = new ArrayList<String>();
        data.add("不提前");
        data.add("提前一站");
        data.add("提前二站");
        data.add("提前三站");
        SlideUpWheelPicker picker = new SlideUpWheelPicker(this);
        picker.setWheelPickerData(data);
        picker.setShow();
        picker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String result, int position) {
                // The count comes from the chosen label text rather than the position, so an
                // unmatched label saves 0.
                int advance = parseAdvanceStations(result);
                SharePrefUtil.setRingAhead(advance);
                if (advance == 0) {
                    remindText.setText("不提前");
                } else if (advance == 1) {
                    remindText.setText("提前一站");
                } else if (advance == 2) {
                    remindText.setText("提前两站");
                } else if (advance == 3) {
                    remindText.setText("提前三站");
                }

            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onCancel() {

            }
        });
        // The stored count doubles as the wheel index because the list order follows counts 0 to
        // 3, so a stored 2 selects the third item.
        picker.setSelectedItemPosition(SharePrefUtil.getRingAhead());
    }


    /**
     * Maps a reminder label to its station count by exact string match; null or any other text
     * returns 0. The keys must stay identical to the labels in showRemindPicker's list, or a
     * selection silently saves 0.
     */
    public int parseAdvanceStations(String s) {
        if ("提前一站".equals(s)) return 1;
        if ("提前二站".equals(s)) return 2;
        if ("提前三站".equals(s)) return 3;
        if ("提前四站".equals(s)) return 4;
        if ("提前五站".equals(s)) return 5;
        return 0;
    }

    /**
     * Inverse of the position mapping in showRefreshPicker: 0 gives 0, 10 gives 1 and 15 gives 2,
     * while any other interval, such as 20, falls back to index 0.
     */
    public int refreshIntervalToIndex(int n) {
        int index = 0;
        switch (n) {
            case 0:
                index = 0;
                break;
            case 10:
                index = 1;
                break;
            case 15:
                index = 2;
                break;
            default:
                break;
        }
        return index;
    }

    void showRingPicker() {
        // Final so the listener can index it; wheel slot 0 is the default sound, so slot p > 0
        // maps to rings.get(p - 1), and slot 3 means rings index 2.
        final List<RingEneity> rings = GetRingStore.queryRingtones(this);
        List<String> data = new ArrayList<>();
        data.add("默认提示音");
        for (RingEneity e : rings) {
            data.add(e.getTitle());
        }
        SlideUpWheelPicker picker = new SlideUpWheelPicker(this, "到站铃声提醒");
        picker.setWheelPickerData(data);
        picker.setShow();
        picker.setiSlideUpWheelPickerListener(new ISlideUpWheelPickerListener() {
            @Override
            public void onFinished(String result, int position) {
                if (position == 0) {
                    remindRingText.setText("默认提示音");
                    // An empty path is what loadSettings and the preselection below both read as
                    // the default sound.
                    SharePrefUtil.setRingPath("");
                } else {
                    RingEneity r = rings.get(position - 1);
                    remindRingText.setText(result);
                    SharePrefUtil.setRingPath(r.getTitle() + "," + r.getData());
                }
            }

            @Override
            public void onItemSelected(int position) {
                // Previewing the default replaces the field with a new player from the raw
                // resource; the previous one is stopped and released.
                if (position == 0) {
                    stopPlaying();
                    mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(SettingSoftActivity.this, R.raw.ms);
                    mediaPlayer.start();
                } else {
                    RingEneity r = rings.get(position - 1);
                    stopPlaying();
                    // reset returns the player to idle so setDataSource is allowed, whether the
                    // previous preview came from create or from setDataSource. With a null path
                    // prepare is still tried; any failure is printed and this preview is skipped.
                    mediaPlayer.reset();
                    try {
                        String s = r.getData();
                        if (s != null) {
                            mediaPlayer.setDataSource(s);
                        }
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });
        // Preselection: an empty path selects slot 0; otherwise the stored title is compared with
        // each ring title, so a match at rings index 2 selects slot 3. If the title part is empty
        // or no title matches, no position is set.
        String str = SharePrefUtil.getRingPath();
        if (TextUtils.isEmpty(str)) {
            picker.setSelectedItemPosition(0);
        } else {
            String[] strs = str.split(",");
            String t = strs[0];
            if (TextUtils.isEmpty(t)) return;
            for (int i = 0; i < rings.size(); ++i) {
                String title = rings.get(i).getTitle();
                if (t.equals(title)) {
                    picker.setSelectedItemPosition(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * isPlaying and stop can throw IllegalStateException in some player states; catching here lets
     * a preview switch carry on to reset or release and load the next sound.
     */
    private void stopPlaying() {
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBackAction() {
        // Stops any running preview before leaving; the same is done for the title-bar back action
        // and the system back key.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onBackAction();
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        super.onBackPressed();
    }
}
