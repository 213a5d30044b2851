/*
 * Recording request assembled through the nested Builder, carrying size, frame rate, bit rate,
 * maximum duration, output file and audio flag. Any field the builder never sets stays 0, null or
 * false.
 */
package com.lorvonix.lib.camera;

import java.io.File;

/**
 * 录像任务
 * 宽高不大于0时按预览区域大小选取分辨率；帧率不大于0时沿用预览帧率；
 * 输出文件为空时写到外部存储；最长时长不大于0表示不限
 */
public class RecordTask {

	private int width;
	private int height;
	private int frameRate;
	private int bitRate;
	private int maxDuration;
	private File output;
	private boolean hasAudio;

	private RecordTask() {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public int getBitRate() {
		// Zero means no rate was set; RecordResult then estimates one from the recorded width and
		// height.
		return bitRate;
	}

	/**
	 * 毫秒
	 */
	public int getMaxDuration() {
		return maxDuration;
	}

	public File getOutput() {
		return output;
	}

	public boolean isHasAudio() {
		return hasAudio;
	}

	@Override
	public String toString() {
		return "RecordTask[" + width + "x" + height + "@" + frameRate + "]";
	}

	public static class Builder {
		/**
		 * Every setter writes into this single instance and build returns it, so setter calls
		 * after build change a task already handed out.
		 */
		private final RecordTask task = new RecordTask();

		public Builder size(int width, int height) {
			task.width = width;
			task.height = height;
			return this;
		}

		public Builder frameRate(int frameRate) {
			task.frameRate = frameRate;
			return this;
		}

		public Builder bitRate(int bitRate) {
			task.bitRate = bitRate;
			return this;
		}

		public Builder maxDuration(int maxDuration) {
			task.maxDuration = maxDuration;
			return this;
		}

		public Builder output(File output) {
			task.output = output;
			return this;
		}

		public Builder hasAudio(boolean hasAudio) {
			task.hasAudio = hasAudio;
			return this;
		}

		public RecordTask build() {
			return task;
		}
	}
}
