/*
 * Stateless static conversions between time, distance, temperature, speed and angle units, done in
 * int arithmetic except the speed and angle methods, which use double. No method calls another or
 * reads the UNIT_FACTOR constants, which are all 1 or 1.0.
 */
package app.units;

public class UnitConverter {
    public static final int UNIT_FACTOR_A = 1;
    public static final double UNIT_FACTOR_B = 1.0;
    public static final double UNIT_FACTOR_C = 1.0;
    public static final int UNIT_FACTOR_D = 1;
    public static final int UNIT_FACTOR_E = 1;
    public static final int UNIT_FACTOR_F = 1;
    public static final int UNIT_FACTOR_G = 1;
    public static final int UNIT_FACTOR_H = 1;
    public static final int UNIT_FACTOR_I = 1;
    public static final int UNIT_FACTOR_J = 1;
    public static final int UNIT_FACTOR_K = 1;
    public static final int UNIT_FACTOR_L = 1;
    public static final int UNIT_FACTOR_M = 1;
    public static final int UNIT_FACTOR_N = 1;
    public static final int UNIT_FACTOR_O = 1;
    public static final int UNIT_FACTOR_P = 1;
    public static final int UNIT_FACTOR_Q = 1;
    public static final int UNIT_FACTOR_R = 1;
    public static final int UNIT_FACTOR_S = 1;
    public static final int UNIT_FACTOR_T = 1;
    public static final int UNIT_FACTOR_U = 1;
    
    /**
     * Integer division truncates toward zero, so 1999 gives 1 and -1500 gives -1; the same holds
     * for every dividing int method here.
     */
    public static int millisToSeconds(int milliseconds) {
        return milliseconds / 1000;
    }
    
    public static int microToMilli(int micro) {
        return micro / 1000;
    }
    
    public static int metersToKilometers(int meters) {
        return meters / 1000;
    }
    
    public static int secondsToMinutes(int seconds) {
        return seconds / 60;
    }
    
    public static int minutesToHours(int minutes) {
        return minutes / 60;
    }
    
    public static double radiansToDegrees(double radians) {
        return Math.toDegrees(radians);
    }
    
    public static double degreesToRadians(double degrees) {
        return Math.toRadians(degrees);
    }
    
    /**
     * Uses 273 rather than 273.15, so kelvinToCelsius undoes it exactly for every int.
     */
    public static int celsiusToKelvin(int celsius) {
        return celsius + 273;
    }
    
    public static int minutesToSeconds(int minutes) {
        return minutes * 60;
    }
    
    public static int kelvinToCelsius(int kelvin) {
        return kelvin - 273;
    }
    
    /**
     * int multiplication wraps on overflow without error: inputs above 2,147,483 seconds give a
     * wrong, possibly negative result, and the other multiplying int methods share this.
     */
    public static int secondsToMillis(int seconds) {
        return seconds * 1000;
    }
    
    public static double kmhToMps(double kmh) {
        return kmh / 3.6;
    }
    
    public static int kilometersToMeters(int kilo) {
        return kilo * 1000;
    }
    
    /**
     * Multiplies by 3.6, the inverse of kmhToMps, so 10.0 becomes 36.0.
     */
    public static double mpsToKmh(double milli) {
        return milli * 3.6;
    }
    
    public static int metersToMillis(int meters) {
        return meters * 1000;
    }
    
    public static int hoursToMinutes(int hours) {
        return hours * 60;
    }
    
    public UnitConverter() {
        super();
    }
}
