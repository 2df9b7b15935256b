/* Stand-in for okdownload's BlockInfo (renamed l5.a_2): this downloader has a single block. */
package l5;

public class a_2 {
}
