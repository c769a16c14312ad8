/*
 * Stand-in for the JDK's com.sun.awt.AWTUtilities, which newer JDKs such as Java 17 no longer
 * ship and no registry serves. It holds the one member the game calls, and does its work with the
 * public Window API: a window that is not opaque gets a background with alpha 0.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.Window;

public final class AWTUtilities
{
	/**
	 * Keeps the window's background colour and sets its alpha to 0 when isOpaque is false, to 255
	 * when it is true.
	 */
	public static void setWindowOpaque(Window window, boolean isOpaque)
	{
		Color bg = window.getBackground();
		window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), isOpaque ? 255 : 0));
	}
}
