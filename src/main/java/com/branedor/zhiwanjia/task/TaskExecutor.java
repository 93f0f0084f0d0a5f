/*
 * Runs jobs on one shared thread pool that has one core thread, at most two threads and a work
 * queue of two. It also offers a helper that starts an unpooled thread.
 */
package com.branedor.zhiwanjia.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Task executor, it's singleton.
 * 
 */
public class TaskExecutor {
	
    private static TaskExecutor instance = null;
    
    private int queueCapacity = 2;
    private int corePoolSize = 1;
    private ArrayBlockingQueue<Runnable> workQueue;
    private ThreadPoolExecutor executor;
    
    
    public static TaskExecutor getInstance() {
        if (instance == null){
            instance = new TaskExecutor();
        }
        return instance;
    }

    public TaskExecutor() {
        workQueue = new ArrayBlockingQueue<Runnable>(queueCapacity);
        // With the core thread busy, the next two jobs queue and a fourth adds a second thread.
        // Once both threads are running and the queue is full, the next job evicts the oldest
        // queued one, which never runs and so never calls back.
        executor = new ThreadPoolExecutor(
            corePoolSize,                     //核心池大小
            2,                                //最大线程数
            2000L,                            //线程空闲后的存活时间
            TimeUnit.MILLISECONDS,            //时间单位
            workQueue,					      // 任务队列
            new ThreadPoolExecutor.DiscardOldestPolicy());       // 拒绝策略, 丢弃最老未处理的任务
    }

    public void runOnNewThread(Runnable r) {
        Thread t = new Thread(r);
        t.start();
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }

}
