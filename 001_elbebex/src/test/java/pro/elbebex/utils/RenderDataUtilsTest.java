/*
 * Checks that template listing walks subfolders, keeps only files with the given suffix and
 * reports paths relative to the root with forward slashes. It also checks that render names drop
 * the suffix and put the prefix before the file name but not before its folder.
 */
package pro.elbebex.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pro.elbebex.pojo.RenderData;

class RenderDataUtilsTest {
    @Test
    void listsNestedTemplatesWithSuffixAndPrefix(@TempDir Path dir) throws IOException {
        Files.createDirectories(dir.resolve("dao"));
        Files.writeString(dir.resolve("dao/User.ftl"), "");
        Files.writeString(dir.resolve("dao/notes.txt"), "");
        Files.writeString(dir.resolve("Entity.ftl"), "");

        List<String> paths = FileUtils.getFileRelativePath(dir.toFile(), ".ftl");
        // Listing order is not fixed, so the paths are sorted before comparing.
        assertEquals(List.of("Entity.ftl", "dao/User.ftl"), paths.stream().sorted().toList());

        List<RenderData> renderData = RenderDataUtils.getRenderDataWithPerfix(dir.toFile(), ".ftl", "gen_");
        Map<String, String> names = renderData.stream()
            .collect(Collectors.toMap(RenderData::getTemplateName, RenderData::getRenderName, (a, b) -> a, TreeMap::new));
        assertEquals(Map.of("Entity.ftl", "gen_Entity", "dao/User.ftl", "dao/gen_User"), names);
    }
}
