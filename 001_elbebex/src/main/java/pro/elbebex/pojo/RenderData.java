/*
 * Holds a mutable pair: a template name that is looked up in the template directory, and an output
 * file name relative to the output root. Generator rewrites the output name once placeholders are
 * substituted.
 */
package pro.elbebex.pojo;

public class RenderData {
   String templateName;
   String renderName;

    public RenderData() {
    }

    public RenderData(String templateName, String renderName) {
        this.templateName = templateName;
        this.renderName = renderName;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getRenderName() {
        return renderName;
    }

    public void setRenderName(String renderName) {
        this.renderName = renderName;
    }
}
