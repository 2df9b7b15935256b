/* Stand-in for okdownload's SpeedCalculator (renamed j5.g_2): bytes per second since the start. */
package j5;

public class g_2 {
    private final long start = System.currentTimeMillis();
    private volatile long bytes;

    void add(long count) {
        bytes += count;
    }

    /** The speed as readable text, such as "1.2 MB/s". */
    public String a() {
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        return k5.c_2.m(bytes * 1000 / elapsed, true) + "/s";
    }
}
