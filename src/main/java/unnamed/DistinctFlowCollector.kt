package unnamed

class DistinctFlowCollector<T>(
    outer: DistinctFlowImpl<T>,
    val holder: EventHandler,
    val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only values different from the last forwarded one pass; NULL_VALUE in the holder always
        // lets the value through.
        if (holder.value === CoroutineUtils.NULL_VALUE || holder.value != value) {
            holder.value = value
            return downstream.emit(value)
        }
    }
}
