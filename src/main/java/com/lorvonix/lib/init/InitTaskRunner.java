/*
 * Runs initialization tasks given by class, each at most once per runner. Each class gets a
 * TaskState, created lazily under the runner's lock, that moves from waiting to running to
 * finished. A task is created and run only while its state is waiting. run() works synchronously,
 * in list order, on the caller's thread. enqueue() runs the same list on a cached thread pool and
 * then posts the optional callback to the looper of the enqueuing thread, or to the main looper if
 * that thread has none. Because the state's lock is held during init, a second caller for the same
 * class blocks until it finishes and then skips it.
 */
package com.lorvonix.lib.init;

import android.os.Handler;
import android.os.Looper;

import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitTaskRunner {

    private static final InitTaskRunner Instance = new InitTaskRunner();

    public static InitTaskRunner getInstance() {
        return Instance;
    }

    private Map<Class<? extends InitTask>, TaskState> stateMap = new HashMap<>();

    public void run(List<Class<? extends InitTask>> taskTypes) {
        for (Class<? extends InitTask> taskType : taskTypes) {
            TaskState state = getTaskState(taskType);
            // If init throws, the exception leaves run() and the state stays running. The task is
            // then skipped by later calls, and the rest of the list is not run.
            synchronized (state) {
                if (state.getState() == TaskState.STATE_WAITING) {
                    InitTask task = createTask(taskType);
                    state.start();
                    TimeLogger.log(task, "start");
                    task.init();
                    TimeLogger.log(task, "end");
                    state.finish();
                }
            }
        }
    }

    public void enqueue(List<Class<? extends InitTask>> taskTypes) {
        enqueue(taskTypes, null);
    }

    public void enqueue(final List<Class<? extends InitTask>> taskTypes, final TaskCallback callback) {
        // The looper is read here, on the calling thread; inside the pool thread it would be the
        // worker's looper or none.
        final Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                InitTaskRunner.this.run(taskTypes);
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinish();
                        }
                    });
                }
            }
        });
    }

    private TaskState getTaskState(Class<? extends InitTask> taskType) {
        synchronized (this) {
            TaskState state = stateMap.get(taskType);
            if (state == null) {
                state = new TaskState();
                stateMap.put(taskType, state);
            }
            return state;
        }
    }

    /**
     * The class needs an accessible no-argument constructor; any failure is rethrown as a
     * RuntimeException naming the class.
     */
    private InitTask createTask(Class<? extends InitTask> taskType) {
        try {
            return taskType.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Fail to init task: " + taskType.getName(), e);
        }
    }

    /**
     * Mutated only while the caller holds this object's lock, as run() does.
     */
    private static class TaskState {

        private static final int STATE_WAITING = 0;
        private static final int STATE_RUNNING = 1;
        private static final int STATE_FINISHED = 2;

        private int state = STATE_WAITING;

        public int getState() {
            return state;
        }

        public void start() {
            state = STATE_RUNNING;
        }

        public void finish() {
            state = STATE_FINISHED;
        }
    }

    public interface TaskCallback {
        void onFinish();
    }
}
