/*
 * Result of one recording, seeded from its RecordTask and then overwritten through setters. The
 * audio flag and bit rate are not stored; they are read from the task on every call, with a
 * size-based bit rate when the task gives none.
 */
package com.lorvonix.lib.camera;

import java.io.File;

/**
 * 录像结果；开始录制时由任务生成，录制中填入实际尺寸、帧率、输出文件，结束时填入实际时长
 */
public class RecordResult {

	private final RecordTask task;
	private int width;
	private int height;
	private int frameRate;
	private File output;
	private int duration;

	public RecordResult(RecordTask task) {
		this.task = task;
		// With a null task, width, height and frame rate stay 0 and output stays null until the
		// setters run.
		if (task != null) {
			this.width = task.getWidth();
			this.height = task.getHeight();
			this.frameRate = task.getFrameRate();
			this.output = task.getOutput();
		}
		// 不限时长时用最大值，结束时替换为实际时长
		this.duration = task != null && task.getMaxDuration() > 0 ? task.getMaxDuration() : Integer.MAX_VALUE;
	}

	public RecordTask getTask() {
		return task;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	public File getOutput() {
		return output;
	}

	public void setOutput(File output) {
		this.output = output;
	}

	public boolean isHasAudio() {
		return task != null && task.isHasAudio();
	}

	/**
	 * 任务未指定码率时按 宽*高*3 估算
	 */
	public int getBitRate() {
		// Uses the current width and height, so call setSize first; for example 1280x720 with no
		// task bit rate gives 1280*720*3 = 2764800.
		return task != null && task.getBitRate() > 0 ? task.getBitRate() : width * height * 3;
	}

	/**
	 * 毫秒
	 */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
