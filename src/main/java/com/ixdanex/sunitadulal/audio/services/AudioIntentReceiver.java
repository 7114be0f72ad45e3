/*
 * Turns media button key events into AudioPlayerService actions, sending each one as a
 * startService intent limited to this app's package.
 */
package com.ixdanex.sunitadulal.audio.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class AudioIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The key code comes from the KeyEvent extra; only key down acts, so a press acts once.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event.getAction() != KeyEvent.ACTION_DOWN) return;
        // Key codes not listed here are ignored, and no service call is made for them.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // Headset hook and play/pause both map to the toggle action.
                intent = new Intent(AudioPlayerService.ACTION_TOGGLE_PLAYBACK);
                // The received intent variable is reused to hold the new command; setPackage with
                // the app's own package restricts the implicit action to this app's components.
                intent.setPackage(ctx.getPackageName());
                ctx.startService(intent);
                break;
            // ACTION_PLAY makes the service call playCurrent, which reloads the current track from
            // the beginning rather than resuming a paused one.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                intent = new Intent(AudioPlayerService.ACTION_PLAY);
                intent.setPackage(ctx.getPackageName());
                ctx.startService(intent);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                intent = new Intent(AudioPlayerService.ACTION_PAUSE);
                intent.setPackage(ctx.getPackageName());
                ctx.startService(intent);
                break;
            // ACTION_STOP stops the player; the service keeps the current index.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                intent = new Intent(AudioPlayerService.ACTION_STOP);
                intent.setPackage(ctx.getPackageName());
                ctx.startService(intent);
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                intent = new Intent(AudioPlayerService.ACTION_NEXT);
                intent.setPackage(ctx.getPackageName());
                ctx.startService(intent);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                intent = new Intent(AudioPlayerService.ACTION_PREVIOUS);
                intent.setPackage(ctx.getPackageName());
                ctx.startService(intent);
                break;
        }
    }
}
