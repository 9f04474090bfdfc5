/*
 * Carries one target position, as three immutable coordinates, from a remote client to the
 * printer. In RemoteTest, a homed printer turns 10, 20, 5 into G1 X10.0 Y20.0 Z5.0 F8000.
 */
package eltero.protocols;

/**
 * Used to move the printer to a position
 */
public class LinearMove extends NetworkProtocol {

    private static final long serialVersionUID = 1L;

    private final double x;
    private final double y;
    private final double z;

    public LinearMove(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return header + "LinearMove{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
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
}
