/*
 * Command-line entry that builds a table model from four arguments in the order URL, user,
 * password and table, sets the package and author, and renders it.
 */
package example;

import pro.elbebex.generator.Generator;
import pro.elbebex.source.TemplateMapSource;

/**
 * 由一张表生成代码：读取 ./template，写入 ./render。
 * 参数：url user password table
 */
public class GenerateExample {
    public static void main(String[] args) {
        TemplateMapSource source = new TemplateMapSource(args[0], args[1], args[2], args[3]);
        source.setPackage("com.example");
        source.setAuthor("elbebex");
        new Generator(source).render();
    }
}
