/*
 * Acts as the MIDlet entry point: startup loads locale strings, then creates an updater and a
 * channel loader bound to this MIDlet and starts the loader.
 */
package com.alnoria.rokplayer;

import javax.microedition.midlet.MIDlet;

import unnamed.LocaleStrings;
import unnamed.ChannelLoader;
import unnamed.PlayerController;
import unnamed.Exitable;
import unnamed.Updater;

public class RPMIDlet extends MIDlet implements Exitable{

    private ChannelLoader loader;
    public boolean initialized = false;
    private Updater updater;

    /**
     * Exit goes through destroyApp(true), which only calls notifyDestroyed.
     */
    public void exit() {
	destroyApp(true);
    }

    protected void startApp() {
	try {
	    LocaleStrings.getInstance().load();
	    updater = new Updater(this);
	    loader = new ChannelLoader(this);
	    loader.start();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    protected void pauseApp() {
	PlayerController.pause();
    }

    protected void destroyApp(boolean unconditional) {
	notifyDestroyed();
    }
}
