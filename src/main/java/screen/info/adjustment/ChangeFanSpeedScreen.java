/*
 * Fills in the shared change screen for the fan as a percentage from 0 to 100, showing the
 * printer's current fan speed and applying the chosen value through changeFanSpeed.
 */
package screen.info.adjustment;

import java.io.IOException;

import screenUtils.ChangeScreen;
import screenUtils.RPiScreenManager;

public class ChangeFanSpeedScreen extends ChangeScreen {

	public ChangeFanSpeedScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected String getTitle() {
		return "FAN SPEED";
	}

	@Override
	protected String getPreviousScreenName() {
		return "adjustment";
	}

	@Override
	protected String getPreset1() {
		return "50 %";
	}

	@Override
	protected String getPreset2() {
		return "100 %";
	}

	@Override
	protected double getMax() {
		return 100;
	}
	
	@Override
	protected double getMin() {
		return 0;
	}

	@Override
	protected String getCurrentValueText() {
		return printer.getFanSpeed() + "%";
	}

	@Override
	protected void apply() {
		try {
			// The value string is parsed as an int, so it must be a plain integer; an IOException
			// is ignored.
			printer.changeFanSpeed(Integer.parseInt(getValue()));
		} catch (IOException e) {
		}
	}
}
