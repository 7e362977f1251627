package coroutines

/**
 * A frame of a suspended call chain that can point to the frame of its caller.
 */
interface CallerFrame {
    /**
     * Null marks the outermost frame, where walking the chain stops.
     */
    public val callerFrame: CallerFrame?
}
