package com.ixdetor.express.ui.activity;

/**
 * TestActivity 中按线程保存的对象，每个线程一个实例
 */
public class JobSigle {
}
