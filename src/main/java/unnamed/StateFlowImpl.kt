/*
 * Holds one current value and lets any number of collectors receive it and each later change. The
 * value lives in _state, with null stored as the NULL_VALUE sentinel; each collector claims a
 * StateFlowSlot whose state is null when free, NONE when idle, PENDING when an update waits, or
 * the suspended continuation. The value setter wakes slots, and sequence, odd while a setter is
 * notifying, keeps concurrent setters from notifying at once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine

class StateFlowImpl(value: Any?) : Flow<Any?>, FlowCollector<Any?> {

    private val _state = AtomicReference(value)
    /**
     * slots grows by doubling; slotsCount counts claimed slots and index is where the next
     * free-slot search starts.
     */
    var slots: Array<StateFlowSlot?>? = null
    var sequence = 0
    var slotsCount = 0
    var index = 0

    /** guarded by this */
    fun release(slot: StateFlowSlot) {
        synchronized(this) {
            --slotsCount
            if (slotsCount == 0) index = 0
            slot._state.set(null) // release slot
        }
    }

    var value: Any?
        get() = _state.get().let { if (it === NULL_VALUE) null else it }
        set(value) {
            val v = value ?: NULL_VALUE
            var curSequence = 0
            var curSlots: Array<StateFlowSlot?>? = null
            synchronized(this) {
                // Comparison uses equals, so an equal value neither changes the state nor wakes
                // collectors.
                if (_state.get() == v) return // Don't update
                _state.set(v)
                curSequence = sequence
                // An odd sequence means another update is notifying the collectors right now
                if ((curSequence and 1) != 0) {
                    // Adding 2 keeps the sequence odd, e.g. 1 to 3, so the running notifier sees a
                    // changed number and scans the slots again.
                    sequence = curSequence + 2
                    return
                }
                // An even sequence turns odd, e.g. 0 to 1, and this setter becomes the notifier.
                curSequence++
                sequence = curSequence
                curSlots = slots
            }
            while (true) {
                val toNotify = curSlots
                if (toNotify != null) {
                    for (slot in toNotify) {
                        if (slot == null) continue
                        val state = slot._state
                        while (true) {
                            val current = state.get() ?: break
                            if (current === PENDING) break
                            // An idle collector is marked PENDING so its next check skips
                            // suspending; a continuation is swapped for NONE before being resumed,
                            // so it resumes once.
                            if (current === NONE) {
                                if (state.compareAndSet(current, PENDING)) break
                            } else if (state.compareAndSet(current, NONE)) {
                                @Suppress("UNCHECKED_CAST")
                                (current as CancellableContinuation<Unit>).resume(Unit)
                                break
                            }
                        }
                    }
                }
                synchronized(this) {
                    // With no update during the scan the sequence turns even, e.g. 1 to 2, and
                    // notifying ends; otherwise the latest slots are scanned again.
                    if (sequence == curSequence) {
                        sequence = curSequence + 1
                        return
                    }
                    curSlots = slots
                    curSequence = sequence
                }
            }
        }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val slot: StateFlowSlot
        synchronized(this) {
            var currentSlots = slots
            if (currentSlots == null) {
                // The array starts at two entries and doubles when every entry is claimed: 2, 4,
                // 8.
                currentSlots = arrayOfNulls(2)
                slots = currentSlots
            } else if (slotsCount >= currentSlots.size) {
                currentSlots = currentSlots.copyOf(currentSlots.size * 2)
                slots = currentSlots
            }
            var nextIndex = index
            var candidate: StateFlowSlot
            // The search wraps around from index and takes the first slot whose state is null; the
            // growth step above leaves at least one.
            while (true) {
                var existing = currentSlots[nextIndex]
                if (existing == null) {
                    existing = StateFlowSlot()
                    currentSlots[nextIndex] = existing
                }
                candidate = existing
                nextIndex++
                if (nextIndex >= currentSlots.size) nextIndex = 0
                if (candidate._state.get() == null) {
                    candidate._state.set(NONE)
                    index = nextIndex
                    slotsCount++
                    break
                }
            }
            slot = candidate
        }
        try {
            val collectorJob = coroutineContext[Job]
            var oldState: Any? = null
            while (true) {
                val newState = _state.get()
                collectorJob?.ensureActive()
                // The first value is always emitted; later ones only when not equal to the last
                // emitted one.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NULL_VALUE) null else newState)
                    oldState = newState
                }
                // Suspend until the next update unless one is already pending
                if (slot._state.getAndSet(NONE)!! !== PENDING) {
                    // If the compare fails, a setter already marked the slot PENDING, so the
                    // collector resumes at once instead of missing the update.
                    suspendCancellableCoroutine<Unit> { cont ->
                        if (!slot._state.compareAndSet(NONE, cont)) cont.resume(Unit)
                    }
                }
            }
        } finally {
            // The slot is released however collect ends, including cancellation.
            release(slot)
        }
    }

    override suspend fun emit(value: Any?) {
        this.value = value
    }
}

/**
 * Sentinels are compared by identity and are private, so values passed in from outside cannot
 * match them.
 */
private val NULL_VALUE = Any()
private val NONE = Any()
private val PENDING = Any()

class StateFlowSlot {
    val _state = AtomicReference<Any?>(null)
}
