/*
 * Holds immutable time-lapse settings as a NetworkProtocol message: an active flag, an interval
 * and an integer type code.
 */
package eltero.protocols;

/**
 * Used to communicate the time-lapse status and information
 */
public class TimeLapse extends NetworkProtocol {

    private final boolean active;
    private final int interval;
    private final int type;

    /**
     * Values are stored as given, and no range is checked for interval or type.
     */
    public TimeLapse(boolean active, int interval, int type) {
        this.active = active;
        this.interval = interval;
        this.type = type;
    }

    @Override
    public String toString() {
        return header + "TimeLapse{" +
                "active=" + active +
                ", interval=" + interval +
                ", type=" + type +
                '}';
    }

    public boolean getActive() {
        return this.active;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getType() {
        return this.type;
    }
}
