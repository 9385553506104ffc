package app.input

import playback.TextTrackCue

interface EventContext

interface EventListener

class StatsListener {
    @JvmField var textTrackCue: TextTrackCue? = null
    @JvmField var droppedCount = 0
    @JvmField var renderedCount = 0
}
