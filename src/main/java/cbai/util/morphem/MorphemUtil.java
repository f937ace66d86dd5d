/*
 * Static front for one shared MorphemHelper, so every caller uses the same extension dictionary,
 * which stays empty until setExtendDic is called.
 */
package cbai.util.morphem;

import java.util.List;

public class MorphemUtil {
	private static MorphemHelper morphemHelper = null;
	
	static {
		morphemHelper = new MorphemHelper();
	}
	
	public static void setExtendDic(List<String[]> extendDic) {
		morphemHelper.setExtendDic(extendDic);
	}
	
	public static String getRomaFromKanji(String kanji, boolean extendDicOnly) {
		return morphemHelper.getRomaFromKanji(kanji, extendDicOnly);
	}
	
	public static String getRomaFromKanji(String kanji) {
		return morphemHelper.getRomaFromKanji(kanji, false);
	}
}
