/*
 * Tests getDicList on source/romaji pairs, flattening each returned pair to "source=target" for
 * one list comparison.
 */
package cbai.util.morphem;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MorphemDicMakerTest {

	@Test
	public void getDicListAddsSortedMorphemePairs() {
		List<String[]> pairs = Arrays.asList(new String[] { "東京都", "TOKYOTO" },
				new String[] { "売上_データ", "URIAGE_DETA" }, new String[] { "東京_売上", "TOKYO_SALES" },
				new String[] { "売上", "URIAGE" });
		List<String> result = new ArrayList<>();
		for (String[] pair : new MorphemDicMaker(pairs).getDicList()) {
			result.add(pair[0] + "=" + pair[1]);
		}
		// Expected: given pairs by source length 6, 5, 3, 2, then an empty "=" entry, then pieces
		// matched by position, in code-point order.
		assertEquals(Arrays.asList("売上_データ=URIAGE_DETA", "東京_売上=TOKYO_SALES", "東京都=TOKYOTO", "売上=URIAGE", "=",
				"データ=DETA", "売上=SALES", "売上=URIAGE", "東京=TOKYO"), result);
	}
}
