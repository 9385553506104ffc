package counters

class BufferCounters {
    @JvmField var droppedCount = 0
    @JvmField var renderedCount = 0
}
