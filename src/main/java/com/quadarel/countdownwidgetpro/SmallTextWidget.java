package com.quadarel.countdownwidgetpro;

/**
 * The small widget kind: drawn and cleaned up as TextWidget.
 */
public class SmallTextWidget extends TextWidget {
}
