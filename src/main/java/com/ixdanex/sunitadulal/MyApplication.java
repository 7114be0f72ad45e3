/*
 * A static list of AudioItem shared by every screen in the process, empty again each time the
 * process starts.
 */
package com.ixdanex.sunitadulal;

import android.app.Application;

import com.ixdanex.sunitadulal.audio.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one audio list that the list screens fill and the player plays.
 */
public class MyApplication extends Application {
    public static List<AudioItem> audioItems = new ArrayList<>();
}
