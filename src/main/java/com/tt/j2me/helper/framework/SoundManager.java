/*
 * Wraps one MIDI Player. The constructor publishes the newest instance through getInstance, and
 * init must run before play or stop do anything: it creates, realizes and prefetches a player that
 * loops forever. The on/off flag is static and only play reads it, so toggleSound by itself does
 * not halt music that is already playing. If init failed or never ran, player stays null and play
 * and stop return at once.
 */
package com.tt.j2me.helper.framework;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the looping music, /music.mid, while sound is on.
 */
public class SoundManager {
    /**
     * Set by the latest constructor call; null until a SoundManager has been made.
     */
    private static SoundManager instance;
    private static boolean soundOn = true;
    private Player player;

    public SoundManager() {
        instance = this;
    }

    public static SoundManager getInstance() {
        return instance;
    }

    public void init() {
        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/music.mid"), "audio/midi");
            // A loop count of -1 repeats without end; realizing and prefetching here leaves start
            // less work to do.
            this.player.setLoopCount(-1);
            this.player.realize();
            this.player.prefetch();
        } catch (Exception e) {
            System.out.println("Exception in creating Player /music.mid");
            System.out.println("Exception is " + e.toString());
        }
    }

    /**
     * Starts the music, unless sound is off.
     */
    public void play() {
        if (!soundOn || this.player == null) {
            return;
        }
        try {
            this.player.start();
        } catch (Exception e) {
            System.out.println("Exception in playing /music.mid");
            System.out.println("Exception is " + e.toString());
        }
    }

    public void stop() {
        if (this.player == null) {
            return;
        }
        try {
            // Player.stop leaves a started player PREFETCHED, so a later play can start it again
            // without another init.
            this.player.stop();
        } catch (Exception e) {
            System.out.println("Exception in stopping /music.mid");
            System.out.println("Exception is " + e.toString());
        }
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static void toggleSound() {
        soundOn = !soundOn;
    }
}
