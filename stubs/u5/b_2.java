/* Stand-in for okdownload's listener model holder (renamed u5.b_2; its nested model b_3). */
package u5;

public class b_2 {
    public static class b_3 {
    }
}
