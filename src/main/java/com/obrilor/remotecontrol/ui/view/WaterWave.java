/*
 * Holds one ripple's current radius, which WaterWaveView grows each frame and resets.
 */
package com.obrilor.remotecontrol.ui.view;

class WaterWave {
	/**
	 * 水波半径
	 */
	public float mRadius;

	final WaterWaveView owner;

	WaterWave(WaterWaveView view) {
		owner = view;
	}
}
