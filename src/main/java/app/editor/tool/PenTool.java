/*
 * Pen tool that only registers itself under the name tool.pen.
 */
package app.editor.tool;

public class PenTool extends Tool {
    public PenTool(ToolRegistry bundle) {
        super(bundle);
        setToolName("tool.pen");
    }
}
