package cbai.util.morphem.core;

/**
 * A morpheme as the tagger gives it: surface, IPADIC feature string and offset in the line.
 */
public class Morpheme {
	public final String surface;
	public final String feature;
	/**
	 * Offset of the surface within the line given to Tagger.parse.
	 */
	public final int start;

	public Morpheme(String surface, String feature, int start) {
		this.surface = surface;
		this.feature = feature;
		this.start = start;
	}
}
