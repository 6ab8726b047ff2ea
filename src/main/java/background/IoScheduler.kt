package background

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The scheduler for blocking work (RxJava's I/O pool). */
object IoScheduler {
    @JvmStatic
    fun instance(): Scheduler = Schedulers.io()
}
