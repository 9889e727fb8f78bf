package com.valbeto;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the host's sound output, registered by the Launcher; not part of the app. A looped
 * sound is said to loop and plays once: Robolectric 4.18.1 posts two playback events at each end
 * of a looped sound, so their number doubles with each loop and the launcher slows to a halt.
 */
@Implements(MediaPlayer.class)
public class ShadowMediaPlayerLoopOnce extends ShadowMediaPlayer {
	@Implementation
	@Override
	protected void setLooping(boolean bLooping) {
		// Android's MediaPlayer repeats playback when looping is set, but this shadow only prints
		// a line and never passes the flag on, so the sound plays once.
		if(bLooping) {
			System.out.println("[plays] the sound above loops (played once here)");
		}
	}
}
