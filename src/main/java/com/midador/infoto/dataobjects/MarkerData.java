/*
 * Holds a scale factor together with an integer x and y position, all set at construction.
 */
package com.midador.infoto.dataobjects;

public class MarkerData {
	public MarkerData(double scale, int x, int y) {
		super();
		this.scale = scale;
		this.x = x;
		this.y = y;
	}
	public double scale;
	public int x;
	public int y;
}
