/*
 * Exercises MorphemHelper: romanizing mixed text, loading and swapping extension dictionaries from
 * a file or pair list, Hepburn romanization of katakana, and parseLine's surfaces and readings.
 */
package cbai.util.morphem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cbai.util.morphem.bean.MorphomItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MorphemHelperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void getRomaFromKanjiConvertsEachWord() {
		MorphemHelper helper = new MorphemHelper();
		assertEquals("TOKYO_TO_NO_URIAGE_DETA", helper.getRomaFromKanji("東京都の売上データ"));
		// Half-width ABC123 stays one word, while full-width １２３ becomes three half-width words
		// 1_2_3.
		assertEquals("TOKYO_ABC123_1_2_3_ABC", helper.getRomaFromKanji("東京ABC123１２３ＡＢＣ"));
		assertEquals("KAKAKU_HA_$_5_DESU", helper.getRomaFromKanji("価格は$5です"));
		assertEquals("C_:\\_temp", helper.getRomaFromKanji("C:\\temp"));
		assertEquals("", helper.getRomaFromKanji(""));
	}

	@Test
	public void extendDicReplacesLongestSourceFirst() throws Exception {
		File dic = folder.newFile("dic.txt");
		Files.write(dic.toPath(), Arrays.asList("売上\tURI", "売上データ\tSALES_DATA", "東京\t東京", "都"),
				StandardCharsets.UTF_8);
		// Only the 売上 and 売上データ lines are kept, as the later asserts bear out; a missing file
		// yields an empty list.
		assertEquals(2, MorphemHelper.readExtendDic(dic.getPath()).size());
		assertTrue(MorphemHelper.readExtendDic(new File(folder.getRoot(), "none.txt").getPath()).isEmpty());

		MorphemHelper helper = new MorphemHelper(dic.getPath());
		assertEquals("TOKYO_TO_NO_SALES_DATA", helper.getRomaFromKanji("東京都の売上データ"));
		// With true, only dictionary sources are replaced, longest first, and the other characters
		// stay as written.
		assertEquals("東京都のSALES_DATA_ABC", helper.getRomaFromKanji("東京都の売上データABC", true));

		List<String[]> pairs = new ArrayList<>();
		pairs.add(new String[] { "東京", "東京" });
		helper.setExtendDic(pairs);
		assertEquals("[東京]", helper.getRomaFromKanji("[東京]", true));
		helper.setExtendDic(dic.getPath());
		// Reloading from the path brings the file's pairs back, so a lone 売上 becomes URI.
		assertEquals("URI_NO_SALES_DATA", helper.getRomaFromKanji("売上の売上データ"));

		pairs.add(new String[] { "東京都", "TOKYO_TO" });
		assertEquals("TOKYO_TO_NO_URIAGE", new MorphemHelper(pairs).getRomaFromKanji("東京都の売上"));
	}

	@Test
	public void getRomaFromKanaFollowsHepburn() {
		assertEquals("KYATTO", MorphemHelper.getRomaFromKana("キャット"));
		// Lengthening ウ and the leading オオ collapse to one vowel, but final トオ stays TOO.
		assertEquals("TOKYO YU OSAKA TOO", MorphemHelper.getRomaFromKana("トウキョウ ユウ オオサカ トオ"));
		// N before B is written M.
		assertEquals("SHIMBUN HONDA", MorphemHelper.getRomaFromKana("シンブン ホンダ"));
		// Small ッ doubles the next consonant, as TCH before CH, and is dropped at either end.
		assertEquals("MATCHI KA A", MorphemHelper.getRomaFromKana("マッチ ッカ アッ"));
		assertEquals("RAMEN　SUPA", MorphemHelper.getRomaFromKana("ラーメン　スーパー"));
	}

	@Test
	public void parseLineGivesSurfacesAndReadings() {
		List<String> items = new ArrayList<>();
		for (MorphomItem mi : MorphemHelper.parseLine("東京都の売上データ")) {
			items.add(mi.getSurface() + "/" + mi.getKana());
		}
		assertEquals(Arrays.asList("東京/トウキョウ", "都/ト", "の/ノ", "売上/ウリアゲ", "データ/データ"), items);
	}
}
