/*
 * Turns Japanese text into underscore-joined romaji. getRomaFromKanji first swaps in readings from
 * a per-instance extension dictionary, then brackets ASCII runs, then sends each remaining run
 * through kanji2Roma. kanji2Roma splits the run with a tagger shared by all instances and
 * romanizes each morpheme's kana reading through kanaToRoma, a rule-based converter. The bracket
 * markers are finally folded into '_' separators.
 */
package cbai.util.morphem;

import cbai.util.FileUtil;
import cbai.util.morphem.bean.MorphomItem;
import cbai.util.morphem.core.Morpheme;
import cbai.util.morphem.core.Tagger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MorphemHelper {
	private static final String DIC_DIR = "classpath:ipadic";
	/**
	 * Matches runs that are not brackets, ASCII letters, digits or '_', so text already bracketed
	 * or already ASCII is not converted again.
	 */
	private static final Pattern WORD_PATTERN = Pattern.compile("[^\\[\\]A-Za-z0-9_]+");
	private static final Pattern ENG_PATTERN = Pattern.compile("[A-Za-z0-9]+");
	private static final String[][] ZEN_HAN_TABLE = { 
		{ "１", "1" }, { "２", "2" }, { "３", "3" }, { "４", "4" }, { "５", "5" }, { "６", "6" }, { "７", "7" }, { "８", "8" }
		, { "９", "9" }, { "０", "0" }, { "Ａ", "A" }, { "Ｂ", "B" }, { "Ｃ", "C" }, { "Ｄ", "D" }, { "Ｅ", "E" }, { "Ｆ", "F" }
		, { "Ｇ", "G" }, { "Ｈ", "H" }, { "Ｉ", "I" }, { "Ｊ", "J" }, { "Ｋ", "K" }, { "Ｌ", "L" }, { "Ｍ", "M" }, { "Ｎ", "N" }
		, { "Ｏ", "O" }, { "Ｐ", "P" }, { "Ｑ", "Q" }, { "Ｒ", "R" }, { "Ｓ", "S" }, { "Ｔ", "T" }, { "Ｕ", "U" }, { "Ｖ", "V" }
		, { "Ｗ", "W" }, { "Ｘ", "X" }, { "Ｙ", "Y" }, { "Ｚ", "Z" }, { "ａ", "a" }, { "ｂ", "b" }, { "ｃ", "c" }
		, { "ｄ", "d" }, { "ｅ", "e" }, { "ｆ", "f" }, { "ｇ", "g" }, { "ｈ", "h" }, { "ｉ", "i" }, { "ｊ", "j" }
		, { "ｋ", "k" }, { "ｌ", "l" }, { "ｍ", "m" }, { "ｎ", "n" }, { "ｏ", "o" }, { "ｐ", "p" }, { "ｑ", "q" }
		, { "ｒ", "r" }, { "ｓ", "s" }, { "ｔ", "t" }, { "ｕ", "u" }, { "ｖ", "v" }, { "ｗ", "w" }, { "ｘ", "x" }
		, { "ｙ", "y" }, { "ｚ", "z" } };
	private static final Map<String, String> ZEN_HAN_MAP = Collections.synchronizedMap(new HashMap<String, String>());
	static {
		for (String[] ary : ZEN_HAN_TABLE) {
			ZEN_HAN_MAP.put(ary[0], ary[1]);
		}
	}
	
	private static final String[][] KANA_ROMA_TABLE = { 
		{ "キャ", "KYA" }, { "シャ", "SHA" }, { "チャ", "CHA" }, { "ニャ", "NYA" }, { "ヒャ", "HYA" }, { "ミャ", "MYA" },
		{ "リャ", "RYA" }, { "ギャ", "GYA" }, { "ジャ", "JA" }, { "ビャ", "BYA" }, { "ピャ", "PYA" },
		{ "キュ", "KYU" }, { "シュ", "SHU" }, { "チュ", "CHU" }, { "ニュ", "NYU" }, { "ヒュ", "HYU" }, { "ミュ", "MYU" },
		{ "リュ", "RYU" }, { "ギュ", "GYU" }, { "ジュ", "JU" }, { "ビュ", "BYU" }, { "ピュ", "PYU" },
		{ "キョ", "KYO" }, { "ショ", "SHO" }, { "チョ", "CHO" }, { "ニョ", "NYO" }, { "ヒョ", "HYO" }, { "ミョ", "MYO" },
		{ "リョ", "RYO" }, { "ギョ", "GYO" }, { "ジョ", "JO" }, { "ビョ", "BYO" }, { "ピョ", "PYO" }, { "イェ", "IE" },
		{ "ウィ", "UI" }, { "ウェ", "UE" }, { "ウォ", "UO" }, { "ヴァ", "BUA" }, { "ヴィ", "BUI" }, { "ヴェ", "BE" },
		{ "ヴォ", "BUO" }, { "クァ", "KUA" }, { "クィ", "KUI" }, { "クェ", "KUE" }, { "クォ", "KUO" }, { "グァ", "GUA" },
		{ "グィ", "GUI" }, { "グェ", "GUE" }, { "グォ", "GUO" }, { "ジェ", "JIE" }, { "チェ", "CHIE" }, { "ツァ", "TSUA" },
		{ "ツィ", "TSUI" }, { "ツェ", "TSUE" }, { "ツォ", "TSUO" }, { "ティ", "TEI" }, { "ディ", "DEI" }, { "デュ", "DEYU" },
		{ "ドゥ", "DOU" }, { "ファ", "FUA" }, { "フィ", "FUI" }, { "フェ", "FUE" }, { "フォ", "FUO" }, { "フョ", "FUYO" },
		{ "ヴ", "BU" }, { "ア", "A" }, { "カ", "KA" }, { "サ", "SA" }, { "タ", "TA" }, { "ナ", "NA" }, { "ハ", "HA" },
		{ "マ", "MA" }, { "ヤ", "YA" }, { "ラ", "RA" }, { "ワ", "WA" }, { "イ", "I" }, { "キ", "KI" }, { "シ", "SHI" },
		{ "チ", "CHI" }, { "ニ", "NI" }, { "ヒ", "HI" }, { "ミ", "MI" }, { "リ", "RI" }, { "ヰ", "I" }, { "ウ", "U" },
		{ "ク", "KU" }, { "ス", "SU" }, { "ツ", "TSU" }, { "ヌ", "NU" }, { "フ", "FU" }, { "ム", "MU" }, { "ユ", "YU" },
		{ "ル", "RU" }, { "エ", "E" }, { "ケ", "KE" }, { "セ", "SE" }, { "テ", "TE" }, { "ネ", "NE" }, { "ヘ", "HE" },
		{ "メ", "ME" }, { "レ", "RE" }, { "ヱ", "E" }, { "コ", "KO" }, { "ソ", "SO" }, { "ト", "TO" }, { "ノ", "NO" },
		{ "ホ", "HO" }, { "モ", "MO" }, { "ヨ", "YO" }, { "ロ", "RO" }, { "ヲ", "O" }, { "ガ", "GA" }, { "ザ", "ZA" },
		{ "ダ", "DA" }, { "バ", "BA" }, { "パ", "PA" }, { "ギ", "GI" }, { "ジ", "JI" }, { "ヂ", "JI" }, { "ビ", "BI" },
		{ "ピ", "PI" }, { "グ", "GU" }, { "ズ", "ZU" }, { "ヅ", "ZU" }, { "ブ", "BU" }, { "プ", "PU" }, { "ゲ", "GE" },
		{ "ゼ", "ZE" }, { "デ", "DE" }, { "ベ", "BE" }, { "ペ", "PE" }, { "ゴ", "GO" }, { "ゾ", "ZO" }, { "ド", "DO" },
		{ "ボ", "BO" }, { "ポ", "PO" }, { "オ", "O" }, { "ー", "" }
		};

	/**
	 * Kana keys are split by length so that kanaToRoma and getHebon can try a two-character sound
	 * before a single character.
	 */
	private static final Map<String, String> KANA_ROMA_SINGLE_MAP = Collections.synchronizedMap(new HashMap<String, String>());
	private static final Map<String, String> KANA_ROMA_MULTIPLE_MAP = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * Matches either an ASCII space or a full-width space.
	 */
	private static final Pattern PATTERN_KANA_SPLIT = Pattern.compile(" |　");
	static {
		for (String[] item : KANA_ROMA_TABLE) {
			if(item[0].length() < 2) {
				KANA_ROMA_SINGLE_MAP.put(item[0], item[1]);
			} else {
				KANA_ROMA_MULTIPLE_MAP.put(item[0], item[1]);
			}
		}
	}
	/**
	 * Created on the first parseLine call and then reused by every instance.
	 */
	private static Tagger tagger = null;
	
	public MorphemHelper() {
		
	}
	public MorphemHelper(List<String[]> extendDic) {
		this.setExtendDic(extendDic);
	}
	
	public MorphemHelper(String dicPath) {
		this.setExtendDic(dicPath);
	}
	
	/**
	 * The field initializer runs before any constructor body, so the setExtendDic calls in the
	 * constructors already see this list.
	 */
	private List<String[]> extendDic = new ArrayList<>();

	public void setExtendDic(String dicPath) {
		this.setExtendDic(readExtendDic(dicPath));
	}
	
	/**
	 * Replaces the whole dictionary. Entries shorter than two fields, and entries whose key equals
	 * their value, are dropped.
	 */
	public void setExtendDic(List<String[]> extendDic) {
		synchronized (this.extendDic) {
			this.extendDic.clear();

			if (extendDic != null) {
				for (String[] arys : extendDic) {
					if (arys.length > 1 && !arys[0].equals(arys[1])) {
						this.extendDic.add(arys);
					}
				}
			}
			
			// Sorting longest key first lets a long key such as "ABC" be replaced before a shorter
			// key "AB" can break it apart.
			Collections.sort(this.extendDic, new Comparator<String[]>() {

				@Override
				public int compare(String[] o1, String[] o2) {
					return o2[0].length() - o1[0].length();
				}
			});
		}
	}

	/**
	 * 漢字を[ローマ字]に単語毎に変換する
	 * 
	 * @param kanji
	 * @param extendDicOnly
	 * @return
	 */
	public String getRomaFromKanji(String kanji, boolean extendDicOnly) {
		// With no dictionary and extendDicOnly set, the input comes back unchanged, without the
		// '_' clean-up done at the end.
		if(extendDic.isEmpty() && extendDicOnly) {
			return kanji;
		}
		
		// Each match becomes "[value]". A value made only of ASCII letters, digits and '_' is then
		// skipped by both later patterns.
		String result = kanji;
		for (String[] dic : extendDic) {
			result = result.replace(dic[0], "[" + dic[1] + "]");
		}
		
		StringBuffer sb = new StringBuffer();
		// ASCII runs are wrapped in brackets but keep their spelling.
		Matcher engMatcher = ENG_PATTERN.matcher(result);

		while (engMatcher.find()) {
			String eng = engMatcher.group();

			// 英数字列は変換せずに[]に囲むだけ
			String toReplace = "[" + eng + "]";

			if (toReplace.contains("$")) {
				toReplace = toReplace.replace("$", "\\$");
			}

			engMatcher.appendReplacement(sb, toReplace);
		}

		engMatcher.appendTail(sb);
		
		// This stage runs only when not limited to the dictionary. It romanizes every run left
		// outside brackets.
		if(!extendDicOnly) {
			result = sb.toString();
			sb.setLength(0);
			
			Matcher wordMatcher = WORD_PATTERN.matcher(result);

			while (wordMatcher.find()) {
				String word = wordMatcher.group();
				// ローマ字変換
				String toReplace = "[" + kanji2Roma(word) + "]";
	
				// A surface kept without a reading may hold '$' or '\', which appendReplacement
				// would read as a group reference or an escape.
				toReplace = Matcher.quoteReplacement(toReplace);
	
				wordMatcher.appendReplacement(sb, toReplace);
			}
			wordMatcher.appendTail(sb);
		}
		
		// Adjacent pieces merge with '_', the brackets go, repeated '_' collapse, and '_' at
		// either end is trimmed; "[X][ABC] [Y]" becomes "X_ABC Y".
		return sb.toString().replace("][", "_").replaceAll("[\\[\\]]", "")
				.replaceAll("_+", "_").replaceAll("(^_+)|(_+$)", "");
	}

	public String getRomaFromKanji(String kanji) {
		return getRomaFromKanji(kanji, false);
	}
	
	private static final Pattern ZEN_KAKU_PATTERN = Pattern.compile("[１-９Ａ-Ｚ]+");

	/**
	 * Joins the romaji of each morpheme with '_'. Surfaces without a reading are kept as they are,
	 * and surfaces made of full-width 1–9 or A–Z become half-width.
	 */
	private static String kanji2Roma(String kanji) {
		StringBuilder sb = new StringBuilder();
		List<MorphomItem> morphemeList = parseLine(kanji);

		for (int i = 0; i < morphemeList.size(); i++) {
			MorphomItem m = morphemeList.get(i);

			if (i > 0) {
				sb.append("_");
			}

			String kana = m.getKana();

			// A reading of "*" means the tagger has no reading, so the surface itself is kept.
			if ("*".equals(kana)) {
				sb.append(m.getSurface());
			} else if (ZEN_KAKU_PATTERN.matcher(m.getSurface()).matches()) {
				// Every character matched by ZEN_KAKU_PATTERN has an entry in ZEN_HAN_MAP, so each
				// one maps to its half-width form.
				for (char c : m.getSurface().toCharArray()) {
					String s = String.valueOf(c);
					if (ZEN_HAN_MAP.containsKey(s)) {
						sb.append(ZEN_HAN_MAP.get(s));
					} else {
						sb.append(s);
					}
				}
			} else {
				sb.append(getRomaFromKana(m.getKana()));
			}
		}

		// Morphemes that romanize to empty text would leave doubled or edge '_', which are removed
		// here.
		return sb.toString().replaceAll("_+", "_").replaceAll("(^_+)|(_+$)", "");
	}

	/**
	 * Returns one MorphomItem per morpheme. If the tagger throws, the trace is printed and
	 * whatever was collected so far is returned, which may be empty.
	 */
	public static List<MorphomItem> parseLine(String line) {
		List<MorphomItem> morphemeList = new ArrayList<MorphomItem>();
		try {
			// The tagger is built from the classpath dictionary only when first needed.
			if(tagger == null) {
				tagger = new Tagger(DIC_DIR);
			}
			for (Morpheme m : tagger.parse(line)) {
				morphemeList.add(new MorphomItem(m.surface, m.feature, m.start));
			}
		} catch (Exception e) {
			// Failures are not passed on, so callers see a short or empty list instead.
			e.printStackTrace();
		}

		return morphemeList;
	}

	/**
	 * Converts katakana to romaji one sound at a time. It keeps the previous sound's romaji so it
	 * can handle long vowels, and it looks at the next sound to handle ン and ッ.
	 */
	private static String kanaToRoma(String inputValue) {
		StringBuffer sb = new StringBuffer();

		int i = 0;
		int len = inputValue.length();
		String lastHebon = null;

		while (i < len) {
			String kana = null;
			String hebon = null;

			// 2文字ずつ変換
			if (i + 1 < len) {
				// Two-character sounds such as "キョ" take priority over their single characters.
				kana = inputValue.substring(i, i + 2);
				hebon = KANA_ROMA_MULTIPLE_MAP.get(kana);

				if (hebon != null) {
					// １音複合は変換結果そのまま
					sb.append(hebon);
					lastHebon = hebon;

					i += kana.length();
					continue;
				}
			}

			kana = inputValue.substring(i, i + 1);

			switch (kana) {
			// A ウ after an O or U sound is treated as a long vowel and dropped.
			case "ウ":
				// 直前がO段・U段の場合は長音として省略
				if (lastHebon != null && (lastHebon.endsWith("O") || lastHebon.endsWith("U"))) {
					hebon = "";
				}
				break;
			// A オ after an O sound is dropped unless it is the last character.
			case "オ":
				// 末尾以外で直前がO段の場合は長音として省略
				if (i != len - 1 && lastHebon != null && lastHebon.endsWith("O")) {
					hebon = "";
				}
				break;
			case "ン":
				// 次の音がB・M・Pで始まる場合はM
				String nextHebon = getHebon(inputValue, i + 1);
				// "シンブン" becomes SHI, M (next sound BU), BU, and then N, because the final ン has
				// no next sound: "SHIMBUN".
				if (nextHebon != null
						&& (nextHebon.startsWith("B") || nextHebon.startsWith("M") || nextHebon.startsWith("P"))) {
					hebon = "M";
				} else {
					hebon = "N";
				}
				break;
			case "ッ":
				// A ッ doubles the next consonant: "マッチ" gives MA, T (next sound CHI), CHI, so
				// "MATCHI". If the next sound is unknown, hebon stays null and ッ adds nothing,
				// since it has no single-character entry.
				if (i == 0 || i == len - 1) {
					// 先頭や末尾の場合は空文字
					hebon = "";
				} else {
					nextHebon = getHebon(inputValue, i + 1);
					if (nextHebon != null) {
						if (nextHebon.startsWith("CH")) {
							hebon = "T";
						} else {
							// 後ろの音の１文字目でスペルを作る
							hebon = nextHebon.substring(0, 1);
						}
					}
				}
			}

			// Characters with no entry, such as hiragana, add nothing to the output. The long mark
			// "ー" maps to empty text.
			if (hebon == null) {
				hebon = KANA_ROMA_SINGLE_MAP.get(kana);
			}

			if (hebon != null) {
				sb.append(hebon);
			}

			// This value can be empty or null, so after a dropped vowel the next ウ or オ is kept.
			lastHebon = hebon;
			i += kana.length();
		}

		return sb.toString();
	}

	/**
	 * 片仮名をローマ字へ変換する
	 * 
	 * @param inputValue
	 * @return
	 */
	public static String getRomaFromKana(String inputValue) {
		// Romanizes each space-separated segment on its own and keeps each separator as found.
		StringBuffer sb = new StringBuffer();
		int index = 0;
		Matcher m = PATTERN_KANA_SPLIT.matcher(inputValue);

		while (m.find()) {
			String kana = inputValue.substring(index, m.start());
			sb.append(kanaToRoma(kana));
			sb.append(m.group());
			index = m.end();
		}

		// No separator was found, so the whole input is one segment.
		if (index == 0) {
			// スペースが1つもない
			return kanaToRoma(inputValue);
		}

		sb.append(kanaToRoma(inputValue.substring(index)));

		return sb.toString();
	}

	/**
	 * Returns the romaji of the sound starting at beginIndex, trying two characters first. It
	 * returns null at the end of the string or for an unknown sound.
	 */
	private static String getHebon(String str, int beginIndex) {
		String h = null;
		String c = null;

		if (beginIndex + 1 < str.length()) {
			c = str.substring(beginIndex, beginIndex + 2);
			h = KANA_ROMA_MULTIPLE_MAP.get(c);
		}

		if (h == null && beginIndex < str.length()) {
			c = str.substring(beginIndex, beginIndex + 1);
			h = KANA_ROMA_SINGLE_MAP.get(c);
		}

		return h;
	}
	
	/**
	 * Reads tab-separated key/reading lines as UTF-8 and applies the same filter as setExtendDic.
	 * A missing file gives an empty list.
	 */
	public static List<String[]> readExtendDic(String dicPath) {
		List<String[]> wordList = new ArrayList<>();
		if(FileUtil.FileExists(dicPath)) {
			List<String> lines = FileUtil.readFromFile(dicPath, "UTF-8");
			for(String line : lines) {
				String[] arys = line.split("\t");
				if (arys.length > 1 && !arys[0].equals(arys[1])) {
					wordList.add(arys);
				}
			}
		}
		
		return wordList;
	}

}
