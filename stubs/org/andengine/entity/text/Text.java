// Stand-in for AndEngine's Text: keeps its text, draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
    private CharSequence text;

    public Text(float x, float y, Font font, CharSequence text, int maxCharacters, VertexBufferObjectManager vertexBufferObjectManager) {
        this(x, y, font, text, maxCharacters, null, vertexBufferObjectManager);
    }

    public Text(float x, float y, Font font, CharSequence text, int maxCharacters, TextOptions options, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y);
        this.text = text;
    }

    /**
     * Takes text of any length, while the engine throws when it exceeds the maximum characters.
     */
    public void setText(CharSequence text) {
        this.text = text;
    }

    /** The very object last given. */
    public CharSequence getText() {
        return text;
    }
}
