/*
 * Reuses ChangeNozzleHeatScreen with the title "PREHEAT NOZZLE" and back navigation to the
 * "action" screen.
 */
package screen.printer.action;

import screen.info.adjustment.ChangeNozzleHeatScreen;

import screenUtils.RPiScreenManager;

public class PreheatNozzleScreen extends ChangeNozzleHeatScreen {
    public PreheatNozzleScreen(RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    @Override
    protected String getTitle() {
        return "PREHEAT NOZZLE";
    }

    @Override
    protected String getPreviousScreenName() {
        return "action";
    }
}
