package com.calvevia.app.view.rili;

/**
 * A tapped calendar day: doThing is that day's record string from the data map, or null when the
 * day has none.
 */
public class ClendarInfo {
    private String doThing;

    public ClendarInfo(String doThing) {
        this.doThing = doThing;
    }

    public String getDoThing() {
        return doThing;
    }
}
