/*
 * Converts underscore-separated names to camel case through Hutool's NamingCase, in a lower form
 * for fields and an upper form for type names.
 */
package pro.elbebex.utils;

import cn.hutool.core.text.NamingCase;

public class StringUtils {

    /**
     * 下划线转小驼峰，"sys_user" -> "sysUser"
     */
    public static String toCamelCase(String name) {
        return NamingCase.toCamelCase(name);
    }

    /**
     * 下划线转大驼峰，"sys_user" -> "SysUser"
     */
    public static String convertToCamelCase(String name) {
        return NamingCase.toPascalCase(name);
    }
}
