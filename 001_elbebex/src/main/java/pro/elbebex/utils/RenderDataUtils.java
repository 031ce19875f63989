package pro.elbebex.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pro.elbebex.pojo.RenderData;

public class RenderDataUtils {

    /**
     * @param file   根文件
     * @param suffix 文件后缀
     * @param perfix 输出文件前缀
     * @return 渲染信息
     */
    public static List<RenderData> getRenderDataWithPerfix(File file, String suffix, String perfix) {
        List<RenderData> pathList = new ArrayList<>();
        getPath(pathList, "", file, suffix, perfix);
        return pathList;
    }

    /**
     * 获取File下的文件相对路径的递归方法
     *
     * @param pathList 相对路径列表
     * @param path     当前文件相对路径
     * @param file     当前文件
     * @param suffix   文件后缀
     * @param perfix   输出文件前缀
     */
    private static void getPath(List<RenderData> pathList, String path, File file, String suffix, String perfix) {
        // The root must be a directory. Paths are relative to it, exclude its own name and start
        // without a separator.
        for (File subFile : file.listFiles()) {
            if (subFile.isDirectory()) {
                getPath(
                        pathList, path +
                                subFile.getName() +
                                File.separator, subFile, suffix, perfix
                );
            } else {
                if (subFile.getName().contains(suffix)) {
                    // The prefix goes before the file name, not the directory, and every
                    // occurrence of suffix is removed. With suffix ".ftl", perfix "gen_" and "/"
                    // as separator, "dao/User.ftl" maps to "dao/gen_User".
                    RenderData renderData = new RenderData(path + subFile.getName(), path + perfix + subFile.getName().replace(suffix, ""));
                    pathList.add(renderData);
                }
            }
        }
    }


}
