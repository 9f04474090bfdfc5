/*
 * Reuses ChangeBedHeatScreen with the title "PREHEAT BED" and back navigation to the "action"
 * screen.
 */
package screen.printer.action;

import screen.info.adjustment.ChangeBedHeatScreen;

import screenUtils.RPiScreenManager;

public class PreheatBedScreen extends ChangeBedHeatScreen {
    public PreheatBedScreen(RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    @Override
    protected String getTitle() {
        return "PREHEAT BED";
    }

    @Override
    protected String getPreviousScreenName() {
        return "action";
    }
}
