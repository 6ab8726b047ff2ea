package taskrunner

import ns.o
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.math.max
import kotlin.math.min

/**
 * Coordinates the execution of [Task] instances. Within a task runner, tasks are organized into
 * task queues. The running tasks of different queues are executed concurrently.
 *
 * A TaskRunner holds a number of task queues. For each queue, at most one task can be running at
 * any given time.
 */
class TaskRunner(
  val backend: Backend
) {
  // All mutable state is guarded by this.
  private var coordinatorWaiting = false
  private var coordinatorWakeUpAt = 0L
  /**
   * Queue numbering starts at 10000, so the first queue's name ends in 10000 and the next in
   * 10001.
   */
  private var nextQueueName = 10000

  /** Queues currently executing a task. */
  private val activeQueues = mutableListOf<TaskQueue>()

  /** Queues with non-empty [TaskQueue.futureTasks]. */
  private val readyQueues = mutableListOf<TaskQueue>()

  /** Declare a task is starting. */
  private fun beforeRun(task: Task) {
    // Callers must hold this runner's monitor, because the queue lists and flags below are changed
    // here.
    if (bf.e_2.h && !Thread.holdsLock(this)) {
      throw AssertionError(o.a(4853) + Thread.currentThread().name + o.a(4854) + this)
    }

    // -1 marks the task as no longer scheduled while it runs.
    task.nextExecuteNanoTime = -1L
    val queue = task.queue!!
    queue.futureTasks -= task
    // A queue with a running task leaves readyQueues, so no second task from it can start.
    // afterRun adds it back.
    readyQueues -= queue

    queue.activeTask = task
    activeQueues += queue
  }

  /** Declare a task is done. */
  private fun afterRun(task: Task, delayNanos: Long) {
    if (bf.e_2.h && !Thread.holdsLock(this)) {
      throw AssertionError(o.a(4848) + Thread.currentThread().name + o.a(4849) + this)
    }

    val queue = task.queue
    // afterRun is only valid for the task that beforeRun made active on this queue.
    check(queue!!.activeTask === task) { o.a(4850) }

    // The cancel flag is read and cleared before rescheduling, so a cancel affects only this run
    // and not later ones.
    val cancelActiveTask = queue.cancelActiveTask
    queue.cancelActiveTask = false
    queue.activeTask = null
    activeQueues -= queue

    // A delay of -1 means the task does not repeat. Cancelled tasks and shut-down queues also drop
    // it.
    if (delayNanos != -1L && !cancelActiveTask && !queue.isShutdown) {
      queue.scheduleAndDecide(task, delayNanos, recurrence = true)
    }
    // Tasks scheduled while this one ran, or its own rescheduled run, make the queue ready again.
    if (queue.futureTasks.isNotEmpty()) {
      readyQueues += queue
    }
  }

  /** Returns the next task to execute, or null if there is none to run right now. */
  fun awaitTaskToRun(): Task? {
    if (bf.e_2.h && !Thread.holdsLock(this)) {
      throw AssertionError(o.a(4851) + Thread.currentThread().name + o.a(4852) + this)
    }

    while (true) {
      if (readyQueues.isEmpty()) {
        return null // Nothing to do.
      }

      // Decide what to do. We're either waiting for a task to be ready, or running a task that's
      // ready to execute.
      val now = backend.nanoTime()
      var minDelayNanos = Long.MAX_VALUE
      var readyTask: Task? = null
      var multipleReadyTasks = false

      for (queue in readyQueues) {
        // readyQueues only holds queues with non-empty futureTasks, so index 0 exists.
        val candidate = queue.futureTasks[0]
        // For example, with now = 800, a task due at 500 gets delay 0 and is ready. A task due at
        // 1300 must wait 500.
        val candidateDelay = max(0L, candidate.nextExecuteNanoTime - now)
        if (candidateDelay > 0) {
          // We need to wait for this task to be ready.
          minDelayNanos = min(candidateDelay, minDelayNanos)
        } else if (readyTask != null) {
          // We couldn't pick between two ready tasks.
          multipleReadyTasks = true
          // minDelayNanos may skip the remaining queues here, but it is only used when no task is
          // ready.
          break
        } else {
          // We have a task to execute when we complete the loop.
          readyTask = candidate
        }
      }

      if (readyTask != null) {
        beforeRun(readyTask)

        // If we've already scheduled a task for immediate execution, start on another thread if we
        // won't run out of work. Everything on the queue may be delayed so don't check for that.
        if (multipleReadyTasks || (!coordinatorWaiting && readyQueues.isNotEmpty())) {
          // The new thread calls awaitTaskToRun itself, so a second ready task runs concurrently
          // instead of waiting for this one.
          backend.execute(runnable)
        }

        return readyTask // Run a task now.
      }

      if (coordinatorWaiting) {
        // We can't do anything until the current coordinator wakes up.
        if (minDelayNanos < coordinatorWakeUpAt - now) {
          // For example, if the coordinator sleeps until now + 1000 but a task is due in 200, it
          // is woken early.
          backend.signal(this@TaskRunner) // Interrupt the coordinator so it wakes up earlier.
        }
        return null
      } else {
        // We will wait until the earliest task is ready. That may be a task to execute immediately,
        // or that may be a task that will trigger delayed work. We don't need another thread here.
        coordinatorWaiting = true
        // Recorded so later callers can tell whether an earlier task needs to signal the
        // coordinator.
        coordinatorWakeUpAt = now + minDelayNanos
        try {
          // On a timeout, signal or spurious wakeup, the loop re-evaluates every queue from
          // scratch.
          backend.await(this@TaskRunner, minDelayNanos)
        } catch (e: InterruptedException) {
          // An interrupt cancels all tasks, then the loop continues with whatever remains.
          cancelAll()
        } finally {
          // Cleared in finally so an exception from await cannot leave a coordinator recorded as
          // waiting.
          coordinatorWaiting = false
        }
      }
    }
  }

  fun cancelAll() {
    // Walks indices backwards so removeAt(i) never shifts an index not yet visited.
    for (i in activeQueues.indices.reversed()) {
      activeQueues[i].cancelAllAndDecide()
    }

    for (i in readyQueues.indices.reversed()) {
      val queue = readyQueues[i]
      queue.cancelAllAndDecide()
      if (queue.futureTasks.isEmpty()) {
        readyQueues.removeAt(i)
      }
    }
  }

  /** Updates the ready queues for [taskQueue] and wakes or starts the coordinator. */
  fun kickCoordinator(taskQueue: TaskQueue) {
    if (bf.e_2.h && !Thread.holdsLock(this)) {
      throw AssertionError(o.a(4856) + Thread.currentThread().name + o.a(4857) + this)
    }

    // A queue that is running a task stays out of readyQueues. afterRun re-adds it.
    if (taskQueue.activeTask == null) {
      if (taskQueue.futureTasks.isNotEmpty()) {
        bf.e_2.c(readyQueues, taskQueue)
      } else {
        readyQueues.remove(taskQueue)
      }
    }

    if (coordinatorWaiting) {
      backend.signal(this@TaskRunner)
    } else {
      // No coordinator is waiting, so a thread is started to take the role.
      backend.execute(runnable)
    }
  }

  private val runnable: Runnable = object : Runnable {
    override fun run() {
      while (true) {
        // Get the next task, or stop when there is nothing to run.
        val task = synchronized(this@TaskRunner) {
          // The lock is held only while choosing a task. The task itself runs outside it.
          awaitTaskToRun()
        } ?: return

        val queue = task.queue!!
        val loggable = logger.isLoggable(Level.FINE)
        var startNs = -1L
        if (loggable) {
          startNs = queue.taskRunner.backend.nanoTime()
          log(task, queue, o.a(29818))
        }

        var completedNormally = false
        try {
          try {
            // Run the task.
            runTask(task)
          } catch (t: Throwable) {
            // Hand the remaining work to another thread before this one gives up.
            backend.execute(this)
            throw t
          }
          // Stays false when the task throws, which selects the second log message.
          completedNormally = true
        } finally {
          if (loggable) {
            val elapsedNs = queue.taskRunner.backend.nanoTime() - startNs
            if (completedNormally) {
              log(task, queue, o.a(29819) + elapsedNs.formatDuration())
            } else {
              log(task, queue, o.a(29820) + elapsedNs.formatDuration())
            }
          }
        }
      }
    }
  }

  /** Execute a single task on the current thread, which carries the task's name meanwhile. */
  private fun runTask(task: Task) {
    // Tasks must run without this monitor held, or they would block every other queue.
    if (bf.e_2.h && Thread.holdsLock(this)) {
      throw AssertionError(o.a(4859) + Thread.currentThread().name + o.a(4860) + this)
    }

    val currentThread = Thread.currentThread()
    val oldName = currentThread.name
    // The old thread name is restored on both the normal and the throwing path.
    currentThread.name = task.name

    var delayNanos = try {
      task.runOnce()
    } catch (t: Throwable) {
      synchronized(this@TaskRunner) {
        // -1 ensures a task that threw is never rescheduled.
        afterRun(task, -1L)
      }
      currentThread.name = oldName
      throw t
    }

    synchronized(this@TaskRunner) {
      afterRun(task, delayNanos)
    }
    currentThread.name = oldName
  }

  /** Supplies the clock, the threads and the waiting used by a [TaskRunner]. */
  interface Backend {
    fun nanoTime(): Long

    fun execute(runnable: Runnable)

    /** Waits on the monitor of [taskRunner] for up to [nanos] nanoseconds. */
    @Throws(InterruptedException::class)
    fun await(taskRunner: TaskRunner, nanos: Long)

    /** Wakes a thread blocked in [await]. */
    fun signal(taskRunner: TaskRunner)
  }

  class RealBackend(
    threadFactory: ThreadFactory
  ) : Backend {
    /**
     * With zero core threads and a SynchronousQueue, each execute hands off to an idle thread or
     * creates a new one. Idle threads end after 60 seconds.
     */
    val executor = ThreadPoolExecutor(
      0, // corePoolSize.
      Int.MAX_VALUE, // maximumPoolSize.
      60L, TimeUnit.SECONDS, // keepAliveTime.
      SynchronousQueue(),
      threadFactory
    )

    override fun nanoTime(): Long = System.nanoTime()

    override fun execute(runnable: Runnable) = executor.execute(runnable)

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    @Throws(InterruptedException::class)
    override fun await(taskRunner: TaskRunner, nanos: Long) {
      // For example, 1,500,000 ns gives millis = 1 and ns = 500,000.
      val millis = nanos / 1000000L
      val ns = nanos - millis * 1000000L
      // A zero or negative wait is skipped because Object.wait(0, 0) would wait with no timeout.
      if (millis > 0L || nanos > 0) {
        (taskRunner as Object).wait(millis, ns.toInt())
      }
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    override fun signal(taskRunner: TaskRunner) {
      (taskRunner as Object).notify()
    }
  }

  fun newQueue(): TaskQueue {
    val name: Int
    synchronized(this) {
      // The increment happens under the lock so concurrent callers get distinct names.
      name = nextQueueName++
    }
    return TaskQueue(this, o.a(4858) + name)
  }

  companion object {
    val logger: Logger = Logger.getLogger(TaskRunner::class.java.name)

    @JvmField
    val DEFAULT = TaskRunner(
       RealBackend(
         bf.e_2.M(bf.e_2.i + o.a(4845), true)
       )
    )
  }
}
