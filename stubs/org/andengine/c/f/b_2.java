// Stand-in for AndEngine's Text (obfuscated as org.andengine.c.f.b_2): keeps its text, draws nothing.
package org.andengine.c.f;

public class b_2 extends org.andengine.c.c_2 {
    private CharSequence text;

    public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, int maxCharacters, org.andengine.opengl.d.e vertexBufferObjectManager) {
        this(x, y, font, text, maxCharacters, null, vertexBufferObjectManager);
    }

    public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, int maxCharacters, c options, org.andengine.opengl.d.e vertexBufferObjectManager) {
        super(x, y);
        this.text = text;
    }

    /** setText */
    public void a(CharSequence text) {
        this.text = text;
    }

    /** getText: the very object last given. */
    public CharSequence c() {
        return text;
    }
}
