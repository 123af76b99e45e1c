/*
 * Two-value enum naming a left or a right side.
 */
package app.settings;

public enum Side {

    LEFT, RIGHT;
}
