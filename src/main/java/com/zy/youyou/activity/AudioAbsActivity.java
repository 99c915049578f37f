/*
 * Base class for audio screens that sends the hardware volume keys to the music stream. initData
 * fetches the AudioManager, and onKeyDown uses it to raise or lower that stream with the system
 * volume panel shown. A subclass that overrides initData without calling super leaves the manager
 * null, and then both keys get the default handling.
 */
package com.zy.youyou.activity;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.zy.youyou.base.BaseAty;

public abstract class AudioAbsActivity extends BaseAty {

    private AudioManager mAudioManager;

    @Override
    protected void initData() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAudioManager != null) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    // Returning true consumes the key, so super.onKeyDown never sees a volume key
                    // once the manager is set.
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
