package mainthread

import android.os.Handler
import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/** The scheduler that runs work on the main (UI) thread, through its Looper. */
object MainScheduler {
    @JvmStatic
    fun instance(): Scheduler {
        val handler = Handler(Looper.getMainLooper())
        return Schedulers.from(Executor { handler.post(it) })
    }
}
