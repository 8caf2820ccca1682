/*
 * Shows a title-less settings dialog with sound, vibration and more-apps buttons, and tapping
 * outside it closes it. Each sound and vibration tap flips the matching flag in GameConfig and
 * then cancels the dialog. The icons show the flag values read in onCreate, and a tap does not
 * redraw them before the dialog closes. The more-apps button hands off to Utility.openMarketMore
 * and then cancels.
 */
package zy.puzzle.jigsaw.app025.tank;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class SettingsDialog extends Dialog {
    private Context context;

    public SettingsDialog(Context context) {
        // R.style.dialog supplies the window theme; requestWindowFeature must come before any
        // content is set, so it runs here, first.
        super(context, R.style.dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setContentView(R.layout.settings);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById below needs this layout to be in place before it runs.
        setContentView(R.layout.settings);
        ImageView v = (ImageView) findViewById(R.id.menu_sound);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle writes the flag straight back to GameConfig; the icon is not swapped
                // before cancel.
                GameConfig.setSoundMode(!GameConfig.getSoundMode());
                SettingsDialog.this.cancel();
            }
        });
        // The icon shows the stored state at the time the dialog was built.
        if (GameConfig.getSoundMode()) {
            v.setImageResource(R.drawable.settings_sound_on);
        } else {
            v.setImageResource(R.drawable.settings_sound_off);
        }
        ImageView vibratorView = (ImageView) findViewById(R.id.menu_vibrator);
        vibratorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameConfig.setVibrationMode(!GameConfig.getVibrationMode());
                SettingsDialog.this.cancel();
            }
        });
        if (GameConfig.getVibrationMode()) {
            vibratorView.setImageResource(R.drawable.settings_vibrator_on);
        } else {
            vibratorView.setImageResource(R.drawable.settings_vibrator_off);
        }
        ImageView moreAppView = (ImageView) findViewById(R.id.more_app);
        moreAppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utility.openMarketMore();
                SettingsDialog.this.cancel();
            }
        });
    }
}
