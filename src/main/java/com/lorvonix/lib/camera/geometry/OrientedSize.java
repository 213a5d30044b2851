/*
 * Represents a width and height tagged with the orientation they were measured in, so either side
 * can be read as seen from another orientation. Equality and hashing ignore the tag by comparing
 * sizes turned to a common orientation.
 */
package com.lorvonix.lib.camera.geometry;

import android.support.annotation.NonNull;

import com.lorvonix.lib.camera.geometry.OrientHelper.ORIENT;

import static com.lorvonix.lib.camera.geometry.OrientHelper.ORIENT_0;
import static com.lorvonix.lib.camera.geometry.OrientHelper.ORIENT_180;

public class OrientedSize extends Size {
	
	public @ORIENT int orient;
	
	public OrientedSize(OrientedSize size) {
		super(size);
		this.orient = size.orient;
	}
	
	public OrientedSize(Size size, @ORIENT int orient) {
		super(size);
		this.orient = orient;
	}

	public OrientedSize(int w, int h, @ORIENT int orient) {
		super(w, h);
		this.orient = orient;
	}
	
	/**
	 * An orientation difference of 0 or 180 keeps the axes, while 90 or 270 swaps them. Example:
	 * 640x480@0 read on 270 gives a width of 480.
	 */
	public int getWidthOn(@ORIENT int ori) {
		int off = Math.abs(ori - orient);
		return off == ORIENT_0 || off == ORIENT_180 ? width : height;
	}
	
	public int getHeightOn(@ORIENT int ori) {
		int off = Math.abs(ori - orient);
		return off == ORIENT_0 || off == ORIENT_180 ? height : width;
	}
	
	public @NonNull OrientedSize onOrient(@ORIENT int ori) {
		return new OrientedSize(getWidthOn(ori), getHeightOn(ori), ori);
	}
	
	public @NonNull OrientedSize opposite() {
		return new OrientedSize(width, height, OrientHelper.perpendicular(orient));
	}
	
	@Override
	public String toString() {
		return "[" + width + "x" + height + "@" + orient + "]";
	}
	
	/**
	 * 640x480@0 equals 480x640@90. hashCode turns both to orientation 0, so they also hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof OrientedSize && 
				((OrientedSize) obj).getWidthOn(orient) == width &&
				((OrientedSize) obj).getHeightOn(orient) == height;
	}
	
	@Override
	public int hashCode() {
		return getWidthOn(ORIENT_0) * 1023 + getHeightOn(ORIENT_0);
	}
	
}
