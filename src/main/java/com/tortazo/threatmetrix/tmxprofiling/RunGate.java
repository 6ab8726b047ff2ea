package com.tortazo.threatmetrix.tmxprofiling;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.Nullable;

/**
 * Guards the run state flags and the latches that other threads wait on.
 * The armed flag owns the done latch; the running flag owns the run latch.
 */
public class RunGate {
    private static final String logTag = TmxLog.tagOf(RunGate.class);

    /**
     * One read-write lock guards every flag and both latch references, and each flag is also
     * volatile. Threads only ever wait on latches after the lock has been released.
     */
    private final ReentrantReadWriteLock stateLock = new ReentrantReadWriteLock();
    private volatile boolean armed = false;
    private volatile boolean completed = false;
    private volatile boolean pending = false;
    private volatile boolean inFlight = false;
    private volatile boolean running = false;
    private volatile boolean awaitable = false;
    @Nullable private CountDownLatch doneLatch = null;
    @Nullable private CountDownLatch runLatch = null;

    /**
     * Returns the run latch only while a run is active. When requireAwaitable is set, that run
     * must also have been started as awaitable; otherwise this returns null.
     */
    private CountDownLatch activeLatch(boolean requireAwaitable) {
        stateLock.readLock().lock();
        try {
            if (!running || runLatch == null) {
                return null;
            }
            if (requireAwaitable && !awaitable) {
                return null;
            }
            return runLatch;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    public boolean isPending() {
        stateLock.readLock().lock();
        try {
            return pending;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    /**
     * Marks the start of an in-flight operation.
     *
     * Returns false if an operation was already in-flight (duplicate start);
     * otherwise returns whether a run is currently active.
     */
    public boolean beginInFlight() {
        TmxLog.debug(logTag, ns.StringTable.lookup(987));
        // On a duplicate start, inFlight is left set. When no run is active, inFlight is still set
        // even though false is returned; tryEndFlight, endRun, tryStart or resetAll clears it.
        stateLock.writeLock().lock();
        try {
            if (inFlight) {
                return false;
            }
            inFlight = true;
            return running;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    /**
     * Sets the armed flag and releases any thread waiting on the done latch.
     */
    public void setArmedAndRelease(boolean armed) {
        // Even setArmedAndRelease(false) releases waiters; awaitWithTimeout then returns false
        // because it reads armed again. Counting down an already released latch has no effect.
        stateLock.readLock().lock();
        final CountDownLatch latch;
        try {
            this.armed = armed;
            latch = this.doneLatch;
        } finally {
            stateLock.readLock().unlock();
        }
        // The count-down happens after the lock is released, so woken threads can take the lock at
        // once.
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * While armed, waits until setArmedAndRelease runs or
     * until the timeout occurs.
     *
     * Returns true only if the latch was released in time and the gate is still armed.
     */
    public boolean awaitWithTimeout(int timeoutMillis) {
        final CountDownLatch latch;
        // The latch is copied under the lock so the wait below runs without holding it.
        stateLock.readLock().lock();
        try {
            if (!this.armed || this.doneLatch == null) {
                TmxLog.debug(logTag, ns.StringTable.lookup(991));
                return false;
            }
            latch = this.doneLatch;
        } finally {
            stateLock.readLock().unlock();
        }

        TmxLog.debug(logTag, ns.StringTable.lookup(988));
        boolean released = false;
        try {
            released = latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
            if (!released) {
                TmxLog.warning(logTag, ns.StringTable.lookup(989));
            }
        } catch (InterruptedException e) {
            // An interrupt counts as not released, so the method returns false.
            TmxLog.error(logTag, ns.StringTable.lookup(990), e);
        }

        // armed is read again after the wait, so a release that also disarmed the gate yields
        // false.
        stateLock.readLock().lock();
        try {
            return this.armed && released;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    public boolean isCompleted() {
        stateLock.readLock().lock();
        try {
            return completed;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    /**
     * Ends the current run, if any, and releases threads waiting on the run latch.
     */
    public void endRun() {
        final CountDownLatch latch;
        stateLock.readLock().lock();
        try {
            // Does nothing when no run is active. The runLatch reference is kept, but activeLatch
            // ignores it once running is false.
            if (running) {
                running = false;
                inFlight = false;
                awaitable = false;
                latch = runLatch;
            } else {
                latch = null;
            }
        } finally {
            stateLock.readLock().unlock();
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    /**
     * Clears every state flag.
     */
    public void resetAll() {
        // The done latch is not counted down here, and endRun is a no-op afterwards. Threads
        // waiting on the run latch of an active run are released.
        final CountDownLatch latch;
        stateLock.writeLock().lock();
        try {
            latch = running ? runLatch : null;
            armed = false;
            completed = false;
            running = false;
            awaitable = false;
            inFlight = false;
            pending = false;
        } finally {
            stateLock.writeLock().unlock();
        }
        if (latch != null) {
            latch.countDown();
        }
    }

    public boolean consumePending() {
        stateLock.writeLock().lock();
        try {
            if (!pending) {
                return false;
            }
            pending = false;
            return true;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    /**
     * Marks the gate completed and clears the pending flag.
     * Returns false if it was already completed.
     */
    public boolean tryComplete() {
        stateLock.writeLock().lock();
        try {
            if (completed) {
                return false;
            }
            // Completing also drops a pending request, so a later consumePending returns false.
            completed = true;
            pending = false;
            return true;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    public boolean hasPendingLatch() {
        final CountDownLatch latch;
        stateLock.readLock().lock();
        try {
            // True only while armed and the done latch has not yet been counted down.
            latch = armed ? doneLatch : null;
        } finally {
            stateLock.readLock().unlock();
        }
        return latch != null && latch.getCount() > 0;
    }

    /**
     * Sets pending to true and returns true if it was not pending before.
     */
    public boolean trySetPending() {
        stateLock.writeLock().lock();
        try {
            if (pending) {
                return false;
            }
            pending = true;
            return true;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    public boolean tryEndFlight() {
        stateLock.writeLock().lock();
        try {
            if (!inFlight) {
                return false;
            }
            inFlight = false;
            return true;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    /**
     * Starts a run with a fresh run latch, unless one is running or an operation is in flight.
     */
    public boolean tryStart(boolean awaitable) {
        stateLock.writeLock().lock();
        try {
            if (running) {
                return false;
            }

            // An in-flight operation blocks exactly one start and is then cleared. For example,
            // beginInFlight then tryStart gives false, and a second tryStart gives true.
            if (inFlight) {
                TmxLog.debug(logTag, ns.StringTable.lookup(992));
                inFlight = false;
                return false;
            }

            running = true;
            // Each run gets a new latch with count 1, so a release from an earlier run does not
            // carry over.
            runLatch = new CountDownLatch(1);
            this.awaitable = awaitable;
            return true;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    public boolean isArmed() {
        stateLock.readLock().lock();
        try {
            return this.armed;
        } finally {
            stateLock.readLock().unlock();
        }
    }

    /**
     * Sets completed to false.
     */
    public void clearCompleted() {
        stateLock.writeLock().lock();
        try {
            this.completed = false;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    /**
     * Returns true at once when no matching run is active. A null timeout waits without limit, and
     * an interrupt returns false.
     */
    public boolean awaitActive(boolean requireAwaitable, @Nullable Long timeoutMillis) {
        CountDownLatch latch = activeLatch(requireAwaitable);
        if (latch == null) {
            return true;
        }
        TmxLog.debug(logTag, ns.StringTable.lookup(993));
        try {
            if (timeoutMillis == null) {
                latch.await();
                return true;
            }
            return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {
            TmxLog.debug(logTag, ns.StringTable.lookup(994));
            return false;
        }
    }

    public boolean isWaiting(boolean requireAwaitable) {
        CountDownLatch latch = activeLatch(requireAwaitable);
        return latch != null && latch.getCount() > 0;
    }

    /**
     * Arms the gate with a fresh done latch; false if already armed.
     */
    public boolean tryArm() {
        stateLock.writeLock().lock();
        try {
            if (armed) {
                return false;
            }
            armed = true;
            // The new latch has count 1, so a release made before this arming is not seen.
            doneLatch = new CountDownLatch(1);
            return true;
        } finally {
            stateLock.writeLock().unlock();
        }
    }

    /**
     * Returns true if the gate is armed, the latch exists,
     * and it has been signaled.
     */
    public boolean isReleased() {
        stateLock.readLock().lock();
        try {
            CountDownLatch latch = doneLatch;
            return armed && latch != null && latch.getCount() == 0;
        } finally {
            stateLock.readLock().unlock();
        }
    }
}
