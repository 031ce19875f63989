package ${package};

import java.util.Date;

/**
 * ${tableComment!}
 *
 * @author ${author}
 * @date ${date}
 */
public class ${TableName} {
<#list columns as column>

    /** ${column.columnComment} */
    private ${column.javaType} ${column.columnName};
</#list>
}
