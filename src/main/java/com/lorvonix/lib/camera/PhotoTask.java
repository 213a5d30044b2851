/*
 * Photo request holding a target width and height that only the nested Builder can set.
 */
package com.lorvonix.lib.camera;

/**
 * 拍照任务；宽高不大于0时按预览区域大小选取分辨率
 */
public class PhotoTask {

	private int width;
	private int height;

	private PhotoTask() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "PhotoTask[" + width + "x" + height + "]";
	}

	public static class Builder {
		/**
		 * The builder edits this one instance and build returns it, so calling size after build
		 * changes the task already handed out.
		 */
		private final PhotoTask task = new PhotoTask();

		public Builder size(int width, int height) {
			task.width = width;
			task.height = height;
			return this;
		}

		public PhotoTask build() {
			return task;
		}
	}
}
