/*
 * Reuses ChangeFanSpeedScreen unchanged, except that its back navigation returns to the "action"
 * screen.
 */
package screen.printer.action;

import screen.info.adjustment.ChangeFanSpeedScreen;

import screenUtils.RPiScreenManager;

public class FanSpeedScreen extends ChangeFanSpeedScreen {
    public FanSpeedScreen(RPiScreenManager rPiScreenManager) {
        super(rPiScreenManager);
    }

    @Override
    protected String getPreviousScreenName() {
        return "action";
    }

}
