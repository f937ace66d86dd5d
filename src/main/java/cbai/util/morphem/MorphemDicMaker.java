/*
 * Builds a two-part word list from entries that hold a surface string and a reading, each using
 * '_' between words. The original entries come first, longest surface first. An empty row follows.
 * Then come per-morpheme pairs, made by splitting each surface with the shared tagger and lining
 * its pieces up with the reading pieces.
 */
package cbai.util.morphem;

import cbai.util.morphem.bean.MorphomItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MorphemDicMaker {
	private List<String[]> wordList = null;
	
	public MorphemDicMaker(List<String[]> wordList) {
		this.wordList = new ArrayList<>();
		this.wordList.addAll(wordList);
	}
	
	public List<String[]> getDicList() {
		List<String[]>newDicList = new ArrayList<>();		
		Set<String> wordSet = new HashSet<>();
		for(String[] word : wordList) {
			List<MorphomItem> morphemeList = MorphemHelper.parseLine(word[0].replace("_", " "));
			List<String> items = new ArrayList<>();
			for(MorphomItem mi : morphemeList) {
				if(" ".equals(mi.getSurface())) {
					System.err.println(word[0]);
					continue;
				}
				items.add(mi.getSurface());
			}
			String[] valItems = word[1].split("_");
			// Pairs are taken only when the counts agree: a reading "X_Y" gives two pieces, so the
			// surface must parse to exactly two non-space morphemes.
			if(valItems.length == items.size()) {
				for(int i = 0; i < valItems.length; i++) {
					// The joined key drops a surface/reading pair already produced by any earlier
					// entry.
					if(wordSet.add(items.get(i) + "++" + valItems[i])) {
						newDicList.add(new String[] {items.get(i), valItems[i]});
					}
				}
			}
		}
		//辞書のソート
		List<String[]> baseDicList = new ArrayList<>();
		for(String[] word : wordList) {
			baseDicList.add(word);
		}
		Collections.sort(baseDicList, new Comparator<String[]>() {

			@Override
			public int compare(String[] o1, String[] o2) {
				return o2[0].length() - o1[0].length();
			}
		});
		
		Collections.sort(newDicList, new Comparator<String[]>() {

			@Override
			public int compare(String[] o1, String[] o2) {
				int result = o1[0].compareTo(o2[0]);
				if(result == 0) {
					result = o1[1].compareTo(o2[1]);
				}
				
				return result;
			}
		});
		
		// The empty row separates the copied entries from the derived pairs sorted below.
		baseDicList.add(new String[]{"", ""});
		baseDicList.addAll(newDicList);
		
		return baseDicList;
	}

}
