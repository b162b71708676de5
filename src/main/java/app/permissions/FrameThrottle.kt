package app.permissions

// Frame pacing read by mode 0 of PipelineCoroutine: frames per second (null: no wait), the last
// frame's time in millis (null: none yet) and the gate whose R is the j4.a_2 permit synchronizer.
class FrameThrottle(@JvmField val frameRate: Number?, @JvmField val lastFrameTime: Long?, @JvmField val gate: g3.d_2)
