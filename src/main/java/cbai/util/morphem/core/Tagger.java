package cbai.util.morphem.core;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * The morphological analysis is kuromoji-ipadic's (com.atilika.kuromoji:kuromoji-ipadic): this
 * class hands each line to its tokenizer, whose IPADIC dictionary on the class path is the one
 * named "classpath:ipadic".
 */
public class Tagger {
	private final Tokenizer tokenizer;

	/**
	 * The tokenizer always uses the class-path IPADIC dictionary, whatever dicDir holds.
	 */
	public Tagger(String dicDir) {
		tokenizer = new Tokenizer();
	}

	public List<Morpheme> parse(String line) {
		List<Morpheme> morphemes = new ArrayList<>();
		for (Token token : tokenizer.tokenize(line)) {
			// getAllFeatures is the comma-joined IPADIC string that MorphomItem.getKana splits.
			morphemes.add(new Morpheme(token.getSurface(), token.getAllFeatures(), token.getPosition()));
		}
		return morphemes;
	}
}
