/* Stand-in for okdownload's EndCause (renamed m5.a_2). */
package m5;

public enum a_2 {
    COMPLETED, ERROR, CANCELED
}
