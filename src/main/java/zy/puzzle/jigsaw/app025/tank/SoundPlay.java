package zy.puzzle.jigsaw.app025.tank;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SoundPlay {
    public static void playMp3atAssets(Context context, String resName) {
        final MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = context.getResources().getAssets().openFd(String.valueOf(resName) + ".mp3");
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
        } catch (Exception e) {
            player.release();
            e.printStackTrace();
        }
    }

    public static void setSoundVol(Context context) {
        AudioManager mAM = (AudioManager) context.getSystemService("audio");
        int maxIndex = mAM.getStreamMaxVolume(3);
        mAM.getStreamVolume(3);
        mAM.setStreamVolume(3, maxIndex, 0);
    }

    public static void setRaiseSoundVol(Context context) {
        AudioManager mAM = (AudioManager) context.getSystemService("audio");
        mAM.adjustStreamVolume(3, 1, 1);
    }

    public static void setLowerSoundVol(Context context) {
        AudioManager mAM = (AudioManager) context.getSystemService("audio");
        mAM.adjustStreamVolume(3, -1, 1);
    }

    public static int getSoundVol(Context context) {
        AudioManager mAM = (AudioManager) context.getSystemService("audio");
        return mAM.getStreamVolume(3);
    }
}
