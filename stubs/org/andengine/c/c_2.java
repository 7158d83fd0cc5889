// Stand-in for AndEngine's Entity (obfuscated as org.andengine.c.c_2): keeps the scene-graph state, draws nothing.
package org.andengine.c;

/**
 * Anchor-centre conventions: the position is where the anchor point (by default the centre) sits
 * in the parent, y points up, and a positive rotation turns clockwise about the rotation centre.
 * Sizes and centres are kept in the entity's own frame, which runs from 0 to width and 0 to height.
 */
public class c_2 {
    private float x, y, width, height;
    private float rotation;
    private float rotationCenterX = 0.5f, rotationCenterY = 0.5f;
    private float anchorX = 0.5f, anchorY = 0.5f;
    private float scaleX = 1, scaleY = 1;
    private float alpha = 1;
    private boolean visible = true;
    private c_2 parent;

    public c_2() {
    }

    public c_2(float x, float y) {
        this(x, y, 0, 0);
    }

    public c_2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** setVisible */
    public void e(boolean visible) {
        this.visible = visible;
    }

    /** setX */
    public void i(float x) {
        this.x = x;
    }

    /** setPosition */
    public void b(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** getY */
    public float m() {
        return y;
    }

    /** getWidth */
    public float n() {
        return width;
    }

    /** getHeight */
    public float o() {
        return height;
    }

    /** getRotation, in degrees */
    public float p() {
        return rotation;
    }

    /** setRotation, in degrees */
    public void k(float rotation) {
        this.rotation = rotation;
    }

    /** getRotationCenterX, relative to the width */
    public float q() {
        return rotationCenterX;
    }

    /** getRotationCenterY, relative to the height */
    public float r() {
        return rotationCenterY;
    }

    /** setRotationCenter, relative to the size */
    public void e(float x, float y) {
        rotationCenterX = x;
        rotationCenterY = y;
    }

    /** setAnchorCenter, relative to the size */
    public void i(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /** setAnchorCenterX, relative to the width */
    public void p(float x) {
        anchorX = x;
    }

    /** setScale; -1 mirrors */
    public void f(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    /** setScaleX */
    public void m(float x) {
        scaleX = x;
    }

    /** setAlpha */
    public void q(float alpha) {
        this.alpha = alpha;
    }

    /** setColor(red, green, blue): nothing is drawn, so the colour is not kept. */
    public void a(float red, float green, float blue) {
    }

    /** setColor(Color): only its alpha is kept. */
    public void a(org.andengine.f.a.c.a_2 color) {
        alpha = color.alpha;
    }

    /** attachChild: like the engine, refuses a child that already has a parent. */
    public void b(c_2 child) {
        if (child.parent != null) {
            throw new IllegalStateException("the entity already has a parent");
        }
        child.parent = this;
    }

    /** registerEntityModifier: the modifier applies its end value and finishes at once. */
    public void a(org.andengine.c.b.b modifier) {
        modifier.onRegistered(this);
    }

    /** convertLocalCoordinatesToSceneCoordinates */
    public float[] j(float localX, float localY) {
        float[] point = {localX, localY};
        for (c_2 entity = this; entity != null; entity = entity.parent) {
            entity.toParent(point);
        }
        return point;
    }

    /** The inverse of j(): scene coordinates to this entity's own frame. */
    public float[] toLocal(float sceneX, float sceneY) {
        float[] point = parent == null ? new float[] {sceneX, sceneY} : parent.toLocal(sceneX, sceneY);
        fromParent(point);
        return point;
    }

    /** Whether the scene point lies on this entity, as its parents place, turn and scale it. */
    public boolean contains(float sceneX, float sceneY) {
        float[] point = toLocal(sceneX, sceneY);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }

    // Own frame to parent frame: scale about the centre, turn clockwise about the rotation
    // centre, then move the anchor point onto the position.
    private void toParent(float[] point) {
        float px = (point[0] - width / 2) * scaleX + width / 2 - rotationCenterX * width;
        float py = (point[1] - height / 2) * scaleY + height / 2 - rotationCenterY * height;
        double radians = Math.toRadians(rotation);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        point[0] = px * cos + py * sin + rotationCenterX * width + x - anchorX * width;
        point[1] = -px * sin + py * cos + rotationCenterY * height + y - anchorY * height;
    }

    private void fromParent(float[] point) {
        float px = point[0] - x + anchorX * width - rotationCenterX * width;
        float py = point[1] - y + anchorY * height - rotationCenterY * height;
        double radians = Math.toRadians(rotation);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        point[0] = (px * cos - py * sin + rotationCenterX * width - width / 2) / scaleX + width / 2;
        point[1] = (px * sin + py * cos + rotationCenterY * height - height / 2) / scaleY + height / 2;
    }

    public float getX() {
        return x;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public c_2 getParent() {
        return parent;
    }
}
