package pro.elbebex.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * 获取File下的文件相对路径
     *
     * @param file   根文件
     * @param suffix 文件后缀
     * @return 相对路径
     */
    public static List<String> getFileRelativePath(File file, String suffix) {
        List<String> pathList = new ArrayList<>();
        getPath(pathList, "", file, suffix);
        return pathList;
    }

    /**
     * 获取File下的文件相对路径的递归方法
     *
     * @param pathList 相对路径列表
     * @param path     当前文件相对路径
     * @param file     当前文件
     * @param suffix   文件后缀
     */
    private static void getPath(List<String> pathList, String path, File file, String suffix) {
        // The file must be a directory; listFiles returns null for a plain file or on an I/O
        // error, and the loop then throws. The entry order is not sorted.
        for (File subFile : file.listFiles()) {
            if (subFile.isDirectory()) {
                getPath(
                    pathList, path +
                        subFile.getName() +
                        File.separator, subFile, suffix
                );
            } else {
                // The suffix matches anywhere in the name, so "a.ftl.bak" passes for ".ftl", and
                // an empty suffix keeps every file.
                if (subFile.getName().contains(suffix)) {
                    pathList.add(path + subFile.getName());
                }
            }
        }
    }
}
