/*
 * Sets one pair through MorphemUtil's static setExtendDic, then checks that getRomaFromKanji, with
 * and without the true flag, replaces 売上データ with SALES_DATA.
 */
package cbai.util.morphem;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class MorphemUtilTest {

	@Test
	public void sharedHelperUsesExtendDic() {
		MorphemUtil.setExtendDic(Collections.singletonList(new String[] { "売上データ", "SALES_DATA" }));
		assertEquals("TOKYO_TO_NO_SALES_DATA", MorphemUtil.getRomaFromKanji("東京都の売上データ"));
		assertEquals("東京都のSALES_DATA", MorphemUtil.getRomaFromKanji("東京都の売上データ", true));
	}
}
