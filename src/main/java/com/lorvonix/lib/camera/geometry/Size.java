/*
 * Mutable pair of public width and height ints; the copy constructor reads both from another Size.
 */
package com.lorvonix.lib.camera.geometry;

/**
 * 宽高，单位px
 */
public class Size {

	public int width;
	public int height;

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Size(Size size) {
		this(size.width, size.height);
	}
}
