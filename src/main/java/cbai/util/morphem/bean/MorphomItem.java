package cbai.util.morphem.bean;

/**
 * One morpheme of a parsed line: its surface, its IPADIC feature string and its offset.
 */
public class MorphomItem {
	private String surface;
	private String feature;
	private int start;

	public MorphomItem(String surface, String feature, int start) {
		this.surface = surface;
		this.feature = feature;
		this.start = start;
	}

	public String getSurface() {
		return surface;
	}

	/**
	 * The reading, the 8th field of the feature string, or "*" where there is none.
	 */
	public String getKana() {
		// split drops trailing empty fields, so an empty reading with nothing after it also yields
		// "*".
		String[] features = feature.split(",");
		return features.length > 7 ? features[7] : "*";
	}
}
