import cbai.util.morphem.MorphemHelper;

/**
 * Prints the romanized words of a text: RomaExample TEXT [EXTENSION_DIC_PATH]
 */
public class RomaExample {
	public static void main(String[] args) {
		// A second argument, if given, is the extension dictionary path.
		MorphemHelper helper = args.length > 1 ? new MorphemHelper(args[1]) : new MorphemHelper();
		System.out.println(helper.getRomaFromKanji(args[0]));
	}
}
