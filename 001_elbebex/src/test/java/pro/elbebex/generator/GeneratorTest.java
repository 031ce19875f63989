/*
 * Checks that Generator renders every .ftl file of a template folder, subfolders included, into an
 * output folder. Each output is named by filling placeholders in its relative path and dropping
 * the .ftl suffix. The templates() fixture writes two templates and one non-template file into a
 * fresh temporary folder for each test. Each test then renders with a fixed data map and inspects
 * the files written.
 */
package pro.elbebex.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GeneratorTest {
    @TempDir
    Path dir;

    Map<String, Object> data = Map.of("TableName", "User", "author", "me");

    Path templates() throws IOException {
        Path template = dir.resolve("template");
        Files.createDirectories(template.resolve("mapper"));
        Files.writeString(template.resolve("${TableName}.java.ftl"), "class ${TableName} {}");
        // The ${missing} placeholder has no key in data, and the test below expects it to stay
        // literally in the output name while ${TableName} becomes User.
        Files.writeString(template.resolve("mapper/${TableName}${missing}Mapper.java.ftl"), "by ${author}");
        Files.writeString(template.resolve("notes.txt"), "not a template");
        return template;
    }

    @Test
    void rendersFolderWithSubfoldersAndNames() throws IOException {
        Path template = templates();
        Path out = dir.resolve("render");
        new Generator(data, out.toString()).render(template.toString());
        assertEquals("class User {}", Files.readString(out.resolve("User.java")));
        assertEquals("by me", Files.readString(out.resolve("mapper/User${missing}Mapper.java")));
        assertFalse(Files.exists(out.resolve("notes.txt")));
        // Lists this process's open descriptors through Linux's /proc, so the check only works
        // there; any descriptor linking into the output folder means a writer was left open.
        try (var fds = Files.list(Path.of("/proc/self/fd"))) {
            assertFalse(fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).startsWith(out);
                } catch (IOException e) {
                    return false;
                }
            }), "an output file is still open");
        }
    }

    @Test
    void rendersOneFileOrNothingForMissingPath() throws IOException {
        Path template = templates();
        Path out = dir.resolve("render");
        Generator generator = new Generator(data, out.toString());
        generator.render(new File(template.toFile(), "${TableName}.java.ftl"));
        // A path that does not exist must write nothing and must not throw, so the folder holds
        // only the single rendered User.java.
        generator.render(dir.resolve("absent").toString());
        try (var files = Files.list(out)) {
            assertEquals(1, files.count());
        }
        assertEquals("class User {}", Files.readString(out.resolve("User.java")));
    }
}
