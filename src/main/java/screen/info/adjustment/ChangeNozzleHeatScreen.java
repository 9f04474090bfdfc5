/*
 * Fills in the shared change screen for nozzle temperature, with a 0 to 285 range and PLA and ABS
 * presets, and applies the choice as an M104 S command.
 */
package screen.info.adjustment;

import java.io.IOException;

import screenUtils.ChangeScreen;
import screenUtils.RPiScreenManager;

public class ChangeNozzleHeatScreen extends ChangeScreen {

	public ChangeNozzleHeatScreen(RPiScreenManager rPiScreenManager) {
		super(rPiScreenManager);
	}

	@Override
	protected String getTitle() {
		return "NOZZLE HEAT";
	}

	@Override
	protected String getPreviousScreenName() {
		return "adjustment";
	}

	@Override
	protected String getPreset1() {
		return "185 " + "( PLA )";
	}

	@Override
	protected String getPreset2() {
		return "230 " + "( ABS )";
	}

	@Override
	protected double getMax() {
		return 285;
	}

	@Override
	protected double getMin() {
		return 0;
	}

	@Override
	protected String getCurrentValueText() {
		return printer.getNozzleTemp() + degreeSymbol;
	}
	
	private final static String degreeSymbol = "\u00B0";

	@Override
	protected void apply() {
		try {
			// The fan is set to 100 before the temperature is sent; both calls share one try, so
			// if the fan call throws IOException the M104 command is not sent.
			printer.changeFanSpeed(100);
			printer.send("SEND:" + "M104" + " S" + getValue());
		} catch (IOException e) {
		}

	}

}
