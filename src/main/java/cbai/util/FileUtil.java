package cbai.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class FileUtil {

	/**
	 * False for a directory as well as for a missing path.
	 */
	public static boolean FileExists(String path) {
		return new File(path).isFile();
	}

	/**
	 * Reads the file's lines in the given encoding; a read error is thrown unchecked.
	 */
	public static List<String> readFromFile(String path, String encoding) {
		try {
			// An unknown encoding name throws from Charset.forName, unwrapped.
			return Files.readAllLines(Paths.get(path), Charset.forName(encoding));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
