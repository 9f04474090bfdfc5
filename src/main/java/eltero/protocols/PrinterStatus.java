package eltero.protocols;

/**
 * Provides functionality to communicate the printer's status through the network.
 */
public class PrinterStatus extends NetworkProtocol {

    private static final long serialVersionUID = 1L;

    private final State state;
    private final String model;
    private final int progress;
    private final int timeElapsed;
    private final int printerSpeed;
    private final int fanSpeed;
    private final double x;
    private final double y;
    private final double z;
    private final double tempNozzle;
    private final double tempNozzleGoal;
    private final double tempBed;
    private final double tempBedGoal;
    private final boolean isHomed;
    private final boolean streaming;

    /**
     * Creates a dummy object when the printer is not connected
     */
    public PrinterStatus() {
        // Coordinates 144.5 and -14 are placed on a disconnected printer; every other number is
        // zero and the printer is not homed.
        this(State.DISCONNECTED, "N/A", 0, 0, false, 144.5, -14, 0, 0, 0, 0, 0, 0, 0, false);
    }

    /**
     * @param state          The current state of the printer
     * @param model          The model
     * @param progress       The current progress in percentage
     * @param timeElapsed    The current elapsed time in seconds
     * @param isHomed        Whether the printer has homed
     * @param x              The current x position
     * @param y              The current y position
     * @param z              The current z position
     * @param tempNozzle     The current nozzle's temperature
     * @param tempNozzleGoal The target nozzle's temperature
     * @param tempBed        The current bed's temperature
     * @param tempBedGoal    The target bed's temperature
     * @param printerSpeed   The printer speed (printing speed) in percentage
     * @param fanSpeed       The fan's speed in percentage
     * @param streaming      Whether the camera is actively streaming
     */
    public PrinterStatus(State state, String model, int progress, int timeElapsed, boolean isHomed, double x, double y, double z, double tempNozzle, double tempNozzleGoal,
                         double tempBed, double tempBedGoal, int printerSpeed, int fanSpeed, boolean streaming) {

        this.state = state;
        this.model = model;
        this.progress = progress;
        this.timeElapsed = timeElapsed;
        this.isHomed = isHomed;
        this.tempNozzle = tempNozzle;
        this.tempNozzleGoal = tempNozzleGoal;
        this.tempBed = tempBed;
        this.tempBedGoal = tempBedGoal;
        this.printerSpeed = printerSpeed;
        this.fanSpeed = fanSpeed;
        this.streaming = streaming;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return header + "PrinterStatus{" +
                "state=" + state +
                ", model=" + model +
                ", progress=" + progress +
                ", timeElapsed=" + timeElapsed +
                ", isHomed=" + isHomed +
                ", x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", tempNozzle=" + tempNozzle +
                ", tempNozzleGoal=" + tempNozzleGoal +
                ", tempBed=" + tempBed +
                ", tempBedGoal=" + tempBedGoal +
                ", printerSpeed=" + printerSpeed +
                ", fanSpeed=" + fanSpeed +
                ", streaming=" + streaming +
                '}';
    }

    /**
     * DISCONNECTED and IDLE both fall to the default branch in InfoScreen.setState and show as
     * ready for printing there.
     */
    public enum State {
        DISCONNECTED, IDLE, PAUSED, PRINTING

    }

    public State getState() {
        return state;
    }

    public String getModel() {
        return model;
    }

    public int getProgress() {
        return progress;
    }

    public int getTimeElapsed() {
        return timeElapsed;
    }

    /**
     * InfoScreen uses this flag to decide whether coordinates are shown or replaced by question
     * marks.
     */
    public boolean getIsHomed() {
        return this.isHomed;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double getNozzleTemp() {
        return tempNozzle;
    }

    public double getNozzleTempGoal() {
        return tempNozzleGoal;
    }

    public double getBedTemp() {
        return tempBed;
    }

    public double getBedTempGoal() {
        return tempBedGoal;
    }

    public int getPrinterSpeed() {
        return printerSpeed;
    }

    public int getFanSpeed() {
        return fanSpeed;
    }

    public boolean isStreaming() {
        return streaming;
    }
}
