/*
 * Static helpers for sound. One plays an MP3 from the app's assets on a new MediaPlayer, and the
 * others read or change the STREAM_MUSIC volume through AudioManager.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlay {
    /**
     * resName is given without its extension; ".mp3" is appended, so "click" opens
     * assets/click.mp3.
     */
    public static void playMp3atAssets(Context context, String resName) {
        final MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getResources().getAssets().openFd(resName + ".mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has taken its offset and length.
            afd.close();
            player.prepare();
            player.start();
            // Each call makes its own player, so sounds can overlap; the player frees itself when
            // playback ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
        } catch (Exception e) {
            // If the asset is missing or preparing fails, the player is freed here, so nothing
            // leaks and nothing plays.
            player.release();
            e.printStackTrace();
        }
    }

    public static void setSoundVol(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxIndex = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Flag 0 sets the volume to the maximum without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxIndex, 0);
    }

    public static void setRaiseSoundVol(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // ADJUST_RAISE steps the volume up by one, and FLAG_SHOW_UI shows the system volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    public static void setLowerSoundVol(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    public static int getSoundVol(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Returns the current volume index, in the range 0 to getStreamMaxVolume.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
