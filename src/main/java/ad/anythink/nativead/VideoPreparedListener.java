/*
 * Looping is turned on once the player is prepared, so the clip restarts when it ends instead of
 * stopping.
 */
package ad.anythink.nativead;

import android.media.MediaPlayer;

/** Loops the ad's clip. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
    }
}
