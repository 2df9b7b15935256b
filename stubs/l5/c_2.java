/* Stand-in for okdownload's BreakpointInfo (renamed l5.c_2): the length and progress of a download. */
package l5;

public class c_2 {
    private final long totalLength;
    private volatile long offset;

    public c_2(long totalLength) {
        this.totalLength = totalLength;
    }

    public void add(long count) {
        offset += count;
    }

    /** Total length in bytes, -1 when the server did not say. */
    public long j() {
        return totalLength;
    }

    /** Bytes downloaded so far. */
    public long k() {
        return offset;
    }
}
