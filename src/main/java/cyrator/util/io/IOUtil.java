/*
 * Copies a class-path resource or a plain file, chosen by the Address, to a file path, replacing
 * any file already there.
 */
package cyrator.util.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class IOUtil {
    public static void copyFile(Address source, String file) throws IOException {
        try (InputStream in = source.isResource() ? IOUtil.class.getClassLoader().getResourceAsStream(source.getPath())
                : new FileInputStream(source.getPath())) {
            // getResourceAsStream returns null for a missing resource, so this raises the same
            // FileNotFoundException that a missing plain file does.
            if (in == null) {
                throw new FileNotFoundException(source.getPath());
            }
            Files.copy(in, Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
