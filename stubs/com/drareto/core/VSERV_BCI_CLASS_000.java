package com.drareto.core;

/**
 * Stand-in for the ad SDK class of the same name (a third-party library that can't be had here).
 * It shows no ad: showAtStart hands straight on to the app's own start.
 */
public class VSERV_BCI_CLASS_000 {

    private final CoreMidlet midlet;

    public VSERV_BCI_CLASS_000(CoreMidlet midlet) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        midlet.VSERV_BCI_orgApp_Start_000();
    }
}
