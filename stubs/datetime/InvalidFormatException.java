/*
 * Stand-in for the date-time picker library that the configure screen calls (not served by any
 * registry): own code, only the members that the app uses.
 */
package datetime;

/**
 * Thrown when a month-and-day format lacks the day or the month.
 */
public class InvalidFormatException extends Exception {

    public InvalidFormatException(String message) {
        super(message);
    }
}
